/*
 * Drives the app through Harness, which starts each activity under Robolectric, runs the main
 * looper and follows the screens that get opened, to check five things: login in front of a
 * component, login before home, the settings round trip to the server, logout, the About page and
 * the nested-app event picker. Each test starts from an emptied data folder and a fresh
 * ConferenceServer, so no state carries over between tests. Some tests rewrite application.xml,
 * which has to happen before launch. Results are read from toasts, the harness stack, User's
 * static login state and the server's rows.
 */
package com.dralatix.conference.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.webkit.WebView;

import com.dralatix.conference.SettingsActivity;
import com.dralatix.conference.briefcase.BriefcaseActivity;
import com.dralatix.conference.databaseInfo.DatabaseInfoActivity;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.start.MainEventActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.QMSharePreferenceUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login, the start chain's branches, settings, About and the event picker, against the stand-in. */
public class LoginTest extends AppTest {
	@Test
	public void componentNeedingLoginAsksForItAndOpensAfterAGoodLogin() {
		h.launch();
		// A component that needs a login opens the login screen rather than itself.
		assertTrue(h.tapHomeIcon(BriefcaseActivity.class.getName()) instanceof LoginActivity);
		h.fillLogin("", "");
		// Empty fields are rejected with a toast and the app does not leave the login screen.
		assertEquals("Please fill in all required fields.", ShadowToast.getTextOfLatestToast());
		assertTrue(h.fillLogin("jane.doe@example.com", "wrong") instanceof LoginActivity);
		assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
		// After a good login, the login screen gives way to the component it was guarding, and the
		// user becomes attendee A1.
		assertTrue(h.fillLogin("jane.doe@example.com", "summit") instanceof BriefcaseActivity);
		assertTrue(User.getUserLoggedIn());
		assertEquals("A1", User.getUserAttendeeId());
	}

	@Test
	public void globalLoginComesBeforeHome() throws Exception {
		// applicationXml throws if the target text is missing, so a changed config file fails here
		// rather than silently testing the default.
		Harness.applicationXml("loginType=\"none\"", "loginType=\"global\"");
		assertTrue(h.launch() instanceof LoginActivity);
		// With a global login, an attendee id is accepted as the user name, and the app then lands
		// on home.
		assertTrue(h.fillLogin("A2", "secret") instanceof MainEventActivity);
	}

	@Test
	public void settingsAskForLoginThenSaveLocallyAndOnTheServer() throws Exception {
		Activity home = h.launchUpdated();
		// Menu item 32 is the settings item that Harness.login also uses; clickMenuItem does not
		// settle, so the next line follows the login screen it starts.
		shadowOf(home).clickMenuItem(32);
		h.settle();
		SettingsActivity settings = (SettingsActivity) h.fillLogin("jane.doe@example.com", "summit");
		CheckBox phone = (CheckBox) settings.findViewById(R.id.settingsPhoneCheckBox);
		assertTrue(!phone.isChecked());
		phone.setChecked(true);
		assertTrue(h.click(R.id.settingsSaveButton) instanceof MainEventActivity);
		// The loop asserts nothing if the server has no A1 row.
		for (JSONObject row : h.server.getRows("Attendees")) {
			if (row.getString("attendeeId").equals("A1")) {
				assertEquals(1, row.getInt("allowPhone"));
			}
		}
		// The user is already logged in, so settings open directly and show the saved phone
		// choice.
		shadowOf(home).clickMenuItem(32);
		h.settle();
		assertTrue(((CheckBox) h.top().findViewById(R.id.settingsPhoneCheckBox)).isChecked());
	}

	@Test
	public void logoutFromSettingsReturnsToTheStart() throws Exception {
		h.launchUpdated();
		h.login("jane.doe@example.com", "summit");
		shadowOf(h.top()).clickMenuItem(32);
		h.settle();
		h.click(R.id.rightMiddleBarButton);
		assertTrue(h.clickDialog(DialogInterface.BUTTON_POSITIVE) instanceof MainEventActivity);
		assertEquals(2, h.stack.size());
		assertTrue(!User.getUserLoggedIn());
	}

	@Test
	public void aboutShowsTheInfoLiteral() {
		Activity home = h.launchUpdated();
		shadowOf(home).clickMenuItem(R.id.main_about);
		h.settle();
		QMWebActivity about = (QMWebActivity) h.top();
		assertTrue(Harness.texts(about).contains("About"));
		// The About page is passed to the WebView as HTML data, so the shadow's last
		// loadDataWithBaseURL call holds its body.
		String page = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("at the convention center in Boston"));
	}

	@Test
	public void nestedAppPicksAnEventFromTheServerList() throws Exception {
		Harness.applicationXml("isNestedApp=\"false\"", "isNestedApp=\"true\"");
		// With isNestedApp true, the launch stops at the event picker, which lists the server's
		// events instead of showing home.
		ListView list = (ListView) h.launch().findViewById(R.id.listView);
		assertTrue(h.top() instanceof DatabaseInfoActivity);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Harness.texts(h.top()).contains("Summit 2012 Europe"));
		// Tapping a row shows that event's description, and its login button picks the event and
		// opens home.
		assertTrue(Harness.texts(h.tapRow(list, 0)).contains("The main conference."));
		assertTrue(h.click(R.id.databaseInfoDetailsLogin) instanceof MainEventActivity);
		// The picked event's database name is saved in shared preferences.
		assertEquals("Default", QMSharePreferenceUtility.getStringSharedPreferences(h.top(), "nameDatabase"));
		assertTrue(User.getUserHasChosenEvent());
	}
}
