/*
 * Drives the database viewer window against a live HSQLDB. Selecting a table in the tree fills the
 * statement area and shows the table's rows. The first button runs typed SQL for inserts, DDL and
 * queries. printTableContents must print joined columns that share a label, and bad SQL must open
 * an error dialog.
 */
package jonas.dbviewer;

import static org.junit.Assert.*;

import java.sql.Statement;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Test;

import jonas.TestSupport;
import jonas.db.DatabaseManager;

public class DBViewerGUITest {

	@AfterClass
	public static void stopDatabase() {
		DatabaseManager.shutdownHsqldb();
	}

	/**
	 * Static, so the helper methods below can reach the window that the test finds.
	 */
	private static DBViewerGUI gui;

	private JTable shownTable() {
		return TestSupport.find(gui.getTablePanel(), JTable.class).get(0);
	}

	private void enter(String sql) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			gui.getStatementArea().setText(sql);
			// The first button in the window runs the text in the statement area; both steps run
			// together on the event dispatch thread.
			TestSupport.find(gui, JButton.class).get(0).doClick();
		});
	}

	@Test
	public void treeTablesStatementsAndErrors() throws Exception {
		DatabaseManager.init();
		try (Statement st = DatabaseManager.getDatabaseConnection().createStatement()) {
			// Dropping first lets the test run on a database that still holds tables from an
			// earlier run.
			st.execute("DROP TABLE KUNDE IF EXISTS");
			st.execute("DROP TABLE NOTIZ IF EXISTS");
			st.execute("CREATE TABLE KUNDE (ID INT PRIMARY KEY, NAME VARCHAR(20))");
			st.execute("INSERT INTO KUNDE VALUES (1, 'Anna'), (2, 'Bert')");
		}
		DBViewerGUI.displayDbViewer();
		gui = (DBViewerGUI) TestSupport.waitForWindow("DataBase Viewer");
		JTree tree = TestSupport.find(gui, JTree.class).get(0);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		DefaultMutableTreeNode kunde = null;
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			// Walks every node depth-first; the leaf named KUNDE is the table, and its parent must
			// be the schema node PUBLIC.
			if (n.isLeaf() && "KUNDE".equals(n.getUserObject().toString())) {
				kunde = n;
			}
		}
		assertEquals("PUBLIC", kunde.getParent().toString());
		TreePath path = new TreePath(kunde.getPath());
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
		// An empty task queued after the selection waits until any work the selection posted to
		// the event queue has run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("SELECT * FROM KUNDE", gui.getStatementArea().getText());
		assertEquals(2, shownTable().getRowCount());
		// The table must already be laid out, with a parent of nonzero height, right after the
		// selection.
		assertTrue("laid out at once", shownTable().isShowing() && shownTable().getParent().getHeight() > 0);

		enter("INSERT INTO KUNDE VALUES (3, 'Cleo')");
		enter("CREATE TABLE NOTIZ (TEXT VARCHAR(10))");
		enter("select NAME from KUNDE where ID > 1 order by ID");
		// Rows with IDs 2 and 3 remain, so row 1 is Cleo, who was just inserted.
		assertEquals(2, shownTable().getRowCount());
		assertEquals("Cleo", shownTable().getValueAt(1, 0));
		// columns that share a label each print their own values
		String printed = TestSupport.captureOut(() -> gui.getController().printTableContents("KUNDE A JOIN KUNDE B ON B.ID = A.ID + 1"));
		// In the join row A=(1, Anna), B=(2, Bert), the output must show Anna followed by 2 and
		// Bert.
		assertTrue(printed, printed.matches("(?s).*Anna[ \\t]+2[ \\t]+Bert.*"));
		// The CREATE run through the viewer must have made NOTIZ with its single TEXT column.
		assertEquals("TEXT", DatabaseManager.getDatabaseConnection().createStatement().executeQuery("SELECT * FROM NOTIZ")
				.getMetaData().getColumnName(1));

		// Queued without waiting, so this thread stays free to look for the dialog titled "Fehler"
		// while the event thread handles the click.
		SwingUtilities.invokeLater(() -> {
			gui.getStatementArea().setText("SELEKT nonsense");
			TestSupport.find(gui, JButton.class).get(0).doClick();
		});
		JDialog error = (JDialog) TestSupport.waitForWindow("Fehler");
		error.dispose();
		gui.dispose();
	}
}
