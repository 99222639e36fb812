/*
 * Holds one game state (both sides' prix and round wins, plus a value and a reward), and
 * getStringNode turns it into the lookup key used for stored values.
 */
package quavania;

public class Node {
    int prixA = 10;
    int prixB = 10;
    int statusA = 0;
    int statusB = 0;
    double valueV = 0;
    int valueR = 0;

    public String getStringNode(){
        return prixA +","+ prixB+","+ statusA+","+ statusB+","+ valueR;
    }

    public void setValueNode(int prixA,int prixB,int statusA,int statusB) {
        this.prixA = prixA;
        this.prixB = prixB;
        this.statusA = statusA;
        this.statusB = statusB;
    }
}
