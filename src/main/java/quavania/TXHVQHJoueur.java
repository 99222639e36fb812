/*
 * Learns state values by self-play and uses them to choose bids in a match. PlayLoop runs Play
 * many times; each Play walks random moves through ChoiceNextMove, records them in arrTraceNode,
 * and backs values up the trace with UpdateParentNode into hashMapListNode. GetStringOutput writes
 * that table out through SaveMe. ReadFile or LoadPlayer fill a separate table, hashMapInput, and
 * only that table drives NextMove, so learned values reach play only through the file or string.
 * Both tables are keyed by Node.getStringNode, which leaves out valueV but includes valueR.
 */
package quavania;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TXHVQHJoueur implements Joueur{

    /**
     * Step size and discount of the value update in UpdateParentNode.
     */
    double alpha = 0.1;
    double gamma = 0.9;
    int foisApprentissage = 1000;
    ArrayList<Node> arrListNode;
    /**
     * States of the current training game in the order they were reached; UpdateParentNode reads
     * consecutive pairs from it.
     */
    ArrayList<Node> arrTraceNode;
    /**
     * Training values keyed by getStringNode, read and written by ChoiceNextMove and
     * UpdateParentNode, and written out by GetStringOutput.
     */
    Map<String, Double> hashMapListNode;
    /**
     * Values loaded for play; ChoiceBestMove consults only this map.
     */
    Map<String, Double> hashMapInput;
    /**
     * A relative path, so it resolves against the process working directory.
     */
    String strFile = "QUAVANIA.txt";
    // The match's state as seen at the last call, side B being this player.
    Node nodeMatch = new Node();


    public TXHVQHJoueur()
    {
        arrListNode = new ArrayList<Node>();
        arrTraceNode = new ArrayList<Node>();
        hashMapListNode = new HashMap<String, Double>();
        hashMapInput = new HashMap<String, Double>();
    }

    public void NewMatch(int prixDepart)
    {
        // Resets both round counts to zero so NextMove's win detection starts clean.
        nodeMatch.setValueNode(prixDepart, prixDepart, 0, 0);
    }

    public double NextMove(int prixA, int prixB, int statusA)
    {
        // statusB is not handed in: B won the last round when its prix fell by more than A's.
        int statusB = nodeMatch.statusB;
        // Example: previous prix A=10, B=10, now A=7, B=5; B spent 5, more than A's 3, so B is
        // counted as the round winner.
        if(nodeMatch.prixB - prixB > nodeMatch.prixA - prixA)
            statusB++;
        nodeMatch.setValueNode(prixA, prixB, statusA, statusB);
        // ChoiceBestPrix returns an int, widened here to double.
        return ChoiceBestPrix(nodeMatch);
    }

    public String getAuteur()
    {
        return "TXHVQH";
    }
    
    public void LoadPlayer(String strInput)
    {
        // The lines written by GetStringOutput, each split at its last comma as in ReadFile.
        for(String strLine : strInput.split("\n"))
        {
            // The last comma is used because the key itself contains commas. String.split drops a
            // trailing empty piece, so a final newline adds no entry.
            int indexLast = strLine.lastIndexOf(",");
            hashMapInput.put(strLine.substring(0, indexLast), Double.valueOf(strLine.substring(indexLast + 1)));
        }
    }

    public void SaveMe(String strInput)
    {
        try{
            // FileWriter overwrites the whole file on every call. A failure is handed on to the caller.
            FileWriter fstream = new FileWriter(strFile);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(strInput);
            out.close();
        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * Lists every state reachable in one round: each pair of spends i in 1..prixA and j in
     * 1..prixB, the larger spend winning the round and equal spends winning nothing. Example:
     * prixA=2, prixB=1 gives (1,0) with no winner and (0,0) with A winning. Once one side has no
     * prix, only the other spends and it wins each round. With both prix at zero the list is
     * empty.
     */
    public ArrayList<Node> GenerateNode(Node currentNode)
    {
        ArrayList<Node> listEnfants = new ArrayList<Node>();
        if(currentNode.statusA < 3 && currentNode.statusB < 3 && currentNode.prixA > 0 && currentNode.prixB > 0)
        {
            for(int i = 1; i <= currentNode.prixA; i++)
            {
                for(int j = 1; j <= currentNode.prixB; j++)
                {
                    Node tempNode = AssignNode(currentNode);
                    tempNode.prixA = currentNode.prixA - i;
                    tempNode.prixB = currentNode.prixB - j;

                    if(i > j)
                       tempNode.statusA++;
                    else if (i < j)
                        tempNode.statusB++;
                    
                    listEnfants.add(tempNode);
                }
            }
        }
        else if(currentNode.prixA == 0 && currentNode.prixB > 0)
        {
            for(int j = 1; j <= currentNode.prixB; j++)
            {
                Node tempNode = AssignNode(currentNode);
                tempNode.prixB = currentNode.prixB - j;
                tempNode.statusB++;
                listEnfants.add(tempNode);
            }
        }
        else if (currentNode.prixA > 0 && currentNode.prixB == 0)
        {
            for(int i = 1; i <= currentNode.prixA; i++)
            {
                Node tempNode = AssignNode(currentNode);
                tempNode.prixA = currentNode.prixA - i;
                tempNode.prixB = currentNode.prixB;
                tempNode.statusA++;
                listEnfants.add(tempNode);
            }
        }

        return listEnfants;
    }

    /**
     * Copies everything except valueV, which starts at 0 in the new node.
     */
    public Node AssignNode(Node oldNode)
    {
        Node nodeNew = new Node();
        nodeNew.prixA = oldNode.prixA;
        nodeNew.prixB = oldNode.prixB;

        nodeNew.statusA = oldNode.statusA;
        nodeNew.statusB = oldNode.statusB;

        nodeNew.valueR = oldNode.valueR;
        return nodeNew;
    }

    /**
     * Picks one child uniformly at random, scoring terminal children and registering unseen keys
     * first, then appends it to the trace and backs values up the whole trace.
     */
    public Node ChoiceNextMove(Node currentNode)
    {
        Node nextNode = new Node();
        ArrayList<Node> listNodeEnfants = GenerateNode(currentNode);
        Random ranNextMove = new Random();
        // The bound must be positive; Play stops at any state whose children list would be empty.
        int indexNextMove = ranNextMove.nextInt(listNodeEnfants.size());

        for(int i = 0; i < listNodeEnfants.size(); i++)
        {
            Node tempNode = listNodeEnfants.get(i);
            // Rewards are from B's side: A reaching three wins gives -1, B reaching three gives
            // +1. Setting valueV too makes a new terminal key start at its reward.
            if(tempNode.statusA == 3)
            {
                tempNode.valueR = -1;
                tempNode.valueV = -1;
            }
            else if(tempNode.statusB == 3)
            {
                tempNode.valueR = 1;
                tempNode.valueV = 1;
            }
            
            String strTempNode = tempNode.getStringNode();
            // A key seen before keeps its learned value.
            if(!hashMapListNode.containsKey(strTempNode))
            {
                hashMapListNode.put(strTempNode, tempNode.valueV);
                listNodeEnfants.add(tempNode);
            }
            if(i == indexNextMove)
            {
                nextNode = tempNode;
                arrTraceNode.add(nextNode);
                // Runs from the newest pair back to the root, so each parent uses its child's
                // freshly updated value. Example: with trace size 3, the pair (2,1) is updated,
                // then (1,0).
                for(int j = arrTraceNode.size() - 1; j > 0; j--)
                    UpdateParentNode(j);
            }
        }

        return nextNode;
    }

    /**
     * Both keys must already be in hashMapListNode: the root is put there by PlayLoop, every other
     * state by ChoiceNextMove.
     */
    public void UpdateParentNode(int indexNodeCurrent)
    {
        Node currentNode = arrTraceNode.get(indexNodeCurrent);
        Node parentNode = arrTraceNode.get(indexNodeCurrent - 1);

////////////////////Tinh V,current
        String strCurrentNode = currentNode.getStringNode();
        double valueVCurrent = hashMapListNode.get(strCurrentNode);


////////////////////Cap nhat lai gia tri cua parent
        String strParentNode = parentNode.getStringNode();
        double valueVParent = hashMapListNode.get(strParentNode);

        // TD(0) style update: V(parent) += alpha * (R + gamma * V(child) - V(parent)). With
        // V(parent)=0, R=1, V(child)=1, the result is 0 + 0.1*(1 + 0.9 - 0) = 0.19.
        valueVParent += alpha * (currentNode.valueR + gamma * valueVCurrent - valueVParent);
        hashMapListNode.put(strParentNode, valueVParent);

    }

    /**
     * Plays one training game from rootNode and returns the final state's reward: 1 if B won, -1
     * if A won, 0 if both prix ran out first.
     */
    public int Play(Node rootNode)
    {
        boolean finish = false;
        Node nextNode = new Node();
        // Each later state enters the trace once, when ChoiceNextMove picks it.
        arrTraceNode.add(rootNode);

        while(!finish)
        {
            nextNode = ChoiceNextMove(rootNode);
            if(nextNode.statusA == 3 || nextNode.statusB == 3 || (nextNode.prixA == 0 && nextNode.prixB == 0))
            {
                finish = true;
                // Clears the trace so the next game does not back values into this one.
                arrTraceNode = new ArrayList<Node>();
            }
            // Only the local variable moves on; the caller's root node is unchanged.
            rootNode = nextNode;
        }


        return nextNode.valueR;
    }

    /**
     * Returns counts of A wins, B wins and other endings. The root's value is set to 0.0 on each
     * call before any game, because UpdateParentNode reads it.
     */
    public int[] PlayLoop(int loop)
    {
        int[] totalResult = new int[3];
        Node rootNode = new Node();
        arrListNode.add(rootNode);
        String strRoot = rootNode.getStringNode();
        hashMapListNode.put(strRoot, 0.0);
        for (int i = 0; i < loop; i++)
        {
            int tempResult = Play(rootNode);
            if(tempResult == -1)
                totalResult[0]++;
            else if(tempResult == 1)
                totalResult[1]++;
            else
                totalResult[2]++;
        }

        return totalResult;
    }

    /**
     * One line of key, comma and value per state, in HashMap iteration order, which is
     * unspecified.
     */
    public void GetStringOutput()
    {
        String strOutput = "";
        Set<Map.Entry<String, Double>> setNode = hashMapListNode.entrySet();
        for (Map.Entry<String, Double> temp: setNode)
        {
            strOutput += temp.getKey() + "," + temp.getValue() + "\n";
        }
        SaveMe(strOutput);
    }

    /**
     * Adds to or overwrites entries in hashMapInput without clearing it, so it can be combined
     * with LoadPlayer.
     */
    public void ReadFile()
    {
        try(FileReader fstream = new FileReader(strFile);
            BufferedReader in = new BufferedReader(fstream)){
            String strLine = "";
            while((strLine =in.readLine()) != null)
            {
                int indexLast = strLine.lastIndexOf(",");
                String strNode = strLine.substring(0, indexLast);
                String strValue = strLine.substring(indexLast + 1, strLine.length());
                hashMapInput.put(strNode, Double.valueOf(strValue));
            }
        }
        catch (Exception ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * Picks the child with the highest loaded value; the strict comparison keeps the first child
     * on ties.
     */
    public Node ChoiceBestMove(Node currentNode)
    {
        Node bestNode = new Node();
        ArrayList<Node> listChilds = GenerateNode(currentNode);

        double valueMax = -1000;
        boolean isExist = false;

        for(int i = 0; i < listChilds.size(); i++)
        {
            Node tempNodeChild = listChilds.get(i);
            // Scored as in ChoiceNextMove before the key is built, so the stored key is found.
            if(tempNodeChild.statusA == 3)
                tempNodeChild.valueR = -1;
            else if(tempNodeChild.statusB == 3)
                tempNodeChild.valueR = 1;
            String strNode = tempNodeChild.getStringNode();
            if(strNode.equals("6,5,0,1,0"))
            {
                int test = 1;
            }
            if(hashMapInput.containsKey(strNode))
            {
                Double tempDouble = hashMapInput.get(strNode);
                if(valueMax < tempDouble)
                {
                    valueMax = tempDouble;
                    isExist = true;
                    bestNode = tempNodeChild;
                }
            }
        }
        // When no child is found in hashMapInput, a random legal child is picked instead.
        if(!isExist)
        {
            Random ranChoiceBest = new Random();
            int iRan = ranChoiceBest.nextInt(listChilds.size());
            bestNode = listChilds.get(iRan);
        }

        return bestNode;
    }

    /**
     * Converts the chosen state into B's spend: with prixB 10 and a best child prixB of 7, the bid
     * is 3.
     */
    public int ChoiceBestPrix(Node currentNode)
    {
        Node bestNode = ChoiceBestMove(currentNode);
        return currentNode.prixB - bestNode.prixB;
    }
}
