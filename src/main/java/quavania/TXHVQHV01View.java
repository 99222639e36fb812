/*
 * Builds a Swing form whose buttons drive one shared TXHVQHJoueur: learn plays self-play games and
 * saves the table, load reads a table back, newMatch starts a match and nextMove asks for B's bid.
 * Each action reads its inputs from the spinners and reports only through labelResult. A later
 * nextMove depends on the state left by an earlier newMatch and, for table bids, on load.
 */
package quavania;

import java.awt.GridLayout;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main frame of the application: learns, loads and plays one TXHVQHJoueur.
 */
public class TXHVQHV01View extends FrameView {

    TXHVQHJoueur joueur = new TXHVQHJoueur();
    /**
     * The loop count starts at the player's own foisApprentissage and steps by 100 within 1 to
     * 1,000,000.
     */
    JSpinner spinnerLoop = new JSpinner(new SpinnerNumberModel(joueur.foisApprentissage, 1, 1000000, 100));
    JSpinner spinnerPrixDepart = new JSpinner(new SpinnerNumberModel(10, 1, 100, 1));
    JSpinner spinnerPrixA = new JSpinner(new SpinnerNumberModel(10, 0, 100, 1));
    JSpinner spinnerPrixB = new JSpinner(new SpinnerNumberModel(10, 0, 100, 1));
    /**
     * statusA only goes up to 2, since three wins already end a match.
     */
    JSpinner spinnerStatusA = new JSpinner(new SpinnerNumberModel(0, 0, 2, 1));
    JLabel labelResult = new JLabel();

    public TXHVQHV01View(SingleFrameApplication app) {
        super(app);
        ActionMap actionMap = getContext().getActionMap(this);
        // Zero rows with two columns lets the grid grow one row per pair of components, so each
        // add below fills the left cell and then the right cell.
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        panel.add(new JLabel("Auteur"));
        panel.add(new JLabel(joueur.getAuteur()));
        panel.add(spinnerLoop);
        // The framework builds each of these actions from the @Action method with the same name,
        // so a renamed method leaves its button without an action.
        panel.add(new JButton(actionMap.get("learn")));
        panel.add(spinnerPrixDepart);
        panel.add(new JButton(actionMap.get("newMatch")));
        panel.add(new JLabel("prixA"));
        panel.add(spinnerPrixA);
        panel.add(new JLabel("prixB"));
        panel.add(spinnerPrixB);
        panel.add(new JLabel("statusA"));
        panel.add(spinnerStatusA);
        panel.add(new JButton(actionMap.get("load")));
        panel.add(new JButton(actionMap.get("nextMove")));
        panel.add(labelResult);
        setComponent(panel);
    }

    /**
     * Plays the given number of self-play games, then writes the value table to its file.
     */
    @Action public void learn() {
        // The three counts are shown as wins for A, for B and for neither; the view test checks
        // that they add up to the loop count.
        int[] totalResult = joueur.PlayLoop((Integer) spinnerLoop.getValue());
        joueur.GetStringOutput();
        labelResult.setText("A " + totalResult[0] + ", B " + totalResult[1] + ", neither " + totalResult[2]);
    }

    @Action public void load() {
        joueur.ReadFile();
        // One state is counted per entry in hashMapInput, so a file of two lines shows "2 states".
        labelResult.setText(joueur.hashMapInput.size() + " states");
    }

    @Action public void newMatch() {
        joueur.NewMatch((Integer) spinnerPrixDepart.getValue());
        // The label shows the key of the starting node, so a starting prix of 7 shows "7,7,0,0,0".
        labelResult.setText(joueur.nodeMatch.getStringNode());
    }

    @Action public void nextMove() {
        // statusB is not passed; the player test shows that nodeMatch.statusB keeps pace with B's
        // wins on its own.
        double valueNextMove = joueur.NextMove((Integer) spinnerPrixA.getValue(), (Integer) spinnerPrixB.getValue(), (Integer) spinnerStatusA.getValue());
        // The bid comes back as a double and is truncated to an int for display.
        labelResult.setText("bid " + (int) valueNextMove);
    }
}
