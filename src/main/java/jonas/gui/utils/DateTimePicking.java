package jonas.gui.utils;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JMonthChooser;
import com.toedter.calendar.JYearChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.YearMonth;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import jonas.tools.data.structures.Pointer;

import net.miginfocom.swing.MigLayout;

/**
 * Helping methods for picking a date together with a time
 * 
 *
 */
public class DateTimePicking 
{
	/**
	 * Use a dialog to pick a date, including time, in one JDialog.
	 * 
	 * @param defaultDate Date to use as default value 
	 * @return user selected date in form of a java.util.Date
	 */
	public static Date showDateTimePicker(Date defaultDate) {
		final JDialog jd = new JDialog((JFrame)null, "Datums-/Zeitwahl", true);
		jd.setLayout(new MigLayout());
		jd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		if(defaultDate == null){
			defaultDate = new Date();
		}
		final JCalendar jc = new JCalendar(defaultDate);
		jd.add(jc, "span, wrap");
		// Only the time of day is read from this spinner; its date part is discarded below.
		final JSpinner timeSpinner = new JSpinner( new SpinnerDateModel() );
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(timeSpinner, "HH:mm:ss");
        timeSpinner.setEditor(timeEditor);
        timeSpinner.setValue(defaultDate);
        jd.add(timeSpinner, "width 50%");
		JButton choose = new JButton("OK");
		choose.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				jd.setVisible(false);
			}
		});
		jd.add(choose, "width 50%, align right");
		jd.pack();
		jd.setVisible(true);
		// The date is read whether OK was pressed or the window was closed.
		Date returnDate = jc.getDate();
		Date returnTime = (Date) timeSpinner.getValue();
		@SuppressWarnings("deprecation")
		int hours = returnTime.getHours();
		@SuppressWarnings("deprecation")
		int minutes = returnTime.getMinutes();
		@SuppressWarnings("deprecation")
		int seconds = returnTime.getSeconds();
		// The spinner's hours, minutes and seconds are copied onto the calendar's day. The Date
		// from jc is changed in place, and its milliseconds are kept.
		returnDate.setHours(hours);
		returnDate.setMinutes(minutes);
		returnDate.setSeconds(seconds);
		return returnDate;
	}
	
	/**
	 * Use a dialog to pick a year and a month
	 * 
	 * @param defaultDate Default value to use. only the month and year section is set
	 * @return user selected date in form of a java.util.Date (with year and month as selected)
	 */
	public static Date showYearMonthPicker(Date defaultDate) {
		return showYearMonthPicker(defaultDate, "Monatswahl");
	}
	
	/**
	 * Use a dialog to pick a year and a month
	 * 
	 * @param defaultDate Default value to use. only the month and year section is set
	 * @param title Title of dialog
	 * @return user selected date in form of a java.util.Date (with year and month as selected)
	 */
	public static Date showYearMonthPicker(Date defaultDate, String title) {
		final JDialog jd = new JDialog((JFrame)null, title, true);
		jd.setLayout(new MigLayout());
		jd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		if(defaultDate == null){
			defaultDate = new Date();
		}
		// Stays false when the window is closed, so the method then returns null.
		final Pointer<Boolean> picked = new Pointer<Boolean>(false);
		final JYearChooser yearChooser = new JYearChooser();
		yearChooser.setYear(defaultDate.getYear() + 1900);
		jd.add(yearChooser);
		final JMonthChooser monthChooser = new JMonthChooser();
		monthChooser.setMonth(defaultDate.getMonth());
		jd.add(monthChooser);
		JButton choose = new JButton("OK");
		choose.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				picked.setObject(true);
				jd.setVisible(false);
			}
		});
		jd.add(choose);
		jd.pack();
		jd.setVisible(true);
		if(picked.getObject()){
			int year = yearChooser.getValue();
			int mon = monthChooser.getMonth();
			// The caller's defaultDate object is changed and returned. Its day and time of day are
			// kept.
			int day = defaultDate.getDate();
			defaultDate.setDate(1);
			defaultDate.setYear(year-1900);
			// Date months count from 0. The day is kept; a day the month lacks, such as a 31st
			// in a 30-day month, becomes its last day.
			defaultDate.setMonth(mon);
			defaultDate.setDate(Math.min(day, YearMonth.of(year, mon + 1).lengthOfMonth()));
			return defaultDate;
		}
		return null;
	}
	
	
	public static void main(String[] args){
		Date d = showDateTimePicker(null);
		System.out.println("Selected: "+d);
		
		d = showYearMonthPicker(null, "W\u00e4hle weise!");
		System.out.println("Selected: "+d);
		
		System.exit(0);
	}
}
