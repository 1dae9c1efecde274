package jonas.gui.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Test;

import jonas.TestSupport;
import jonas.tools.data.FileOperations;
import jonas.tools.help.HelpDialog;

public class HtmlPanelTest {

	private static void waitForText(JEditorPane pane, String text) throws InterruptedException {
		for (int i = 0; i < 100 && !pane.getText().contains(text); i++) {
			Thread.sleep(50);
		}
		assertTrue(pane.getText(), pane.getText().contains(text));
	}

	@Test
	public void mainShowsFooThenBar() throws Exception {
		File foo = new File("foo.html"), bar = new File("bar.html");
		assertFalse("foo.html is the test's own", foo.exists() || bar.exists());
		try {
			FileOperations.writeStringsToFile(Arrays.asList("<html><body><h1>Foo Seite</h1></body></html>"), foo);
			FileOperations.writeStringsToFile(Arrays.asList("<html><body><h1>Bar Seite</h1></body></html>"), bar);
			HtmlPanel.main(new String[0]);
			JFrame frame = (JFrame) TestSupport.waitForWindow("foo");
			HtmlPanel panel = TestSupport.find(frame, HtmlPanel.class).get(0);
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
		FutureTask<HelpDialog> unreadable = new FutureTask<HelpDialog>(() -> new HelpDialog(help, owner));
		new Thread(unreadable).start();
		((JDialog) TestSupport.waitForWindow("Fehler")).dispose();
		assertFalse(unreadable.get().isVisible());
	}
}
