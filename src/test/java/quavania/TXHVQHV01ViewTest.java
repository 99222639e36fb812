/*
 * Drives each action of the view through the framework's ActionMap, as a button click would, and
 * reads the outcome from labelResult. Every test points the player at its own temporary file
 * first, so learn and load only touch that file.
 */
package quavania;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

public class TXHVQHV01ViewTest {

    TXHVQHV01View view;
    File file;

    @Before public void setUp() throws Exception {
        view = new TXHVQHV01View(TXHVQHV01App.getApplication());
        file = File.createTempFile("QUAVANIA", ".txt");
        file.deleteOnExit();
        view.joueur.strFile = file.getPath();
    }

    private String click(String action) {
        // Each action sets the label before actionPerformed returns, so the text that follows
        // belongs to this click.
        view.getContext().getActionMap(view).get(action).actionPerformed(new ActionEvent(view, 0, action));
        return view.labelResult.getText();
    }

    @Test public void learnPlaysTheGamesAndWritesOneLinePerState() throws Exception {
        view.spinnerLoop.setValue(200);
        // Splitting "A 12, B 30, neither 158" on runs of non-digits gives an empty first element
        // and then 12, 30 and 158, so the counts are at indexes 1 to 3.
        String[] totals = click("learn").split("\\D+");
        assertEquals(200, Integer.parseInt(totals[1]) + Integer.parseInt(totals[2]) + Integer.parseInt(totals[3]));
        // The saved file holds one line per learned state.
        assertEquals(view.joueur.hashMapListNode.size(), Files.readAllLines(file.toPath()).size());
    }

    @Test public void loadShowsTheStatesRead() throws Exception {
        Files.write(file.toPath(), "10,10,0,0,0,0.1\n7,4,0,1,0,0.5\n".getBytes("UTF-8"));
        assertEquals("2 states", click("load"));
    }

    @Test public void newMatchStartsBothSidesAtThePrix() {
        view.spinnerPrixDepart.setValue(7);
        assertEquals("7,7,0,0,0", click("newMatch"));
    }

    @Test public void nextMoveShowsTheBidTakenFromTheTable() throws Exception {
        Files.write(file.toPath(), "7,4,0,1,0,0.5\n".getBytes("UTF-8"));
        click("load");
        click("newMatch");
        // With the default spinners the match starts at 10 and the bid is asked at 10, 10, 0. The
        // only state that was loaded, 7,4,0,1, puts B at 4, which is 10 minus the bid of 6 that
        // the test expects.
        assertEquals("bid 6", click("nextMove"));
    }
}
