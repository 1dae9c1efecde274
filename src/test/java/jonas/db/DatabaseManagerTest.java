/*
 * Checks that DatabaseManager.init starts a reachable HSQLDB server and returns the shared entity
 * manager, and that shutdownHsqldb stops the server while the test JVM keeps running.
 */
package jonas.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.persistence.EntityManager;

import org.junit.Test;

public class DatabaseManagerTest {

	@Test
	public void initStartsTheServerAndShutdownStopsItWithoutExiting() throws Exception {
		EntityManager em = DatabaseManager.init();
		assertSame(em, DatabaseManager.getEntityManager());
		Number tables = (Number) em.createNativeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_TABLES").getSingleResult();
		assertTrue(tables.intValue() > 0);
		assertFalse(DatabaseManager.getDatabaseConnection().isClosed());
		DatabaseManager.shutdownHsqldb();
		// A fresh JDBC connection must fail once the server is down; if it opens anyway,
		// try-with-resources still closes it.
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1/", "sa", "")) {
			fail("the server still answers");
		} catch (SQLException expected) {
		}
	}
}
