/*
 * Wraps one JDBC connection for the database viewer. It switches catalogs, runs SQL of any kind,
 * lists catalogs with their tables through DatabaseMetaData, and prints query results as text to
 * standard output. The caller supplies the connection and this class leaves it open.
 */
package jonas.dbviewer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DBViewerController {
	
	private Connection connection;

	public DBViewerController(Connection connection) {
		this.connection = connection;
	}

	public void changeDatabase(String db) throws SQLException {
		connection.setCatalog(db);
	}
	
	public void printTableContents(String tableName) throws SQLException {
		System.out.println("Table: "+tableName);
		// The name goes into the SQL text as written, so it must be a valid table reference for
		// the current catalog, such as a schema-qualified name.
		String sql = "SELECT * FROM " + tableName;
		printSqlResult(sql);
	}

	private void printSqlResult(String sql) throws SQLException {
		ResultSet rs = executeQuery(sql);
		try {
			ResultSetMetaData resultSetMetaData = rs.getMetaData();
			int numCols = resultSetMetaData.getColumnCount();
			for (int c = 1; c <= numCols; c++) {
				String label = resultSetMetaData.getColumnLabel(c);
				String type = resultSetMetaData.getColumnTypeName(c);
				// %32s right-aligns each cell in 32 characters; longer text is printed in full and
				// shifts the following columns.
				System.out.printf("%32s\t", label + " ("+type+")");
			}
			System.out.println("");
			while (rs.next()) {
				for (int c = 1; c <= numCols; c++) {
					// Values are looked up by index, so two columns that share a label each show
					// their own.
					System.out.printf("%32s\t", rs.getObject(c));
				}
				System.out.println("");
			}
		} finally {
			rs.close();
		}
	}

	/**
	 * Closing the returned ResultSet closes its statement too.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		Statement statement = connection.createStatement();
		statement.closeOnCompletion();
		try {
			return statement.executeQuery(sql);
		} catch (SQLException e) {
			// A failed query leaves no ResultSet that could close the statement, so it is closed
			// here before rethrowing.
			statement.close();
			throw e;
		}
	}

	public int executeUpdate(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			return statement.executeUpdate(sql);
		}
	}

	public boolean executeCreate(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			// Returns true when the first result is a ResultSet; that result is discarded as the
			// statement closes, so only the side effect of the SQL remains.
			return statement.execute(sql);
		}
	}

	public Map<String, List<String>> retrieveExistingDatabases() throws SQLException {
		// A HashMap, so catalog order is not kept, and a catalog name reported twice keeps only
		// its last table list.
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		DatabaseMetaData dbmd = connection.getMetaData();
		ResultSet catalogs = dbmd.getCatalogs();
		while (catalogs.next()) {
			String db = catalogs.getObject("TABLE_CAT").toString();
			System.out.println("Found database: " + db);
			List<String> tables = retrieveExistingTables(db);
			map.put(db, tables);
		}
		catalogs.close();
		return map;
	}

	protected List<String> retrieveExistingTables(String dbName) throws SQLException {
		List<String> tablelist = new LinkedList<String>();
		DatabaseMetaData dbmd = connection.getMetaData();
		// Null schema, name and type arguments apply no filter, so every table the driver reports
		// for the catalog is listed.
		ResultSet tables = dbmd.getTables(dbName, null, null, null);
		while (tables.next()) {
			String table = tables.getObject("TABLE_NAME").toString();
			tablelist.add(table);
			System.out.println(" contains table " + table);
		}
		tables.close();
		return tablelist;
	}
	
	private void printColumnInfo(ResultSet rs) throws SQLException {
		ResultSetMetaData resultSetMetaData = rs.getMetaData();
		int iNumCols = resultSetMetaData.getColumnCount();
		for (int i = 1; i <= iNumCols; i++) {
			System.out.println(resultSetMetaData.getColumnLabel(i) + "  " + resultSetMetaData.getColumnTypeName(i));
		}
	}

}
