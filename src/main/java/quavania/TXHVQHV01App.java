package quavania;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class TXHVQHV01App extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        // Creates the view with this application as its owner.
        show(new TXHVQHV01View(this));
    }

    /**
     * No additional configuration is applied to the window.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of TXHVQHV01App
     */
    public static TXHVQHV01App getApplication() {
        // Returns the single instance that the framework created for this class.
        return Application.getInstance(TXHVQHV01App.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // The framework builds the instance and then calls startup.
        launch(TXHVQHV01App.class, args);
    }
}
