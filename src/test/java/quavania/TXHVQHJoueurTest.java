/*
 * Unit tests for TXHVQHJoueur cover loading a table and taking a bid from it, playing whole
 * matches against a seeded random A, branching from a node, the value update, and writing a
 * learned table to a file and reading it back.
 */
package quavania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.Test;

public class TXHVQHJoueurTest {

    @Test public void hostLoadsTableAndTakesTheStoredBidThatWinsTheGame() {
        TXHVQHJoueur joueur = new TXHVQHJoueur();
        assertEquals("TXHVQH", joueur.getAuteur());
        // Each line is a node key followed by its value. The two lines are candidate states after
        // B's next bid, and the state where B reaches three wins is worth 1.0.
        joueur.LoadPlayer("6,3,0,3,1,1.0\n6,4,0,2,0,0.5\n");
        joueur.NewMatch(9);
        joueur.NextMove(8, 7, 0);
        // B won both rounds: from 7, 5, 0, 2 a bid of 2 against 1 ends the game.
        assertEquals(2, joueur.NextMove(7, 5, 0), 0);
    }

    @Test public void hostPlaysMatchesAndStatusBIsFollowed() {
        TXHVQHJoueur joueur = new TXHVQHJoueur();
        // The fixed seed makes A's bids the same on every run.
        Random random = new Random(7);
        for (int match = 0; match < 3; match++) {
            joueur.NewMatch(10);
            int prixA = 10, prixB = 10, statusA = 0, statusB = 0;
            // A match ends when either side has three wins or when both purses are empty.
            while (statusA < 3 && statusB < 3 && (prixA > 0 || prixB > 0)) {
                int bidB = (int) joueur.NextMove(prixA, prixB, statusA);
                // The player is only given the prices and statusA, so this checks that its own
                // count of B's wins matches the one kept here.
                assertEquals(statusB, joueur.nodeMatch.statusB);
                assertTrue(bidB >= 0 && bidB <= prixB);
                // When A's purse is empty A bids 0; otherwise A bids from 1 up to all it has.
                int bidA = prixA == 0 ? 0 : 1 + random.nextInt(prixA);
                prixA -= bidA;
                prixB -= bidB;
                // Equal bids leave both statuses unchanged.
                if (bidA > bidB)
                    statusA++;
                else if (bidB > bidA)
                    statusB++;
            }
        }
    }

    /**
     * Gives each branch as its key string, in the same order, so that lists of branches can be
     * compared.
     */
    private static List<String> keys(List<Node> nodes) {
        List<String> keys = new ArrayList<String>();
        for (Node node : nodes)
            keys.add(node.getStringNode());
        return keys;
    }

    @Test public void generateNodeBranches() {
        TXHVQHJoueur joueur = new TXHVQHJoueur();
        Node node = new Node();
        node.setValueNode(2, 2, 0, 0);
        // From 2,2 each side bids 1 or 2, with A's bid as the outer loop: 1 against 1 ties, 1
        // against 2 is a win for B, 2 against 1 is a win for A, and 2 against 2 ties.
        assertEquals(Arrays.asList("1,1,0,0,0", "1,0,0,1,0", "0,1,1,0,0", "0,0,0,0,0"), keys(joueur.GenerateNode(node)));
        node.setValueNode(0, 3, 0, 1);
        // A side with an empty purse bids only 0, so only B's bids of 1, 2 and 3 branch, and each
        // one wins.
        assertEquals(Arrays.asList("0,2,0,2,0", "0,1,0,2,0", "0,0,0,2,0"), keys(joueur.GenerateNode(node)));
        node.setValueNode(2, 0, 1, 0);
        assertEquals(Arrays.asList("1,0,2,0,0", "0,0,2,0,0"), keys(joueur.GenerateNode(node)));
        node.setValueNode(2, 2, 3, 0);
        // statusA at 3 means the match is over, so no branch is made.
        assertTrue(joueur.GenerateNode(node).isEmpty());
    }

    @Test public void updateParentNodeMovesParentTowardsRewardAndChild() {
        TXHVQHJoueur joueur = new TXHVQHJoueur();
        Node parent = new Node();
        Node child = new Node();
        child.setValueNode(10, 7, 0, 3);
        child.valueR = 1;
        joueur.hashMapListNode.put(parent.getStringNode(), 0.0);
        joueur.hashMapListNode.put(child.getStringNode(), 1.0);
        // The trace lists the parent before the child, and both values are keyed by the same key
        // strings that the nodes produce.
        joueur.arrTraceNode.add(parent);
        joueur.arrTraceNode.add(child);
        joueur.UpdateParentNode(1);
        assertEquals(0.19, joueur.hashMapListNode.get(parent.getStringNode()), 1e-9);

        // Through Play: from 1, 2, 0, 2 either B wins at once, or 0, 1, 0, 2 comes first and is
        // updated once against the win that follows it.
        joueur = new TXHVQHJoueur();
        parent.setValueNode(1, 2, 0, 2);
        child.setValueNode(0, 1, 0, 2);
        child.valueR = 0;
        joueur.hashMapListNode.put(parent.getStringNode(), 0.0);
        // Play is repeated from the same parent until the child's value first leaves zero, which
        // happens only on a run that passes through the child.
        do
            joueur.Play(parent);
        while (joueur.hashMapListNode.get(child.getStringNode()) == 0);
        assertEquals(0.19, joueur.hashMapListNode.get(child.getStringNode()), 1e-9);
    }

    @Test public void learnedTableIsReadBackWhole() throws Exception {
        // The table is written to a temporary file that is deleted when the JVM exits.
        File file = File.createTempFile("QUAVANIA", ".txt");
        file.deleteOnExit();
        TXHVQHJoueur joueur = new TXHVQHJoueur();
        joueur.strFile = file.getPath();
        joueur.PlayLoop(30);
        joueur.GetStringOutput();
        joueur.ReadFile();
        // Equal maps mean that every key and value written to the file came back unchanged.
        assertEquals(joueur.hashMapListNode, joueur.hashMapInput);
    }
}
