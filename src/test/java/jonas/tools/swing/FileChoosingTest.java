/*
 * Drives FileChoosing's open and save dialogs: each prompt blocks in a FutureTask on another
 * thread. Meanwhile the test finds the JFileChooser in the titled window, checks its single
 * extension filter, and approves a file or cancels.
 */
package jonas.tools.swing;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jonas.TestSupport;

public class FileChoosingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens the prompt, then approves the file or, given null, cancels. */
	private File prompt(Callable<File> prompt, String title, File choice) throws Exception {
		FutureTask<File> result = new FutureTask<File>(prompt);
		new Thread(result).start();
		JFileChooser chooser = TestSupport.find(TestSupport.waitForWindow(title), JFileChooser.class).get(0);
		FileFilter filter = chooser.getFileFilter();
		assertEquals("csv, txt, ... -Files", filter.getDescription());
		assertArrayEquals(new FileFilter[] { filter }, chooser.getChoosableFileFilters());
		// Changes to the chooser are made on the Swing event thread.
		SwingUtilities.invokeAndWait(() -> {
			if (choice != null) {
				chooser.setSelectedFile(choice);
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
		});
		// get waits until the prompt method has returned the chosen file, or null after a cancel.
		return result.get();
	}

	@Test
	public void promptsShowOnlyFoldersAndTheExtensions() throws Exception {
		FileChoosing fc = FileChoosing.createFileChoosing("csv", "txt");
		// The upper-case extension must still pass the csv filter.
		File data = tmp.newFile("data.CSV");
		assertEquals(data, prompt(fc::promptExistingFile, "Open", data));
		assertNull(prompt(fc::promptExistingFile, "Open", null));
		File target = new File(tmp.getRoot(), "new.txt");
		assertEquals(target, prompt(fc::promptNewFile, "Save", target));

		SimpleFileFilter filter = new SimpleFileFilter();
		filter.addExtension("txt");
		assertTrue(filter.accept(tmp.getRoot()));
		assertTrue(filter.accept(new File("a.TXT")));
		assertFalse(filter.accept(new File("a.pdf")));
		// A folder passes. An extension matches ignoring case, but only after a dot, so a file
		// named just "txt" fails.
		assertFalse(filter.accept(new File("txt")));
	}
}
