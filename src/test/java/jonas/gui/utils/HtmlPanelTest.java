/*
 * Checks HtmlPanel.main and HelpDialog by writing small HTML files and polling the shown editor
 * pane until the expected text appears. A pane's content may arrive after the call that shows it
 * returns, which is why the polling is needed. HelpDialog is titled "Hilfe - " plus the file name
 * without its extension. For a missing file it shows a "Fehler" window and stays hidden.
 */
package jonas.gui.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

import jonas.TestSupport;
import jonas.tools.data.FileOperations;
import jonas.tools.help.HelpDialog;

public class HtmlPanelTest {

	/** The pane's text, read on the event thread under the document's lock, where a load can't change it. */
	private static String textOf(JEditorPane pane) throws Exception {
		// A one-element array carries the text out of the lambda run on the event thread.
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			Document doc = pane.getDocument();
			doc.render(() -> {
				try {
					text[0] = doc.getText(0, doc.getLength());
				} catch (BadLocationException e) {
					throw new IllegalStateException(e);
				}
			});
		});
		return text[0];
	}

	/** Waits up to ten seconds for the text to show in the pane. */
	private static void waitForText(JEditorPane pane, String text) throws Exception {
		// 200 tries at 50 ms give the ten seconds; the loop stops early once the text is there.
		for (int i = 0; i < 200 && !textOf(pane).contains(text); i++) {
			Thread.sleep(50);
		}
		// Reads again so that a failure message shows what the pane actually holds.
		assertTrue(textOf(pane), textOf(pane).contains(text));
	}

	@Test
	public void mainShowsFooThenBar() throws Exception {
		File foo = new File("foo.html"), bar = new File("bar.html");
		// The pages are written to the working directory; the test refuses to run if either
		// exists, so the deletes in finally remove only its own files.
		assertFalse("foo.html is the test's own", foo.exists() || bar.exists());
		try {
			FileOperations.writeStringsToFile(Arrays.asList("<html><body><h1>Foo Seite</h1></body></html>"), foo);
			FileOperations.writeStringsToFile(Arrays.asList("<html><body><h1>Bar Seite</h1></body></html>"), bar);
			HtmlPanel.main(new String[0]);
			JFrame frame = (JFrame) TestSupport.waitForWindow("foo");
			HtmlPanel panel = TestSupport.find(frame, HtmlPanel.class).get(0);
			// The window is titled "foo", yet the pane is expected to end on the bar page.
			waitForText((JEditorPane) panel.getViewport().getView(), "Bar Seite");
			frame.dispose();
		} finally {
			foo.delete();
			bar.delete();
		}
	}

	@Test
	public void helpDialogShowsItsFileOrAnError() throws Exception {
		File help = File.createTempFile("hilfe", ".html");
		FileOperations.writeStringsToFile(Arrays.asList("<html><body>Hilfetext</body></html>"), help);
		JFrame owner = new JFrame("owner");
		HelpDialog dialog = new HelpDialog(help, owner);
		assertEquals("Hilfe - " + FileOperations.filenameOf(help), dialog.getTitle());
		assertTrue(dialog.isShowing());
		waitForText(TestSupport.find(dialog, JEditorPane.class).get(0), "Hilfetext");
		dialog.dispose();
		help.delete();
		// The file is gone now; the constructor runs on its own thread because the test must close
		// the "Fehler" window before get() can return the dialog.
		FutureTask<HelpDialog> unreadable = new FutureTask<HelpDialog>(() -> new HelpDialog(help, owner));
		new Thread(unreadable).start();
		((JDialog) TestSupport.waitForWindow("Fehler")).dispose();
		assertFalse(unreadable.get().isVisible());
	}
}
