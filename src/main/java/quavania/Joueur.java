package quavania;

public interface Joueur {
    //Démarre un nouveau match.
    public void NewMatch(int prixDepart);
    //Renvoie le prochain mouvement.
    double NextMove(int prixA, int prixB, int statusA);
    //Renvoie le nom (ou pseudo) de l'auteur du joueur
    String getAuteur();

    /**
     * Takes the input as a single string.
     */
    void LoadPlayer(String strInput);

    void SaveMe(String strInput);
}
