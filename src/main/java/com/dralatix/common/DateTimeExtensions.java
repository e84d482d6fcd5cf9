/*
 * Formats Unix times (in seconds) and date strings for display, using a time zone kept in
 * preferences. The static tz is read once, when the class loads, from the "globalTimeZone"
 * preference, and formatTime and showDelayedTimeFromDateTime use it. unixTimeFormat,
 * formatDateString and getCurrentDateString use whatever zone their formatter already has. A new
 * zone is applied in two steps: setGlobalTimeZoneCandidate stores an ID, and
 * confirmGlobalTimeZoneCandidateAsNewGlobalTimeZone later promotes it, updating both the
 * preference and tz.
 */
package com.dralatix.common;

import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.QMSharePreferenceUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeExtensions {

	/**
	 * Public and reassignable; the confirm method replaces it, so formatting done after that call
	 * uses the new zone.
	 */
	public static TimeZone tz = TimeZone.getTimeZone(QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, "globalTimeZone"));

	public static final String DEFAULT_DAY_FORMAT = "EEEEE MMMMM dd";

	public static String formatTime(long unixTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
		formatter.setTimeZone(tz);
		// Seconds become milliseconds: 3600 becomes 3,600,000 ms, which prints as 1:00 AM when tz
		// is UTC.
		Date date = new Date(unixTime*1000);
		return formatter.format(date);
	}

	public static String formatTime(long unixTime, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		formatter.setTimeZone(tz);
		Date date = new Date(unixTime*1000);
		return formatter.format(date);
	}


	/*
	 * Convert a unix time in seconds to the desired date time format
	 */
	public static String unixTimeFormat(long unixtime, SimpleDateFormat formatter){
		return formatter.format(new Date(unixtime*1000));
	}

	public static String formatDateString(String dateStr, String dateFormat){
		if (TextUtils.isEmpty(dateStr)) {
			return "";
		} else {
			// Only the first ten characters are read, as yyyy-MM-dd. "2012-06-27" sets year 2012,
			// month 5 (Calendar months start at 0) and day 27, while the time of day stays the
			// current one.
			Calendar cal = Calendar.getInstance();  
			cal.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0,4)));
			cal.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5,7)) - 1 );
			cal.set(Calendar.DATE, Integer.parseInt(dateStr.substring(8,10)));
			Date date = cal.getTime();
			return unixTimeFormat(date.getTime()/1000, new SimpleDateFormat(dateFormat));
		}
	}

	public static String getCurrentDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}

	/*
	 * Show the delays of time, for example, 30 mins ago, 2 hours age, and etc...
	 *
	 */
	public static String showDelayedTimeFromDateTime(long unixTime, String dateFormat){

		// The elapsed time does not depend on a zone; tz applies only to the formatted date below.
		Calendar cal = Calendar.getInstance(tz);
		cal.setTimeInMillis(unixTime*1000);
		Date date = cal.getTime();


		// Math.abs makes a future time count the same as a past one. A difference of exactly 0
		// matches no range and falls through to the formatted date.
		long differenceInSeconds = Math.abs((System.currentTimeMillis() - date.getTime())/1000);
		String strValue;

		if( differenceInSeconds > 0 && differenceInSeconds < 60 ) {
			long timeval = differenceInSeconds/1;
			strValue = (timeval == 1)?timeval + " second ago":timeval + " seconds ago";
		} else if( differenceInSeconds >= 60 && differenceInSeconds < 3600 ) {
			long timeval = differenceInSeconds/60;
			strValue = (timeval == 1)?timeval + " minute ago":timeval + " minutes ago";
		} else if( differenceInSeconds/3600 >= 1 && differenceInSeconds/3600 < 48){
			long timeval = differenceInSeconds/3600;
			strValue = (timeval == 1)?timeval + " hour ago":timeval + " hours ago";
		} else {
			strValue = formatTime(unixTime, dateFormat);
		}
		return strValue;
	}

	public static String getTimeString(int time) {
		int valueForDisplay = time;
		// Days are split off but never printed: 3725 gives "01:02:05", 125 gives "02:05", and
		// 90000 (one day and one hour) gives "01:00:00".
		int totalDays = valueForDisplay / (60 * 60 * 24);
		int totalHours = valueForDisplay / (60 * 60) - (totalDays * 24);
		int totalMinutes = valueForDisplay / 60 - (totalDays * 24 * 60) - (totalHours * 60);
		int totalSeconds = valueForDisplay % 60;

		if(totalHours == 0) {
			return String.format("%02d:%02d", totalMinutes, totalSeconds);
		} else {
			return String.format("%02d:%02d:%02d", totalHours, totalMinutes, totalSeconds);
		}

	}

	/**
	 * 
	 * @param timeZoneCandidate - Time Zone ID
	 */
	public static void setGlobalTimeZoneCandidate(String timeZoneCandidate){
		QMSharePreferenceUtility.putStringSharedPreferences(
				Globals.context,
				"globalTimeZoneCandidate",
				timeZoneCandidate
				);  
	}
	
	/**
	 * Updates the global time zone with the stored global time zone candidate
	 * @return true if successful
	 */
	public static boolean confirmGlobalTimeZoneCandidateAsNewGlobalTimeZone(){
		String timeZoneCandidate = QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, "globalTimeZoneCandidate", "");
		if(TextUtils.isEmpty(timeZoneCandidate)){
			return false;
		} else {
			QMSharePreferenceUtility.putStringSharedPreferences(
					Globals.context, 
					"globalTimeZone", 
					timeZoneCandidate
					);
			DateTimeExtensions.tz = TimeZone.getTimeZone(timeZoneCandidate);
			// Clearing the candidate makes a second confirm return false until a new candidate is
			// set.
			QMSharePreferenceUtility.putStringSharedPreferences(Globals.context, "globalTimeZoneCandidate", "");

			return true;
		}
	}
}
