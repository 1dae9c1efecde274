/*
 * Subclasses AbstractMainClass as an application would and checks that initApplication opens the
 * database connection, hands DatabaseManager's EntityManager to initBaseData, shows the frame
 * built by createMainFrame and sets the Nimbus look and feel. updateMainFrameContent is then
 * expected to leave the given panel as the content pane's only component.
 */
package jonas.main;

import static org.junit.Assert.*;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Test;

import jonas.db.DatabaseManager;
import net.miginfocom.swing.MigLayout;

public class AbstractMainClassTest {

	/** The application a caller would write. */
	static class App extends AbstractMainClass<JFrame> {
		/**
		 * Keeps the EntityManager passed in so the test can compare it with DatabaseManager's.
		 */
		EntityManager baseDataEm;

		protected void initBaseData(EntityManager em) {
			baseDataEm = em;
		}

		protected JFrame createMainFrame() {
			JFrame f = new JFrame("App");
			f.setLayout(new MigLayout());
			f.add(new JLabel("start"));
			f.pack();
			return f;
		}
	}

	/**
	 * Stops HSQLDB once after all tests of the class.
	 */
	@AfterClass
	public static void stopDatabase() {
		DatabaseManager.shutdownHsqldb();
	}

	@Test
	public void initApplicationStartsDatabaseBaseDataAndFrame() throws Exception {
		App app = new App();
		app.initApplication();
		assertNotNull(DatabaseManager.getDatabaseConnection());
		assertSame(DatabaseManager.getEntityManager(), app.baseDataEm);
		assertTrue(app.mainFrame.isShowing());
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		JPanel panel = new JPanel();
		app.updateMainFrameContent(panel);
		assertArrayEquals(new Object[] { panel }, app.mainFrame.getContentPane().getComponents());
		app.mainFrame.dispose();
	}
}
