/*
 * Exercises DebugConsole through its tab. Messages take a color from their category or from a
 * Color passed directly. The time prefix can be turned off. Freezing holds new lines back until
 * the console is unfrozen. readString shows a prompt and returns the line typed into the tab's
 * input field.
 */
package jonas.debug.console;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jonas.TestSupport;
import jonas.debug.console.swing.DebugConsoleTab;

public class DebugConsoleTest {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Color colorOfRow(JList list, int row) {
		// Asks the list's own renderer for that row's component and reads its foreground, which is
		// the color the row is painted in.
		return list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(row), row, false, false)
				.getForeground();
	}

	private static void waitForRows(ListModel<?> model, int rows) throws InterruptedException {
		// Polls up to 100 times, 20 ms apart, about two seconds in all; it returns without failing
		// and leaves the check to the assertions that follow.
		for (int i = 0; i < 100 && model.getSize() < rows; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void tabShowsColoredMessagesAndReadsTypedLines() throws Exception {
		DebugConsole<String> console = new DebugConsole<String>(Collections.singletonMap("err", Color.RED));
		DebugConsoleTab<String> tab = new DebugConsoleTab<String>(console);
		assertSame(tab, console.getTab());
		JList<?> list = console.getList();
		ListModel<?> rows = list.getModel();
		console.printMessage("err", "kaputt");
		// With the time prepended, the row must contain a digit before ": kaputt " and must end in
		// a space.
		assertTrue(rows.getElementAt(0).toString(), rows.getElementAt(0).toString().matches(".+\\d.*: kaputt $"));
		console.setPrependTime(false);
		console.printMessage("info", "normal");
		console.printMessage(Color.BLUE, "blau");
		assertEquals("normal ", rows.getElementAt(1));
		assertEquals(Color.RED, colorOfRow(list, 0));
		// "info" is not in the color map, so its row is expected in black; "err" is red from the
		// map, and the Color overload paints blue as given.
		assertEquals(Color.BLACK, colorOfRow(list, 1));
		assertEquals(Color.BLUE, colorOfRow(list, 2));

		console.setFreeze(true);
		console.printMessage("info", "a");
		console.printMessage("info", "b");
		// Lines printed while frozen are held back, so the list still has three rows.
		assertEquals(3, rows.getSize());
		console.setFreeze(false);
		waitForRows(rows, 5);
		assertEquals("a b ", rows.getElementAt(3) + "" + rows.getElementAt(4));
		// freezing again before the queue is drained keeps the next line queued
		console.setFreeze(true);
		console.printMessage("info", "c");
		console.setFreeze(false);
		console.setFreeze(true);
		console.printMessage("info", "d");
		// After the short unfreeze, c reaches the list as row six, while d, printed during the
		// second freeze, stays held: exactly 6 rows.
		Thread.sleep(300);
		assertEquals(6, rows.getSize());
		console.setFreeze(false);
		waitForRows(rows, 7);
		assertEquals("c d ", rows.getElementAt(5) + "" + rows.getElementAt(6));

		// readString blocks until a line is entered, so it runs on its own thread inside a
		// FutureTask, and get returns what it read.
		FutureTask<String> read = new FutureTask<String>((Callable<String>) () -> console.readString("err", "Name?"));
		new Thread(read).start();
		// Eight rows means the prompt at index 7 is showing before the answer is typed.
		waitForRows(rows, 8);
		JTextField input = TestSupport.find(tab, JTextField.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			input.setText("Jonas");
			input.postActionEvent();
		});
		assertEquals("Jonas", read.get());
		assertEquals("Name? ", rows.getElementAt(7));
		assertEquals("Jonas ", rows.getElementAt(8));
		// The echoed answer takes the category passed to readString, so it is painted red.
		assertEquals(Color.RED, colorOfRow(list, 8));
	}
}
