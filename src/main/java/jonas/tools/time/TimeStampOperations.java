/*
 * Turns millisecond timestamps into text: the time or date in the default locale's format, or a
 * compact yyMMdd_HHmm stamp for file names, read in the local time zone.
 */
package jonas.tools.time;

import java.text.DateFormat;
import java.util.Date;

public class TimeStampOperations {
	
	public static String formatTime(long ts){
		DateFormat df = DateFormat.getTimeInstance();
		return df.format(new Date(ts));
	}

	public static String formatDate(long ts){
		DateFormat df = DateFormat.getDateInstance();
		return df.format(new Date(ts));
	}
	
	/**
	 * Format like 100101_2015 -> if you call it at the 1st of January at 20:15 of
	 * the year 2010. 
	 */
	public static String formatFilename(long currentTimeMillis) {
		StringBuffer bu = new StringBuffer();
		Date date = new Date(currentTimeMillis);
		
		// getYear counts from 1900 and getMonth from 0, so 7 March 2024 at 09:05 gives "24", "03",
		// "07", "09", "05" and the stamp "240307_0905".
		String year = (date.getYear()+1900)+""; 
		bu.append(year.substring(2,4));
		bu.append(expand((date.getMonth()+1)+""));
		bu.append(expand(date.getDate()+""));
		bu.append("_");
		bu.append(expand((date.getHours())+""));
		bu.append(expand(date.getMinutes()+""));
		
		return bu.toString();
	}

	private static String expand(String digit) {
		// append leading zero if necessary
		return digit.length() < 2 ? "0"+digit: digit;
	}

	public static void main(String[] args) {
		System.out.println(formatFilename(System.currentTimeMillis()));
	}
}
