/*
 * Runs one query for the viewer and replaces whatever the GUI's table panel holds with a
 * scrollable JTable of the result. It first copies its query into the statement area and, when a
 * catalog name is set, switches the controller's connection to that catalog. SQL errors are
 * printed and shown in the GUI's error dialog.
 */
package jonas.dbviewer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jonas.tools.command.Command;

public class SelectTableCommand implements Command {
	
	private DBViewerGUI gui;
	private String db;
	private String table;
	private String sql;
	
	public SelectTableCommand(String db, String table, DBViewerGUI gui, String sql) {
		this.gui = gui;
		this.db = db;
		this.table = table;
		this.sql = sql;
	}
	
	public SelectTableCommand(String db, String table, DBViewerGUI gui) {
		// The table name is not qualified; execute relies on changeDatabase to select the catalog
		// first.
		this(db, table, gui, "SELECT * FROM " + table);
	}

	@Override
	public void execute() {
		System.out.println("Selecting " + db + "." + table + " ("+sql+")");
		gui.getStatementArea().setText(sql);
		try {
			if (db != null && db.length() > 0) {
				gui.getController().changeDatabase(db);
			}
			ResultSet rs = gui.getController().executeQuery(sql);
			JPanel tablePanel = gui.getTablePanel();
			// The panel is cleared only after the query succeeded, so a failing query leaves the
			// previous result on screen.
			tablePanel.removeAll();
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			int numOfCols = resultSetMetaData.getColumnCount();
			Object[] columnNames = new String[numOfCols];
			for (int c = 1; c <= numOfCols; c++) {
				String label = resultSetMetaData.getColumnLabel(c);
				columnNames[c-1] = label;
			}
			List<Object[]> rows = new LinkedList<Object[]>();
			int numOfRows = 0;
			while (rs.next()) {
				Object[] columnData = new Object[numOfCols];
				for (int i = 1; i <= numOfCols; i++) {
					columnData[i-1] = rs.getObject(i);
				}
				rows.add(columnData);
				numOfRows++;
			}
			rs.close();
			System.out.println("NumOfRows: " + numOfRows);
			// The row count is known only after reading, so rows are buffered in a list and then
			// copied into the array JTable takes.
			Object[][] rowData = new Object[numOfRows][numOfCols];
			Iterator<Object[]> iterator = rows.iterator();
			for (int row = 0; row < numOfRows; row++) {
				rowData[row] = iterator.next();
			}
			JTable table = new JTable(rowData, columnNames);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			JScrollPane scroller = new JScrollPane(table);
			tablePanel.add(scroller, "width 100%, height 100%");
		} catch (SQLException e) {
			e.printStackTrace();
			gui.displayErrorPopup(e);
		}
		// The panel's children changed while it may be showing.
		gui.getTablePanel().revalidate();
		gui.getTablePanel().repaint();
	}
	
	@Override
	public String toString() {
		// Commands built from typed SQL have an empty table name and show their query instead.
		if (table != null && table.length() > 0) {
			return table;
		}
		return sql;
	}
}
