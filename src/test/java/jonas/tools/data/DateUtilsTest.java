/*
 * Checks DateUtils: main prints seven lines, the third a "blah_" log file name with no colon, dot
 * or space in its stamp, and the last two a comparison result. compareDateStrings orders
 * "dd.MM.yyyy" strings by date. The pretty formats use German month names and Berlin time.
 */
package jonas.tools.data;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

import jonas.TestSupport;

public class DateUtilsTest {

	@Test
	public void mainComparesDatesNotText() throws Exception {
		String[] lines = TestSupport.captureOut(() -> DateUtils.main(new String[0])).split("\\R");
		assertEquals(7, lines.length);
		assertTrue(lines[2], lines[2].matches("blah_[^:.\\s]+\\.log"));
		assertEquals("-1", lines[5]);
		assertEquals("1", lines[6]);
	}

	@Test
	public void datesAreParsedDayMonthYear() {
		// As text "01.03" sorts before "14.02", but 1 March is the later date.
		assertTrue(DateUtils.compareDateStrings("01.03.2018", "14.02.2018") > 0);
		assertTrue(DateUtils.compareDateStrings("14.02.2018", "01.03.2018") < 0);
		Calendar c = Calendar.getInstance();
		c.setTime(DateUtils.date("14.02.2018"));
		assertEquals(14, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
		assertEquals(2018, c.get(Calendar.YEAR));
	}

	@Test
	public void prettyDatesAreGermanInBerlinTime() {
		// Time 0 is 01:00 in Berlin winter time; 86400000 ms is one day later.
		assertEquals("1. Januar 1970, 01:00:00", DateUtils.getLongPrettyDate(0));
		assertEquals("01.01.1970, 01:00:01", DateUtils.getSmallPrettyDate(1));
		assertEquals("2. Januar 1970", DateUtils.getLongPrettyDateWithoutTime(86400000L));
		assertEquals("01.01.1970", DateUtils.getSmallPrettyDateWithoutTime(0L));
	}
}
