/*
 * Tests AbstractCSVImportCommand end to end. A subclass records which hooks run and with what
 * arguments. The command runs on a background thread while the test picks the CSV file in its
 * "Open" file chooser. The imported Person rows are then read back from an HSQLDB server that is
 * started once for the class.
 */
package jonas.commands;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jonas.TestSupport;
import jonas.db.DatabaseManager;

public class CSVImportTest {

	/** The importer a caller would write: name, city, age */
	static class PersonImport extends AbstractCSVImportCommand<Person> {
		/**
		 * Records the order in which the hooks ran, with their arguments; the tests compare it as
		 * one string.
		 */
		List<String> calls = new LinkedList<String>();

		PersonImport() {
			super("csv");
		}

		protected void processHeader(String[] header) {
			calls.add("header " + String.join("|", header));
		}

		protected void preProcessing(File csvFile) {
			calls.add("pre");
		}

		protected Person createEntity(String[] split) {
			Person p = new Person();
			p.name = split[0];
			p.city = split[1];
			// For the row Bad,Row,x this parse fails, and the first test expects that row to be
			// left out while the other rows are imported.
			p.age = parseInt(split[2]);
			return p;
		}

		protected void postProcess(List<Person> entities) {
			calls.add("post " + entities);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startDatabase() throws Exception {
		DatabaseManager.startDB();
		// Connects the entity manager that the import and people() both use to the server started
		// on the line above.
		DatabaseManager.createDatabaseManager("jdbc:hsqldb:hsql://127.0.0.1/", "sa", "", "csv").connectToDB();
	}

	@AfterClass
	public static void stopDatabase() {
		DatabaseManager.shutdownHsqldb();
	}

	/** Runs the import and picks the file in its file chooser. */
	private PersonImport importFile(PersonImport command, String content, String charset) throws Exception {
		// TemporaryFolder refuses to create a file that already exists, so the second test deletes
		// and recreates the folder between imports.
		File csv = tmp.newFile("people.csv");
		Files.write(csv.toPath(), content.getBytes(Charset.forName(charset)));
		// execute blocks in the file chooser, so it runs on its own thread while this thread
		// drives the dialog.
		Thread t = TestSupport.inBackground(command::execute);
		JFileChooser chooser = TestSupport.find(TestSupport.waitForWindow("Open"), JFileChooser.class).get(0);
		// Selecting and approving run together on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(csv);
			chooser.approveSelection();
		});
		// Waits at most 20 seconds for the import; an import that hangs then shows up as failing
		// assertions instead of a stuck test.
		t.join(20000);
		return command;
	}

	private List<Person> people() {
		// Clearing the persistence context makes the query read rows from the database instead of
		// returning cached entities.
		DatabaseManager.getEntityManager().clear();
		return DatabaseManager.getEntityManager().createQuery("select p from Person p order by p.id", Person.class)
				.getResultList();
	}

	@Test
	public void importsQuotedRowsAndSkipsABadOne() throws Exception {
		PersonImport c = importFile(new PersonImport(),
				"name,city,age\n\"Doe, Jane\",Berlin,41\nMax,,7\nBad,Row,x\n\"Ann\",\"Bonn, Rh.\",\"3\"\n", "UTF-8");
		// Expects the header hook first, then preProcessing, then a single postProcess with the
		// three good rows. "Doe, Jane" keeps its comma, Max's empty city becomes an empty string,
		// and the quoted "3" still parses.
		assertEquals("[header name|city|age, pre, post [Doe, Jane/Berlin/41, Max//7, Ann/Bonn, Rh./3]]", c.calls.toString());
		assertEquals("[Doe, Jane/Berlin/41, Max//7, Ann/Bonn, Rh./3]", people().toString());
	}

	@Test
	public void otherDelimiterAndCharsetAndAnEmptyFile() throws Exception {
		int before = people().size();
		PersonImport empty = importFile(new PersonImport(), "", "UTF-8");
		// An empty file must call no hook and must leave no transaction open.
		assertTrue(empty.calls.isEmpty());
		assertFalse(DatabaseManager.getEntityManager().getTransaction().isActive());
		tmp.delete();
		tmp.create();
		// A hook that throws must not leave the transaction open either.
		importFile(new PersonImport() {
			protected void preProcessing(File csvFile) {
				throw new IllegalStateException("hook failed");
			}
		}, "name,city,age\nNo,Body,1\n", "UTF-8");
		assertFalse(DatabaseManager.getEntityManager().getTransaction().isActive());
		tmp.delete();
		tmp.create();
		PersonImport c = new PersonImport();
		c.setDelimitter(";");
		c.setCharset("ISO-8859-1");
		// The file is written and read as ISO-8859-1 with ';' as the delimiter, so the comma in
		// the city is data, not a separator.
		importFile(c, "name;city;age\nJ\u00fcrgen;K\u00f6ln, Ehrenfeld;50\n", "ISO-8859-1");
		List<Person> all = people();
		// Only one row more than before, so neither the empty import nor the failed one stored
		// anything.
		assertEquals(before + 1, all.size());
		assertEquals("J\u00fcrgen/K\u00f6ln, Ehrenfeld/50", all.get(all.size() - 1).toString());
	}
}
