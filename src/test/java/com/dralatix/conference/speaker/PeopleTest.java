package com.dralatix.conference.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.start.MainEventActivity;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.User;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** Speakers, attendees, exhibitors and sponsors, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
	private Harness h;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	/** Launches the app, logs in, and taps the home icon of the component of this screen class. */
	private Activity open(String screen) throws Exception {
		Activity home = h.top();
		if (!(home instanceof MainEventActivity)) {
			home = h.launch();
			Dialog update = ShadowDialog.getLatestDialog();
			if (update != null && update.isShowing()) {
				h.clickDialog(DialogInterface.BUTTON_POSITIVE);
			}
			User.setUserLoggedIn(true);
		}
		Method icons = home.getClass().getSuperclass().getDeclaredMethod("getMainScreenMainIconButtons");
		icons.setAccessible(true);
		for (Object button : (List<?>) icons.invoke(home)) {
			if (Globals.components.get((Integer) ((ImageButton) button).getTag()).className.endsWith("." + screen)) {
				Activity a = h.click((View) button);
				assertEquals(screen, a.getClass().getSimpleName());
				return a;
			}
		}
		throw new AssertionError("no component " + screen);
	}

	/** The shown list. */
	private ListView list() {
		Activity a = h.top();
		return (ListView) a.findViewById(a.findViewById(R.id.listView) != null ? R.id.listView : R.id.speakerEventListView);
	}

	/** The first text of each row, headers included. */
	private List<String> rows() {
		ListView list = list();
		List<String> out = new ArrayList<String>();
		for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
			out.add(first(list.getAdapter().getView(pos, null, list)));
		}
		return out;
	}

	private static String first(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			return ((TextView) v).getText().toString();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = first(((ViewGroup) v).getChildAt(i));
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	private Activity tap(String text) {
		ListView list = list();
		int pos = rows().lastIndexOf(text);
		assertTrue(text, pos >= 0);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		h.settle();
		return h.top();
	}

	/** Selects a tab of the tab host on top and opens its content (Robolectric's TabHost keeps it unstarted). */
	private void tab(int index) {
		if (!(h.top() instanceof TabActivity)) {
			h.back();
		}
		TabHost host = ((TabActivity) h.top()).getTabHost();
		host.setCurrentTab(index);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(host)).getCurrentTabSpec());
		h.start(spec.getContentAsIntent());
	}

	@Test
	public void speakersListInOrderAndATapShowsTheSpeakerWithSessions() throws Exception {
		h.server.putRow("Speakers", new JSONObject().put("speakerId", "S9").put("speakerCategoryId", "SC2")
				.put("firstName", "Zoe").put("lastName", "Adams").put("sortOrder", 0).put("qmActive", 1));
		open("SpeakersActivity");
		assertEquals(Arrays.asList("Zoe Adams", "Alice Morgan", "Ben Carter", "Chen Li"), rows());
		Activity details = tap("Alice Morgan");
		assertEquals("SpeakerDetailsActivity", details.getClass().getSimpleName());
		List<String> shown = Harness.texts(details);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Alice Morgan", "Acme Cloud", "Sessions")));
		h.back();
		assertFalse(Harness.texts(tap("Zoe Adams")).contains("Sessions"));
	}

	@Test
	public void labsSpeakerGetsTheLabsBar() throws Exception {
		h.server.putRow("SpeakerCategorys", new JSONObject().put("speakerCategoryId", "SC3").put("name", "Labs").put("qmActive", 1));
		h.server.putRow("Speakers", new JSONObject().put("speakerId", "S9").put("speakerCategoryId", "SC3")
				.put("firstName", "Zoe").put("lastName", "Adams").put("sortOrder", 9).put("qmActive", 1));
		h.server.putRow("EventSpeakerLinks", new JSONObject().put("eventSpeakerLinkId", "ES9").put("eventId", "E3")
				.put("speakerId", "S9").put("qmActive", 1));
		open("SpeakersActivity");
		assertTrue(Harness.texts(tap("Zoe Adams")).contains("Labs"));
	}

	@Test
	public void keynotesAndOtherSpeakersSplitIntoTheirTabs() throws Exception {
		open("SpeakersTabActivity");
		tab(0);
		assertEquals(Arrays.asList("Alice Morgan"), rows());
		tab(1);
		assertEquals(Arrays.asList("Ben Carter", "Chen Li"), rows());
		assertTrue(Harness.texts(tap("Chen Li")).contains("DataCo"));
	}

	@Test
	public void attendeesListInOrderAndDetailsShowOnlyAllowedContacts() throws Exception {
		h.server.putRow("Attendees", new JSONObject().put("attendeeId", "A9").put("firstName", "Adam").put("lastName", "Brown")
				.put("publish", 1).put("sortOrder", 1).put("qmActive", 1));
		open("AttendeesActivity");
		assertEquals(Arrays.asList("Adam Brown", "Jane Doe", "John Smith", "Maria Garcia"), rows());
		Activity jane = tap("Jane Doe");
		assertEquals("AttendeeDetailsActivity", jane.getClass().getSimpleName());
		List<String> shown = Harness.texts(jane);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Jane Doe", "Developer", "Initech", "jane.doe@example.com")));
		assertFalse(shown.contains("Call"));
		h.back();
		shown = Harness.texts(tap("John Smith"));
		assertTrue(shown.toString(), shown.contains("john.smith@example.com") && shown.contains("555-0202"));
		h.back();
		shown = Harness.texts(tap("Maria Garcia"));
		assertFalse(shown.toString(), shown.contains("maria.garcia@example.com") || shown.contains("555-0203"));
	}

	@Test
	public void attendeesSortedByFirstNameAndByTab() throws Exception {
		h.server.putRow("Attendees", new JSONObject().put("attendeeId", "A8").put("firstName", "Zed").put("lastName", "Aaron")
				.put("company", "Zeta").put("publish", 1).put("sortOrder", 0).put("qmActive", 1));
		h.server.putRow("Attendees", new JSONObject().put("attendeeId", "A9").put("firstName", "Amy").put("lastName", "Zulu")
				.put("company", "Alpha").put("publish", 1).put("sortOrder", 0).put("qmActive", 1));
		open("AttendeesActivity2");
		assertEquals(Arrays.asList("Amy Zulu", "Zed Aaron"), rows().subList(0, 2));
		h.back();
		open("AttendeeTabActivity");
		tab(0);
		assertEquals(Arrays.asList("Zed Aaron", "Amy Zulu"), rows().subList(0, 2));
		tab(1);
		assertEquals(Arrays.asList("Amy Zulu", "Zed Aaron"), rows().subList(0, 2));
		assertTrue(Harness.texts(tap("Zed Aaron")).contains("Zeta"));
	}

	@Test
	public void exhibitorWithALandmarkOffersTheMapButtonOneWithoutDoesNot() throws Exception {
		open("ExhibitorsActivity");
		assertEquals(Arrays.asList("Acme Cloud", "Widget Works", "DataCo"), rows());
		Activity acme = tap("Acme Cloud");
		assertEquals("ExhibitorDetailsActivity", acme.getClass().getSimpleName());
		assertTrue(Harness.texts(acme).containsAll(Arrays.asList("Acme Cloud", "101", "Sam Reed - Sales")));
		assertEquals(View.VISIBLE, acme.findViewById(R.id.rightMiddleBarButton).getVisibility());
		h.back();
		Activity widget = tap("Widget Works");
		assertTrue(Harness.texts(widget).contains("Widget Works"));
		assertEquals(View.GONE, widget.findViewById(R.id.rightMiddleBarButton).getVisibility());
	}

	@Test
	public void exhibitorHeaderListsOpenTheTappedExhibitor() throws Exception {
		open("ExhibitorsActivity2");
		assertEquals(Arrays.asList("A", "Acme Cloud", "W", "Widget Works", "D", "DataCo"), rows());
		assertEquals("DataCo", ((TextView) tap("DataCo").findViewById(R.id.exhibitorName)).getText().toString());
		h.back();
		h.back();
		open("ExhibitorsActivityWithLogo");
		assertEquals(Arrays.asList("Cloud", "Acme Cloud", "Tools", "Widget Works", "Cloud", "DataCo", "A", "Acme Cloud"), rows().subList(0, 8));
		assertEquals("Widget Works", ((TextView) tap("Widget Works").findViewById(R.id.exhibitorName)).getText().toString());
	}

	@Test
	public void sponsorsGroupedByTypeAndATapOpensThatSponsor() throws Exception {
		open("SponsorsActivity");
		List<String> rows = rows();
		assertEquals(Arrays.asList("Platinum", "Acme Cloud", "Gold", "Widget Works", "DataCo"), rows.subList(rows.size() - 5, rows.size()));
		Activity details = tap("DataCo");
		assertEquals("SponsorDetailsActivity", details.getClass().getSimpleName());
		assertTrue(Harness.texts(details).toString(), Harness.texts(details).contains("DataCo"));
	}
}
