/*
 * Swing window for browsing and querying a database through a DBViewerController. The right pane
 * holds a tree of catalogs and their tables, read once at construction. Selecting a table node
 * runs the SelectTableCommand stored on it, which shows the table in the bottom-left panel. The
 * ENTER button sends the statement area's text: SELECT goes through a SelectTableCommand in the
 * same way, INSERT through executeUpdate and anything else through executeCreate, with failures
 * shown in an error dialog.
 */
package jonas.dbviewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import jonas.db.DatabaseManager;
import jonas.tools.command.Command;
import jonas.tools.settings.SettingsParser;

import net.miginfocom.swing.MigLayout;

public class DBViewerGUI extends JFrame implements TreeSelectionListener, ActionListener {

	private static final long serialVersionUID = -4084536398289518308L;
	
	private DBViewerController controller;
	private JTextArea statementArea;
	private JPanel tablePanel;

	/**
	 * Reuses the connection DatabaseManager last opened, which is null unless connectToDB ran
	 * first.
	 */
	public static void displayDbViewer() throws SQLException {
		DBViewerGUI gui = new DBViewerGUI(new DBViewerController(DatabaseManager.getDatabaseConnection()));
		gui.setVisible(true);
	}
	
	/**
	 * Throws SQLException because building the tree reads all catalogs and tables during
	 * construction.
	 */
	public DBViewerGUI(DBViewerController controller) throws SQLException {
		super("DataBase Viewer");
		setPreferredSize(new Dimension(1024, 768));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new MigLayout());
		this.controller = controller;
		initComponents();
		pack();
	}

	private void initComponents() throws SQLException {
		JPanel hSplitter = new JPanel(new MigLayout());
		getContentPane().add(hSplitter, "width 100%, height 100%");
		// The left pane, with the query input and the result table, takes 80% of the width, and
		// the catalog tree takes the rest.
		hSplitter.add(createLeftPane(), "width 80%, height 100%");
		hSplitter.add(createRightPane(), "width 20%, height 100%");
		
        JMenuBar menuBar = new JMenuBar();
        JMenu main = new JMenu("File");
        
        menuBar.add(main);
        JMenuItem exit = new JMenuItem();
        final JFrame theFrame = this;
        // Exit hides and disposes only this frame, the same effect as closing the window.
        exit.setAction(new AbstractAction() {

			private static final long serialVersionUID = 2708052771400990390L;

			@Override
			public void actionPerformed(ActionEvent e) {
				theFrame.setVisible(false);
				theFrame.dispose();
			}
        	
        });
        exit.setText("Exit");
        main.add(exit);
        setJMenuBar(menuBar);
    }

	private Component createLeftPane() {
		JPanel left = new JPanel(new MigLayout());
		// The wrap constraint places the result panel below the input row.
		left.add(createTopPane(), "width 100%, height 5%, wrap");
		left.add(createBottomPane(), "width 100%, height 95%");
		return left;
	}

	private Component createTopPane() {
		JPanel top = new JPanel(new MigLayout());
		JButton enter = new JButton("ENTER");
		enter.addActionListener(this);
		top.add(enter);
		statementArea = new JTextArea("SELECT * FROM ...");
		top.add(statementArea, "width 70%");
		return top;
	}

	private Component createBottomPane() {
		tablePanel = new JPanel(new MigLayout());
		return tablePanel;
	}

	private Component createRightPane() throws SQLException {
		JScrollPane right = new JScrollPane();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Databases");
		Map<String, List<String>> map = controller.retrieveExistingDatabases();
		for (String db : map.keySet()) {
			DefaultMutableTreeNode category = new DefaultMutableTreeNode(db);
			root.add(category);
			List<String> tables = map.get(db);
			for (String table : tables) {
				DefaultMutableTreeNode tableNode = new DefaultMutableTreeNode(table);
				// The user object replaces the table string, so the tree labels the node with
				// SelectTableCommand.toString, which returns the table name.
				tableNode.setUserObject(new SelectTableCommand(db, table, this));
				category.add(tableNode);
			}
		}
		JTree tree = new JTree(new DefaultTreeModel(root));
		tree.addTreeSelectionListener(this);
		right.setViewportView(tree);
		return right;
	}

	public static void main(String[] args) throws SQLException {
		String db = SettingsParser.parseSetting(args, "DB", "mysql");
		String dbURL = SettingsParser.parseSetting(args, "URL", "localhost/information_schema");
		String dbUsr = SettingsParser.parseSetting(args, "USR", "admin");
		String dbPwd = SettingsParser.parseSetting(args, "PWD", "admin");
		
		Connection connection = DriverManager.getConnection("jdbc:" + db + "://" + dbURL, dbUsr, dbPwd);
		DBViewerGUI gui = new DBViewerGUI(new DBViewerController(connection));
		gui.setVisible(true);
    }

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The lead path is null when the selection is cleared.
		if (e.getNewLeadSelectionPath() == null) {
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
		// Only table leaves hold a Command; the root and catalog nodes hold strings, so selecting
		// them does nothing.
		if (selectedNode.getUserObject() instanceof Command) {
			Command cmd = (Command) selectedNode.getUserObject();
			cmd.execute();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String sql = statementArea.getText();
		System.out.println("Executing: " + sql);
		try {
			// The prefix test does not trim, so text with leading whitespace falls through to
			// executeCreate; UPDATE and DELETE also go there, and Statement.execute still runs
			// them.
			if (sql.toUpperCase().startsWith("SELECT")) {
				// An empty catalog name keeps the current catalog; only this branch redraws the
				// result table.
				SelectTableCommand cmd = new SelectTableCommand("", "", this, sql);
				cmd.execute();
			} else if (sql.toUpperCase().startsWith("INSERT")) {
				controller.executeUpdate(sql);
			} else {
				controller.executeCreate(sql);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			displayErrorPopup(e1);
		}
	}
	
	public void displayErrorPopup(Exception e1) {
		JOptionPane.showMessageDialog(null, "Fehlgeschlagen: " + e1.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
	}

	public JTextArea getStatementArea() {
		return statementArea;
	}

	public DBViewerController getController() {
		return controller;
	}

	public JPanel getTablePanel() {
		return tablePanel;
	}
	
}
