/*
 * Opens the people directories from home (speakers, attendees, exhibitors and sponsors) and checks
 * their order, grouping, tabs and detail screens. Many tests first add a row on the server with
 * putRow; the row is chosen so that only the expected sort or grouping rule puts it where the
 * assertion wants it. The open helper launches, updates and logs in only while the stack is empty,
 * so a second open in a test reuses the same session. Rows must therefore be put before the first
 * open to be in the data it downloads. Lists are read with Harness.rows as the first text of each
 * row, headers included.
 */
package com.dralatix.conference.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;

import com.dralatix.conference.attendee.AttendeeTabActivity;
import com.dralatix.conference.attendee.AttendeesActivity;
import com.dralatix.conference.attendee.AttendeesActivity2;
import com.dralatix.conference.exhibitor.ExhibitorsActivity;
import com.dralatix.conference.exhibitor.ExhibitorsActivity2;
import com.dralatix.conference.exhibitor.ExhibitorsActivityWithLogo;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.sponsor.SponsorsActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Speakers, attendees, exhibitors and sponsors, opened from the home screen by a logged-in user. */
public class PeopleTest extends AppTest {
	/** Launches the app the first time, logs in, and taps the home icon of this screen. */
	private void open(Class<?> screen) throws Exception {
		// The top screen is null only before the first launch of a test.
		if (h.top() == null) {
			h.launchUpdated();
			h.login("A1", "summit");
		}
		// Comparing exact classes fails if a login screen or a different screen opens instead.
		assertEquals(screen, h.tapHomeIcon(screen.getName()).getClass());
	}

	@Test
	public void speakersListInOrderAndATapShowsTheSpeakerWithSessions() throws Exception {
		h.server.putRow("Speakers", new JSONObject().put("speakerId", "S9").put("speakerCategoryId", "SC2")
				.put("firstName", "Zoe").put("lastName", "Adams").put("sortOrder", 0).put("qmActive", 1));
		open(SpeakersActivity.class);
		// Zoe Adams, given sortOrder 0, must come ahead of every shipped speaker.
		assertEquals(Arrays.asList("Zoe Adams", "Alice Morgan", "Ben Carter", "Chen Li"), h.rows());
		Activity details = h.tapRow("Alice Morgan");
		assertEquals("SpeakerDetailsActivity", details.getClass().getSimpleName());
		List<String> shown = Harness.texts(details);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Alice Morgan", "Acme Cloud", "Sessions")));
		h.back();
		// Zoe has no event links, so her details show no Sessions heading.
		assertFalse(Harness.texts(h.tapRow("Zoe Adams")).contains("Sessions"));
	}

	@Test
	public void labsSpeakerGetsTheLabsBar() throws Exception {
		// The new Labs category, the speaker in it and a link to event E3 together lead her
		// details to show Labs.
		h.server.putRow("SpeakerCategorys", new JSONObject().put("speakerCategoryId", "SC3").put("name", "Labs").put("qmActive", 1));
		h.server.putRow("Speakers", new JSONObject().put("speakerId", "S9").put("speakerCategoryId", "SC3")
				.put("firstName", "Zoe").put("lastName", "Adams").put("sortOrder", 9).put("qmActive", 1));
		h.server.putRow("EventSpeakerLinks", new JSONObject().put("eventSpeakerLinkId", "ES9").put("eventId", "E3")
				.put("speakerId", "S9").put("qmActive", 1));
		open(SpeakersActivity.class);
		assertTrue(Harness.texts(h.tapRow("Zoe Adams")).contains("Labs"));
	}

	@Test
	public void keynotesAndOtherSpeakersSplitIntoTheirTabs() throws Exception {
		open(SpeakersTabActivity.class);
		// openTab goes back to the tab screen and starts the tab's intent itself, because
		// Robolectric's TabHost only stores it.
		h.openTab(0);
		assertEquals(Arrays.asList("Alice Morgan"), h.rows());
		h.openTab(1);
		assertEquals(Arrays.asList("Ben Carter", "Chen Li"), h.rows());
		// Tab 1 holds the non-keynote speakers, and tapping one shows that speaker's company.
		assertTrue(Harness.texts(h.tapRow("Chen Li")).contains("DataCo"));
	}

	@Test
	public void attendeesListInOrderAndDetailsShowOnlyAllowedContacts() throws Exception {
		h.server.putRow("Attendees", new JSONObject().put("attendeeId", "A9").put("firstName", "Adam").put("lastName", "Brown")
				.put("publish", 1).put("sortOrder", 1).put("qmActive", 1));
		open(AttendeesActivity.class);
		// Adam Brown, given sortOrder 1, is expected first.
		assertEquals(Arrays.asList("Adam Brown", "Jane Doe", "John Smith", "Maria Garcia"), h.rows());
		Activity jane = h.tapRow("Jane Doe");
		assertEquals("AttendeeDetailsActivity", jane.getClass().getSimpleName());
		List<String> shown = Harness.texts(jane);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Jane Doe", "Developer", "Initech", "jane.doe@example.com")));
		// Jane's details show her e-mail but offer no Call entry.
		assertFalse(shown.contains("Call"));
		h.back();
		shown = Harness.texts(h.tapRow("John Smith"));
		assertTrue(shown.toString(), shown.contains("john.smith@example.com") && shown.contains("555-0202"));
		h.back();
		shown = Harness.texts(h.tapRow("Maria Garcia"));
		// Maria's details must hide both her e-mail and her phone.
		assertFalse(shown.toString(), shown.contains("maria.garcia@example.com") || shown.contains("555-0203"));
	}

	@Test
	public void attendeesSortedByFirstNameAndByTab() throws Exception {
		// Zed Aaron and Amy Zulu share sortOrder 0 but sort in opposite orders by first name (Amy
		// first), last name (Aaron first) and company (Alpha first), so the order each screen
		// gives shows its sort key. Zed first on tab 0 means it sorts by last name; Amy first
		// elsewhere fits first name or company.
		h.server.putRow("Attendees", new JSONObject().put("attendeeId", "A8").put("firstName", "Zed").put("lastName", "Aaron")
				.put("company", "Zeta").put("publish", 1).put("sortOrder", 0).put("qmActive", 1));
		h.server.putRow("Attendees", new JSONObject().put("attendeeId", "A9").put("firstName", "Amy").put("lastName", "Zulu")
				.put("company", "Alpha").put("publish", 1).put("sortOrder", 0).put("qmActive", 1));
		open(AttendeesActivity2.class);
		assertEquals(Arrays.asList("Amy Zulu", "Zed Aaron"), h.rows().subList(0, 2));
		h.back();
		open(AttendeeTabActivity.class);
		h.openTab(0);
		assertEquals(Arrays.asList("Zed Aaron", "Amy Zulu"), h.rows().subList(0, 2));
		h.openTab(1);
		assertEquals(Arrays.asList("Amy Zulu", "Zed Aaron"), h.rows().subList(0, 2));
		assertTrue(Harness.texts(h.tapRow("Zed Aaron")).contains("Zeta"));
	}

	@Test
	public void exhibitorWithALandmarkOffersTheMapButtonOneWithoutDoesNot() throws Exception {
		open(ExhibitorsActivity.class);
		assertEquals(Arrays.asList("Acme Cloud", "Widget Works", "DataCo"), h.rows());
		Activity acme = h.tapRow("Acme Cloud");
		assertEquals("ExhibitorDetailsActivity", acme.getClass().getSimpleName());
		assertTrue(Harness.texts(acme).containsAll(Arrays.asList("Acme Cloud", "101", "Sam Reed - Sales")));
		// The right middle bar button, which offers the map, is visible for an exhibitor that has
		// a landmark and GONE for Widget Works, which has none.
		assertEquals(View.VISIBLE, acme.findViewById(R.id.rightMiddleBarButton).getVisibility());
		h.back();
		Activity widget = h.tapRow("Widget Works");
		assertTrue(Harness.texts(widget).contains("Widget Works"));
		assertEquals(View.GONE, widget.findViewById(R.id.rightMiddleBarButton).getVisibility());
	}

	@Test
	public void exhibitorHeaderListsOpenTheTappedExhibitor() throws Exception {
		open(ExhibitorsActivity2.class);
		// A letter header row comes before each exhibitor.
		assertEquals(Arrays.asList("A", "Acme Cloud", "W", "Widget Works", "D", "DataCo"), h.rows());
		assertEquals("DataCo", ((TextView) h.tapRow("DataCo").findViewById(R.id.exhibitorName)).getText().toString());
		h.back();
		h.back();
		open(ExhibitorsActivityWithLogo.class);
		// Category headers come first, with Cloud repeated for each exhibitor, and then letter
		// sections begin; only the first eight rows are checked.
		assertEquals(Arrays.asList("Cloud", "Acme Cloud", "Tools", "Widget Works", "Cloud", "DataCo", "A", "Acme Cloud"), h.rows().subList(0, 8));
		assertEquals("Widget Works", ((TextView) h.tapRow("Widget Works").findViewById(R.id.exhibitorName)).getText().toString());
	}

	@Test
	public void logoRowReusedForAnExhibitorWithoutALogoKeepsTheDefault() throws Exception {
		// Replacing the argument with an empty string removes ListWithHeaders, and applicationXml
		// throws if it is absent.
		Harness.applicationXml("<arguments><argument key=\"ListWithHeaders\" value=\"true\"/></arguments>", "");
		h.server.putRow("Exhibitors", new JSONObject().put("exhibitorId", "X9").put("company", "Zeta Labs").put("sortOrder", 9).put("qmActive", 1));
		open(ExhibitorsActivityWithLogo.class);
		AdapterView<?> list = h.list();
		List<String> rows = h.rows();
		// Clearing the cache makes Acme's logo download again, so each row first shows a loading
		// drawable rather than a cached bitmap.
		BitmapAjaxCallback.clearCache();
		// Two rows start loading Acme's logo; then one is reused for an exhibitor without a logo.
		final ImageView acme = (ImageView) list.getAdapter().getView(rows.indexOf("Acme Cloud"), null, list).findViewById(R.id.exhibitorLogo);
		View reused = list.getAdapter().getView(rows.indexOf("Acme Cloud"), null, list);
		// Passing reused as the convert view rebinds that same view to Zeta Labs, which has no
		// logo.
		list.getAdapter().getView(rows.indexOf("Zeta Labs"), reused, list);
		ImageView zeta = (ImageView) reused.findViewById(R.id.exhibitorLogo);
		final Drawable acmeLoading = acme.getDrawable();
		Drawable zetaDefault = zeta.getDrawable();
		// waitFor settles for up to five seconds of real time until the download replaces the
		// first row's drawable.
		assertTrue(h.waitFor(() -> acme.getDrawable() != acmeLoading));
		// The finished Acme download must not land on the reused view, which still shows the
		// default drawable it had after rebinding.
		assertSame(zetaDefault, zeta.getDrawable());
	}

	@Test
	public void sponsorsGroupedByTypeAndATapOpensThatSponsor() throws Exception {
		open(SponsorsActivity.class);
		List<String> rows = h.rows();
		// Only the last five rows are checked: a Platinum header with Acme Cloud, then a Gold
		// header with two sponsors.
		assertEquals(Arrays.asList("Platinum", "Acme Cloud", "Gold", "Widget Works", "DataCo"), rows.subList(rows.size() - 5, rows.size()));
		Activity details = h.tapRow("DataCo");
		assertEquals("SponsorDetailsActivity", details.getClass().getSimpleName());
		assertTrue(Harness.texts(details).toString(), Harness.texts(details).contains("DataCo"));
	}
}
