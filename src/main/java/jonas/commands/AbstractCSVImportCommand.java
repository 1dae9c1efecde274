/*
 * Imports the rows of a delimited text file as JPA entities of type T. execute asks the user for
 * an existing file, and importCsv reads it in the configured charset. The first line is split by
 * safeSplit and passed to processHeader, and then preProcessing runs. Each later line is split,
 * turned into an entity by createEntity and persisted. postProcess then sees the persisted
 * entities before the transaction commits. Subclasses supply the four hooks and can use shorten,
 * parseInt and parseLong to convert field text.
 */
package jonas.commands;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jonas.db.DatabaseManager;
import jonas.tools.command.Command;
import jonas.tools.swing.FileChoosing;

public abstract class AbstractCSVImportCommand<T> implements Command {
	
	private static final int MAX_STRING_LENGTH = 250;
	
	/**
	 * Quote character: it toggles quoted mode in safeSplit, where a delimiter is kept as text, and
	 * the quote itself is never copied into a field.
	 */
	private static final Object COMMENTATOR = "\"";

	private FileChoosing chooser;
	
	/**
	 * safeSplit compares this against one character at a time, so only a single-character
	 * delimiter ever splits a line.
	 */
	private String delimitter = ",";
	
	private String charset = "UTF-8";

	@PersistenceContext
	protected EntityManager entityManager;

	/**
	 * Takes the EntityManager cached in DatabaseManager, so importers built this way share one
	 * instance unless setEntityManager replaces it.
	 */
	public AbstractCSVImportCommand(String fileExtension) {
		chooser = FileChoosing.createFileChoosing(fileExtension);
		entityManager = DatabaseManager.getEntityManager();
	}

	@Override
	public void execute() {
		try {
			File csvFile = chooser.promptExistingFile();
			// A null file means the prompt returned no choice; any failure during the import is
			// printed here and not passed on.
			if (csvFile != null) {
				System.out.println("Importing " + csvFile);
				importCsv(csvFile);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole file is one transaction: a row that fails to parse or persist is only counted as
	 * skipped, and all other rows are still committed. An empty file rolls back before any hook
	 * runs, and so does a failing hook or read; the file is closed in any case.
	 */
	private void importCsv(File csvFile) throws NumberFormatException, IOException {
		System.out.println("Starting transaction...");
		entityManager.getTransaction().begin();

		BufferedReader buf = null;
		try {
			buf = new BufferedReader(new InputStreamReader(new FileInputStream(csvFile), Charset.forName(charset)));

			// read header line
			String line;
			if ((line = buf.readLine()) == null) {
				System.out.println("Empty file");
				entityManager.getTransaction().rollback();
				return;
			}
			// The header is split by the same rules as data lines and is handed over before
			// preProcessing and before any entity is created.
			processHeader(safeSplit(line));

			preProcessing(csvFile);

			int count = 0;
			int skips = 0;
			List<T> entities = new LinkedList<T>();
			while ((line = buf.readLine()) != null) {
				// An exception from splitting, createEntity or persisting only counts this line as
				// skipped; reading continues in the same transaction.
				try {
					String[] split = safeSplit(line);
					T entity = createEntity(split);
					persistEntity(entity);
					entities.add(entity);
					count++;
				} catch (Exception e) {
					System.err.println("Failed to read/persist line (" + line + "): " + e.getMessage());
					e.printStackTrace();
					skips++;
				}
			}

			// postProcess receives only the entities whose line went through without an exception,
			// in file order.
			postProcess(entities);

			System.out.println("Ending transaction...");
			entityManager.getTransaction().commit();

			System.out.println("Persisted: " + count);
			System.out.println("Skipped: " + skips);
		} finally {
			if (buf != null) {
				buf.close();
			}
			if (entityManager.getTransaction().isActive()) {
				entityManager.getTransaction().rollback();
			}
		}
	}

	private String[] safeSplit(String line) {
		List<String> split = new LinkedList<String>();
		StringBuilder currentField = new StringBuilder();
		ParserState ps = ParserState.FIND_FIELD_END;
		// Example with delimiter ',': a,"b,c",d gives a, b,c and d; a,b, gives only two fields,
		// because an empty last field is not added, while ,b keeps its empty first field.
		for (int i = 0; i < line.length(); i++) {
			String c = line.substring(i, i+1);
			if (c.equals(delimitter) && ps.equals(ParserState.FIND_FIELD_END)) {
				split.add(currentField.toString());
				currentField = new StringBuilder();
			} else if (c.equals(COMMENTATOR)) {
				if (ps.equals(ParserState.FIND_FIELD_END)) {
					ps = ParserState.FIND_COMMENT_END;
				} else if (ps.equals(ParserState.FIND_COMMENT_END)) {
					ps = ParserState.FIND_FIELD_END;
				}
			} else {
				currentField.append(c);
			}
		}
		if (currentField.length() > 0) {
			split.add(currentField.toString());
		}
		return split.toArray(new String[split.size()]);
	}
	
	private enum ParserState {FIND_FIELD_END,FIND_COMMENT_END;}

	protected void persistEntity(T entity) {
		entityManager.persist(entity);
	}

	protected abstract void preProcessing(File csvFile);

	protected abstract void postProcess(List<T> entities);

	protected abstract void processHeader(String[] header);

	protected abstract T createEntity(String[] split);

	/**
	 * Cuts strings longer than MAX_STRING_LENGTH to their first 250 characters; null and shorter
	 * strings come back as given.
	 */
	protected String shorten(String label) {
		if (label != null && label.length() > MAX_STRING_LENGTH) {
			return label.substring(0, MAX_STRING_LENGTH);
		}
		return label;
	}

	/**
	 * Null or empty text gives 0. Double quotes are removed first, so "42" parses to 42. Other
	 * non-numeric text throws NumberFormatException, which during an import marks the line as
	 * skipped.
	 */
	protected int parseInt(String string) {
		if (string == null || string.length() == 0) {
			return 0;
		}
		string = string.replaceAll("\"", "");
		return Integer.parseInt(string);
	}

	/**
	 * Same rules as parseInt, with the range of a long.
	 */
	protected long parseLong(String string) {
		if (string == null || string.length() == 0) {
			return 0;
		}
		string = string.replaceAll("\"", "");
		return Long.parseLong(string);
	}

	public String getDelimitter() {
		return delimitter;
	}

	public void setDelimitter(String delimitter) {
		this.delimitter = delimitter;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

}
