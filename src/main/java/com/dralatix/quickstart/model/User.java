/*
 * Keeps the signed-in user's identity, token and flags in shared preferences through
 * QMSharePreferenceUtility with Globals.context, as static accessors only. The token, attendee id,
 * name, email and chosen-event flag are stored once for the whole app. The logged-in,
 * photo-disclaimer and schedule-download flags get the current event context name as a prefix, so
 * each event keeps its own value. The email, message and phone contact settings are not in
 * preferences: they are read from and saved to the Attendee record for the stored attendee id, so
 * that id must be stored first.
 */
package com.dralatix.quickstart.model;

import android.content.Context;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.QMSharePreferenceUtility;

public class User {

	/**
	 * Preference keys; the logged-in, photo-disclaimer and schedule-download keys are joined to an
	 * event context name before use.
	 */
	private static final String k_ATTENDEE_ID                 	= "user_attendeeId";
	private static final String k_USER_NAME                     = "user_name";
	private static final String k_USER_EMAIL                    = "user_email";
	private static final String k_LOGGED_IN                     = "loggedIn";
	private static final String k_PHOTO_UPLOAD_DISCLAIMER       = "photoDisclaimer";
	private static final String k_HAS_CHOSEN_EVENT              = "userHasChosenEvent";
	private static final String k_MYSCHEDULE_DOWNLOAD_IND       = "myScheduleDownloadInd";
	private static final String k_AUTHENTICATION_TOKEN       	= "token";

	/**
	 * Returns "" when no token has been stored, and also after logout.
	 */
	public static String getUserAuthenticationToken() {
		return QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, k_AUTHENTICATION_TOKEN, "");
	}

	public static void setUserAuthenticationToken(String token) {
        QMSharePreferenceUtility.putStringSharedPreferences(Globals.context, k_AUTHENTICATION_TOKEN, token);
	}
	
	public static String getUserAttendeeId() {
		return QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, k_ATTENDEE_ID, "");
	}

	public static String getUserName() {
		return QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, k_USER_NAME, "");
	}

	public static String getUserEmail() {
		return QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, k_USER_EMAIL, "");
	}

	/**
	 * Uses the current event context name, with "Default" passed to DatabaseInfo as the fallback
	 * argument.
	 */
	public static boolean getUserLoggedIn() {
		return getUserLoggedIn(DatabaseInfo.getCurrentContextName("Default"));
	}

	/**
	 * The key is the event name followed by "loggedIn", so "summit" reads "summitloggedIn" and
	 * each event keeps its own login flag, false if never set.
	 */
	public static boolean getUserLoggedIn(String eventShortName) {
		return QMSharePreferenceUtility.getBooleanSharedPreferences(Globals.context, eventShortName + k_LOGGED_IN, false);
	}
	
	public static boolean getUserHasChosenEvent() {
		return QMSharePreferenceUtility.getBooleanSharedPreferences(Globals.context, k_HAS_CHOSEN_EVENT, false);
	}

	public static void setUserEmail(String email) {
		QMSharePreferenceUtility.putStringSharedPreferences(Globals.context, k_USER_EMAIL, email);
	}

	/**
	 * Stored per event, so seeing the disclaimer in one event does not mark it seen in another.
	 */
	public static boolean getUserHadSeenPhotoUploadDisclaimer() {
		return QMSharePreferenceUtility.getBooleanSharedPreferences(Globals.context, DatabaseInfo.getCurrentContextName("Default") + k_PHOTO_UPLOAD_DISCLAIMER, false);
	}

	/**
	 * readOnce uses the stored per-event flag, true until something sets it; local always gives
	 * false; any other schedule type, or an unset one, gives true.
	 */
	public static boolean getUserShouldDownloadMySchedule() {
		boolean shouldDownloadMySchedule = true;
		
		if(MySchedule.MYSCHEDULE_TYPE.readOnce.equals(Globals.SETTINGS_MYSCHEDULE_TYPE)) {
			shouldDownloadMySchedule = QMSharePreferenceUtility.getBooleanSharedPreferences(Globals.context, DatabaseInfo.getCurrentContextName("Default") + k_MYSCHEDULE_DOWNLOAD_IND, true);
		} else if(MySchedule.MYSCHEDULE_TYPE.local.equals(Globals.SETTINGS_MYSCHEDULE_TYPE)) {
			shouldDownloadMySchedule = false;
		}
		
		return shouldDownloadMySchedule;
	}
	
	/**
	 * Only getUserShouldDownloadMySchedule reads this flag back, and only when the type is
	 * readOnce.
	 */
	public static void setUserShouldDownloadMySchedule( boolean shouldDownloadMySchedule) {
		QMSharePreferenceUtility.putBooleanSharedPreferences(Globals.context, DatabaseInfo.getCurrentContextName("Default") + k_MYSCHEDULE_DOWNLOAD_IND, shouldDownloadMySchedule);
	}
	
	public static void setUserHadSeenPhotoUploadDisclaimer(boolean flag) {
		QMSharePreferenceUtility.putBooleanSharedPreferences(Globals.context, DatabaseInfo.getCurrentContextName("Default") + k_PHOTO_UPLOAD_DISCLAIMER, flag);
	}
	
	public static void setUserName(String username) {
		QMSharePreferenceUtility.putStringSharedPreferences(Globals.context, k_USER_NAME, username);
	}

	public static void setUserAttendeeId(String attendeeId) {
		QMSharePreferenceUtility.putStringSharedPreferences(Globals.context, k_ATTENDEE_ID, attendeeId);
	}
	
	public static void setUserLoggedIn(boolean isLogin) {
		setUserLoggedIn(isLogin, DatabaseInfo.getCurrentContextName("Default"));
	}

	public static void setUserLoggedIn(boolean isLogin, String eventShortName) {
		QMSharePreferenceUtility.putBooleanSharedPreferences(Globals.context, eventShortName + k_LOGGED_IN, isLogin);
	}
	
	public static void setUserHasChosenEvent(boolean hasChosenEvent) {
		QMSharePreferenceUtility.putBooleanSharedPreferences(Globals.context, k_HAS_CHOSEN_EVENT, hasChosenEvent);
	}

	/**
	 * Clears identity and token and resets the chosen-event flag; the login and schedule flags are
	 * reset only for the current event, while other events' login flags and the photo-disclaimer
	 * flag keep their values.
	 */
	public static void logout(Context context) {
		setUserAttendeeId("");
		setUserEmail("");
		setUserLoggedIn(false);
		setUserShouldDownloadMySchedule(true);
        setUserName("");
        setUserAuthenticationToken("");
        setUserHasChosenEvent(false);
	}

	/**
	 * The attendee id must be stored before the three setting calls, because each of them loads
	 * the Attendee by the stored id.
	 */
	public static void setUser(Attendee user) {
		setUserAttendeeId(user.getString("attendeeId"));
		setUserName(user.getFullName());
		setUserEmail(user.getString("email"));
		
		setUserEmailSetting(user.getInt("allowEmail"));
		setUserMessageSetting(user.getInt("allowMessage"));
		setUserPhoneSetting(user.getInt("allowPhone"));
	}


	/**
	 * Loads the Attendee for the stored id and reads allowEmail; a NullPointerException during the
	 * read is swallowed, so the result is 0.
	 */
	public static int getUserEmailSetting() {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		
		int i=0;
		
		try {
			i = attendee.getInt("allowEmail");
		} catch (NullPointerException e) {
		}
		
		return i;
	}

	public static int getUserMessageSetting() {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		
		int i=0;
		
		try {
			i = attendee.getInt("allowMessage");
		} catch (NullPointerException e) {
		}
		
		return i;
	}

	public static int getUserPhoneSetting() {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);
		
		int i=0;
		
		try {
			i = attendee.getInt("allowPhone");
		} catch (NullPointerException e) {
		}
		
		return i;
		
	}
	
	/**
	 * Writes allowEmail as text on the stored attendee's record; if save throws, the stack trace
	 * is printed and the value is not persisted.
	 */
	public static void setUserEmailSetting(int _setting) {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);

		attendee.setValue("allowEmail",Integer.toString(_setting));

		try {
			attendee.save();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setUserMessageSetting(int _setting) {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);

		attendee.setValue("allowMessage",Integer.toString(_setting));

		try {
			attendee.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setUserPhoneSetting(int _setting) {
		String attendeeId = getUserAttendeeId();
		Attendee attendee = new Attendee(attendeeId);

		attendee.setValue("allowPhone",Integer.toString(_setting));

		try {
			attendee.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies message, then email, then phone; each call loads and saves the attendee separately,
	 * so a failed save affects only that one setting.
	 */
	public static void setUserSettings(int allowEmail, int allowMessage, int allowPhone) {
		setUserMessageSetting(allowMessage);
		setUserEmailSetting(allowEmail);
		setUserPhoneSetting(allowPhone);
	}
}
