/*
 * Keeps process-wide database access in static state: a lazily created singleton holding the JDBC
 * URL and credentials, the last connection it opened, and one lazily built EntityManager for the
 * persistence unit named in persistenceUnit. init starts an in-process HSQLDB server, connects
 * over JDBC and returns that EntityManager.
 */
package jonas.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.hsqldb.server.Server;

public class DatabaseManager {

	public static String persistenceUnit = "pu";
	private static DatabaseManager databaseManager;
	private static Connection databaseConnection;
	private String url = "jdbc:hsqldb:hsql://127.0.0.1/";
	private String user = "sa";
	private String password = "";
	private static EntityManager entityManager;

	private DatabaseManager() {
	}

	private DatabaseManager(String url, String user, String password, String persistenceUnitName) {
		this.url = url;
		this.user = user;
		this.password = password;
		persistenceUnit = persistenceUnitName;
	}

	/**
	 * Replaces the singleton and also the shared persistenceUnit name; the new name only takes
	 * effect if this runs before the first getEntityManager, which caches its result.
	 */
	public static DatabaseManager createDatabaseManager(String url, String user, String password, String persistenceUnitName) {
		databaseManager = new DatabaseManager(url, user, password, persistenceUnitName);
		return databaseManager;
	}

	public static DatabaseManager getDatabaseManager() {
		if (databaseManager == null) {
			databaseManager = new DatabaseManager();
		}
		return databaseManager;
	}

	public static EntityManager init() throws ClassNotFoundException, SQLException {
		startDB();
		getDatabaseManager().connectToDB();
		return getEntityManager();
	}

	public Connection connectToDB() throws ClassNotFoundException, SQLException {
		// Loads the HSQLDB driver class so DriverManager can serve the hsqldb URL.
		Class.forName("org.hsqldb.jdbcDriver" );
		Connection con = DriverManager.getConnection(url, user, password);
		databaseConnection = con;
		return con;
	}

	public static void startDB() {
		String[] args = new String[] {};
		// Passing no arguments leaves the server on its own default settings.
		Server.main(args);
	}

	public static void shutdownHsqldb() {
		try {
			Connection con = getDatabaseManager().connectToDB();
			String sql = "SHUTDOWN";
			Statement stmt = con.createStatement();
			stmt.executeUpdate(sql);
			stmt.close();
			con.close();
		} catch (Exception e) {
			System.out.println("Caught exception while shutting down: " + e.getMessage());
		}
		// The five-second pause runs even when the shutdown statement failed.
		try { Thread.sleep(5000); } catch (InterruptedException e) {}
	}

	public static EntityManager getEntityManager() {
		if (entityManager == null) {
			EntityManagerFactory emf = Persistence.createEntityManagerFactory(persistenceUnit);
			entityManager = emf.createEntityManager();
		}
		return entityManager;
	}

	/**
	 * Null until connectToDB has run at least once.
	 */
	public static Connection getDatabaseConnection() {
		return databaseConnection;
	}
}
