/*
 * Formats and parses dates in German style. Timestamps come in two units: getTimestamp returns
 * seconds, and getLongPrettyDate and getSmallPrettyDate multiply by 1000, while the WithoutTime
 * variants take milliseconds, as main shows by passing getTimestamp() * 1000. The formatters fix
 * the zone to Europe/Berlin. date(String) parses day.month.year text, and compareDateStrings
 * compares the parsed dates by time rather than as text.
 */
package jonas.tools.data;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

  public static String getFilenameWithDateAppended(String filename, String ext) {
    // Uses the default locale and zone; if that format gives "01.03.2018 14:05:09", the result for
    // ("blah", "log") is "blah_01-03-2018-14-05-09.log". Only colons, dots and whitespace are
    // replaced.
    String date = DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()));
    date = date.replaceAll(":", "-");
    date = date.replaceAll("\\.", "-");
    date = date.replaceAll("\\s", "-");
    return filename + "_" + date + "." + ext;
  }

  public static String getLongPrettyDate(long timestamp) {
    DateFormat dg = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM,
        Locale.GERMAN);
    dg.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
    return dg.format(new Date(timestamp * 1000));
  }

  public static String getLongPrettyDateWithoutTime(long timestamp) {
    DateFormat dg = DateFormat.getDateInstance(DateFormat.LONG, Locale.GERMAN);
    dg.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
    // Unlike the two methods with time, this timestamp is already in milliseconds.
    return dg.format(new Date(timestamp));
  }

  public static String getSmallPrettyDate(long timestamp) {
    DateFormat dg = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
        Locale.GERMAN);
    dg.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
    return dg.format(new Date(timestamp * 1000));
  }

  public static long getTimestamp() {
    return System.currentTimeMillis() / 1000;
  }

  /**
   * The month is zero-based as in Calendar, so 0 is January. The time is midnight, so the same day
   * gives the same Date.
   */
  public static Date date(int day, int month, int year) {
    Calendar calendar = Calendar.getInstance(Locale.GERMANY);
    calendar.clear();
    // The calendar is lenient, so day 32 of month 0 rolls over into 1 February. The zone is the
    // JVM default, not Europe/Berlin.
    calendar.set(year, month, day);
    return calendar.getTime();
  }

  public static String getSmallPrettyDateWithoutTime(long timestamp) {
    return DateUtils.getSmallPrettyDateWithoutTime(new Date(timestamp));
  }

  public static String getSmallPrettyDateWithoutTime(Date date) {
    DateFormat dg = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN);
    dg.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
    return dg.format(date);
  }

  public static int compareDateStrings(String d1, String d2) {
    return DateUtils.date(d1).compareTo(DateUtils.date(d2));
  }

  public static Date date(String dateStr) {
    String[] split = dateStr.split("\\.");
    // "14.02.2018" becomes date(14, 1, 2018). Fewer than three dot-separated parts throw
    // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
    return DateUtils.date(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
  }

  public static void main(String[] args) {
    System.out.println(DateUtils.getLongPrettyDate(DateUtils.getTimestamp()));
    System.out.println(DateUtils.getSmallPrettyDate(DateUtils.getTimestamp()));
    System.out.println(DateUtils.getFilenameWithDateAppended("blah", "log"));
    System.out.println(DateUtils.getLongPrettyDateWithoutTime(DateUtils.getTimestamp() * 1000));
    System.out.println(DateUtils.getSmallPrettyDateWithoutTime(DateUtils.getTimestamp() * 1000));

    String f1 = "01.03.2018";
    String f2 = "14.02.2018";
    // As text, "01.03.2018" sorts before "14.02.2018" ('0' < '1', prints -1). By date it comes
    // after, so the next line prints 1.
    System.out.println(f1.compareTo(f2));
    System.out.println(DateUtils.compareDateStrings(f1, f2));
  }
}
