/*
 * Exercises CheckboxDataPicker and ComboboxDataPicker with three value/label pairs. Each picker
 * starts on a background thread, its dialog is found by title, and boxes or items are changed on
 * the event thread before OK is pressed or the window closed. On OK the checkbox picker returns
 * the values of the ticked pairs in list order and the combobox picker the value of the chosen
 * pair. Closing yields null. Both mains print a "Selected: " line.
 */
package jonas.gui.utils;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import jonas.TestSupport;
import jonas.tools.data.structures.Pair;

public class PickersTest {

	/**
	 * Integer values with German labels; the pickers hand back the values.
	 */
	private static final List<Pair<Integer, String>> DATA = Arrays.asList(new Pair<Integer, String>(1, "Eins"),
			new Pair<Integer, String>(2, "Zwei"), new Pair<Integer, String>(3, "Drei"));

	/** Shows the picker, lets the user untick the boxes given, then press OK or close. */
	private List<Integer> pickCheckboxes(boolean ok, int... untick) throws Exception {
		AtomicReference<List<Integer>> result = new AtomicReference<List<Integer>>();
		Thread t = TestSupport.inBackground(() -> result.set(CheckboxDataPicker.showDataPicker(DATA, "Pick")));
		Window dialog = TestSupport.waitForWindow("Pick");
		// The boxes come in list order and all start ticked, which is why unticking index 1 leaves
		// [1, 3].
		List<JCheckBox> boxes = TestSupport.find(dialog, JCheckBox.class);
		for (int i : untick) {
			// Each click toggles one box, done on the event thread.
			SwingUtilities.invokeAndWait(boxes.get(i)::doClick);
		}
		TestSupport.okOrClose(dialog, ok, t);
		return result.get();
	}

	@Test
	public void checkboxPickerReturnsTheTickedValuesInOrder() throws Exception {
		assertEquals(Arrays.asList(1, 3), pickCheckboxes(true, 1));
		// Unticking all three gives an empty list, not null; null is kept for closing the dialog.
		assertEquals(Arrays.asList(), pickCheckboxes(true, 0, 1, 2));
		assertNull(pickCheckboxes(false));
	}

	private Object pickCombobox(boolean ok) throws Exception {
		AtomicReference<Object> result = new AtomicReference<Object>();
		Thread t = TestSupport.inBackground(() -> result.set(ComboboxDataPicker.showDataPicker(DATA, "Combo")));
		Window dialog = TestSupport.waitForWindow("Combo");
		// Selecting the label "Drei" makes the picker return its value 3.
		SwingUtilities.invokeAndWait(() -> TestSupport.find(dialog, JComboBox.class).get(0).setSelectedItem("Drei"));
		TestSupport.okOrClose(dialog, ok, t);
		return result.get();
	}

	@Test
	public void comboboxPickerReturnsTheChosenValue() throws Exception {
		assertEquals(3, pickCombobox(true));
		assertNull(pickCombobox(false));
	}

	@Test
	public void mainsPrintWhatWasPicked() throws Exception {
		String out = TestSupport.captureOut(() -> {
			Thread t = TestSupport.mainWithoutExit(() -> CheckboxDataPicker.main(new String[0]));
			Window dialog = TestSupport.waitForWindow("Pick it");
			// Clicking the first box in main's own dialog leaves [2] in the printed list.
			SwingUtilities.invokeAndWait(TestSupport.find(dialog, JCheckBox.class).get(0)::doClick);
			TestSupport.press(dialog, "OK");
			t.join(5000);
			t = TestSupport.mainWithoutExit(() -> ComboboxDataPicker.main(new String[0]));
			TestSupport.press(TestSupport.waitForWindow("Pick it"), "OK");
			t.join(5000);
		});
		// One output line per main, in the order they ran.
		assertEquals(Arrays.asList("Selected: [2]", "Selected: 1"), Arrays.asList(out.split("\\R")));
	}
}
