/*
 * Checks the yyMMdd_HHmm stamp from formatFilename for two fixed times, and the shape of the stamp
 * that main prints.
 */
package jonas.tools.time;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import jonas.TestSupport;

public class TimeStampOperationsTest {

	@Test
	public void filenameHasDateAndMinute() throws Exception {
		long t = new GregorianCalendar(2010, Calendar.JANUARY, 1, 20, 15, 59).getTimeInMillis();
		// Seconds are dropped, not rounded: 20:15:59 gives 2015. The next case shows zero padding.
		assertEquals("100101_2015", TimeStampOperations.formatFilename(t));
		assertEquals("091231_0705", TimeStampOperations.formatFilename(new GregorianCalendar(2009, Calendar.DECEMBER, 31, 7, 5).getTimeInMillis()));
		assertTrue(TestSupport.captureOut(() -> TimeStampOperations.main(new String[0])).trim().matches("\\d{6}_\\d{4}"));
	}
}
