/*
 * Drives the blocking date pickers from a background thread while the test thread finds each
 * dialog by title, sets its widgets on the event thread, then presses OK or closes the window.
 * showDateTimePicker takes the day from the calendar and the time of day from the last spinner.
 * showYearMonthPicker replaces only the year and month of the default date and yields null when
 * the dialog is closed. main is checked to print a selected value on its second line.
 */
package jonas.gui.utils;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JMonthChooser;
import com.toedter.calendar.JYearChooser;

import jonas.TestSupport;

public class DateTimePickingTest {

	/**
	 * Months are zero-based as in GregorianCalendar, so date(2020, 0, 1, 8, 0, 0) is 1 January
	 * 2020, 08:00.
	 */
	private static Date date(int y, int m, int d, int h, int min, int s) {
		return new GregorianCalendar(y, m, d, h, min, s).getTime();
	}

	@Test
	public void dayFromTheCalendarTimeFromTheSpinner() throws Exception {
		AtomicReference<Date> picked = new AtomicReference<Date>();
		// The picker returns only after its dialog closes, so it runs off the test thread and
		// hands the result back through the AtomicReference.
		Thread t = TestSupport.inBackground(() -> picked.set(DateTimePicking.showDateTimePicker(date(2020, 0, 1, 8, 0, 0))));
		Window dialog = TestSupport.waitForWindow("Datums-/Zeitwahl");
		// The calendar gets 15 June 2021 23:59:59 and the last spinner 14:30:05 on another day;
		// the expected 15 June 2021 14:30:05 shows which part comes from which widget.
		SwingUtilities.invokeAndWait(() -> {
			TestSupport.find(dialog, JCalendar.class).get(0).setDate(date(2021, 5, 15, 23, 59, 59));
			TestSupport.find(dialog, JSpinner.class).get(TestSupport.find(dialog, JSpinner.class).size() - 1)
					.setValue(date(1999, 1, 1, 14, 30, 5));
		});
		TestSupport.press(dialog, "OK");
		// The join is bounded, so a dialog that does not close leaves picked empty and the
		// assertion fails instead of hanging.
		t.join(5000);
		assertEquals(date(2021, 5, 15, 14, 30, 5), picked.get());
	}

	private Date pickMonth(boolean ok, Date defaultDate, int month) throws Exception {
		AtomicReference<Date> picked = new AtomicReference<Date>();
		Thread t = TestSupport.inBackground(() -> picked.set(DateTimePicking.showYearMonthPicker(defaultDate)));
		Window dialog = TestSupport.waitForWindow("Monatswahl");
		SwingUtilities.invokeAndWait(() -> {
			TestSupport.find(dialog, JYearChooser.class).get(0).setValue(2019);
			TestSupport.find(dialog, JMonthChooser.class).get(0).setMonth(month);
		});
		TestSupport.okOrClose(dialog, ok, t);
		return picked.get();
	}

	@Test
	public void yearMonthPickerSetsYearAndMonthOnOkOnly() throws Exception {
		// The default is 10 July 2024 09:00; picking 2019 and March gives 10 March 2019 09:00,
		// keeping the day and the time.
		assertEquals(date(2019, Calendar.MARCH, 10, 9, 0, 0), pickMonth(true, date(2024, 6, 10, 9, 0, 0), Calendar.MARCH));
		// Closing instead of OK gives null, here with a null default date.
		assertNull(pickMonth(false, null, Calendar.MARCH));
		// a 31st becomes the last day of a shorter month
		assertEquals(date(2019, Calendar.APRIL, 30, 9, 0, 0), pickMonth(true, date(2024, 0, 31, 9, 0, 0), Calendar.APRIL));
	}

	@Test
	public void mainPicksADateThenAMonth() throws Exception {
		String out = TestSupport.captureOut(() -> {
			Thread t = TestSupport.mainWithoutExit(() -> DateTimePicking.main(new String[0]));
			TestSupport.press(TestSupport.waitForWindow("Datums-/Zeitwahl"), "OK");
			TestSupport.press(TestSupport.waitForWindow("W\u00e4hle weise!"), "OK");
			t.join(5000);
		});
		// Splits on any line break; there must be exactly two lines, and the second must name a
		// selection other than null.
		String[] lines = out.split("\\R");
		assertEquals(2, lines.length);
		assertTrue(lines[1], lines[1].startsWith("Selected: ") && !lines[1].endsWith("null"));
	}
}
