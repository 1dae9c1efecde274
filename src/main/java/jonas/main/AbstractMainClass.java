/*
 * Bootstraps a Swing application. initApplication initializes the database through
 * DatabaseManager, passes its EntityManager to the subclass's initBaseData, and then builds the
 * frame. initMainFrame sets the look and feel before the subclass's createMainFrame builds the
 * frame, then shows it. updateMainFrameContent and packMainFrame act on the mainFrame field, so
 * they need that field assigned first.
 */
package jonas.main;

import java.awt.Container;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import jonas.db.DatabaseManager;

public abstract class AbstractMainClass<G extends JFrame> {
    /**
     * Assigned by initApplication; calling initMainFrame alone returns a frame without storing it
     * here.
     */
    public G mainFrame;

    public void initApplication() throws Exception {
        // Init Database
        DatabaseManager.init();

        // Init Base Data
        initBaseData(DatabaseManager.getEntityManager());

        // Init MainFrame
        mainFrame = initMainFrame();
    }

    protected abstract void initBaseData(EntityManager em) throws Exception;

    /**
     * Creates a new Main Frame an sets some Look and Feel properties.
     * @return The MainFrame
     */
    public G initMainFrame() {
        // The look and feel is set before createMainFrame, so the frame's components are built
        // with it.
        initLookAndFeel();
        G mainFrame = createMainFrame();
        mainFrame.setVisible(true);
        return mainFrame;
    }

    protected abstract G createMainFrame();

    public static void initLookAndFeel() {
        JFrame.setDefaultLookAndFeelDecorated(false);
        JDialog.setDefaultLookAndFeelDecorated(false);
        try {
            for(UIManager.LookAndFeelInfo info: UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    return;
                }
            }
            // Nimbus not available, fall back to the system look and feel
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            // A failure is only printed, so the look and feel active before this call stays in
            // place.
            e.printStackTrace();
        }
    }

    public void updateMainFrameContent(Container panel) {
        mainFrame.getContentPane().removeAll();
        // The string goes to the content pane's layout manager as a constraint, so that layout
        // must accept it.
        mainFrame.getContentPane().add(panel, "width 100%, height 100%");
        mainFrame.pack();
    }

    public void packMainFrame() {
        mainFrame.pack();
    }
}
