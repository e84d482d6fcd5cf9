/*
 * Robolectric tests for the agenda pager, the events tabs, event details, my schedule, notes and
 * track lists, all reached from the home screen. Most tests seed nothing themselves and rely on
 * the data the app loads at launch. A few add an event on the server or save one only in the local
 * Events table. Schedule changes are checked against the test server's record for attendee A1, and
 * screen contents through the row and text helpers of Harness.
 */
package com.dralatix.conference.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dralatix.conference.event.details.EventDetailsActivity;
import com.dralatix.conference.event.tracks.TrackEventsListActivity;
import com.dralatix.conference.notes.MyNotesActivity;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.MyNote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The agenda pager, event details, my schedule, notes and tracks, opened from the home screen. */
public class EventTest extends AppTest {
	/** Opens the agenda and taps the event on whichever day's page lists it. */
	private Activity eventDetails(String title) {
		// The pager can hold one ListView per day. The first list whose rows include the title
		// gets the tap, and no match fails the test.
		for (ListView list : Harness.views(h.tapHomeIcon("Events").findViewById(R.id.pager), ListView.class)) {
			if (Harness.rows(list).contains(title)) {
				return h.tapRow(list, title);
			}
		}
		throw new AssertionError("no event " + title);
	}

	@Test
	public void pagerHasOnePagePerDateAndATapOpensTheEventWithItsSpeakersTab() throws Exception {
		h.launchUpdated();
		ViewPager pager = (ViewPager) h.tapHomeIcon("Events").findViewById(R.id.pager);
		// Two dates give two pages, and with no event today the pager opens on page 0.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		List<List<String>> pages = new ArrayList<List<String>>();
		for (ListView list : Harness.views(pager, ListView.class)) {
			pages.add(Harness.rows(list));
		}
		// The page lists are printed in the message so a failure shows the actual rows.
		assertTrue(pages.toString(), pages.contains(Arrays.asList("Opening Keynote", "Scaling Services in the Cloud", "Tooling for Fast Builds")));
		assertTrue(pages.toString(), pages.contains(Arrays.asList("Day Two Keynote", "Hands-on Lab: Containers")));
		Activity details = eventDetails("Opening Keynote");
		assertTrue(details instanceof EventDetailsActivity);
		List<String> shown = Harness.texts(details);
		assertTrue(shown.toString(), shown.contains("Opening Keynote"));
		// The details screen shows the title and a Speakers tab.
		assertTrue(shown.toString(), shown.contains("Speakers"));
	}

	@Test
	public void eventsTabsListEachDaysEvents() throws Exception {
		h.launchUpdated();
		h.tapHomeIcon("EventsTab");
		// Tab 1 is the second day, so only day two's events are listed.
		h.openTab(1);
		assertEquals(Arrays.asList("Day Two Keynote", "Hands-on Lab: Containers"), h.rows());
	}

	@Test
	public void trackNameArgumentKeepsTheAgendaToThatTrack() throws Exception {
		// The second string gives the EventsPagerActivity component a TrackName argument of
		// Developer Tools.
		Harness.applicationXml("className=\"com.dralatix.conference.event.EventsPagerActivity\"/>",
				"className=\"com.dralatix.conference.event.EventsPagerActivity\"><arguments><argument key=\"TrackName\" value=\"Developer Tools\"/></arguments></component>");
		h.launchUpdated();
		List<List<String>> pages = new ArrayList<List<String>>();
		for (ListView list : Harness.views(h.tapHomeIcon("Events").findViewById(R.id.pager), ListView.class)) {
			pages.add(Harness.rows(list));
		}
		// With the argument, each day's page keeps only that track's event, so each page has
		// exactly one row.
		assertTrue(pages.toString(), pages.contains(Arrays.asList("Tooling for Fast Builds")));
		assertTrue(pages.toString(), pages.contains(Arrays.asList("Hands-on Lab: Containers")));
	}

	@Test
	public void todaysPageComesFirst() throws Exception {
		// Dated today in the device's time zone, with start and end times in seconds since the
		// epoch.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		h.server.putRow("Events", new JSONObject().put("eventId", "E9").put("eventDate", today).put("title", "Today")
				.put("startTime", System.currentTimeMillis() / 1000).put("endTime", System.currentTimeMillis() / 1000).put("sortOrder", 9).put("qmActive", 1));
		h.launchUpdated();
		ViewPager pager = (ViewPager) h.tapHomeIcon("Events").findViewById(R.id.pager);
		// Today's date adds a third page, index 2, after the two existing dates, and the pager
		// opens there instead of at 0.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void addedEventIsInMyScheduleUntilRemoved() throws Exception {
		h.launchUpdated();
		Activity details = eventDetails("Scaling Services in the Cloud");
		h.click(R.id.rightMiddleBarButton);
		// Confirming while logged out leads into the login form. fillLogin must come back to the
		// same details screen, then the add is repeated.
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(h.fillLogin("A1", "summit") == details);
		h.click(R.id.rightMiddleBarButton);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The add is checked on the server's schedule for A1, not only on screen.
		assertTrue(h.server.getSchedule("A1").contains("E2"));

		ListView list = (ListView) h.tapHomeIcon("MySchedule").findViewById(R.id.listView);
		assertTrue(Harness.rows(list).contains("Scaling Services in the Cloud"));
		h.tapRow(list, "Scaling Services in the Cloud");
		h.click(R.id.rightMiddleBarButton);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The same button now removes, and the server drops E2.
		assertFalse(h.server.getSchedule("A1").contains("E2"));
		h.back();
		// The list fetched before the removal is read again after going back, so it must reload on
		// return. The other scheduled event stays.
		assertFalse(Harness.rows(list).contains("Scaling Services in the Cloud"));
		assertTrue(Harness.rows(list).contains("Opening Keynote"));
	}

	@Test
	public void addTheServerRefusesLeavesTheAddButton() throws Exception {
		h.launchUpdated();
		h.login("A1", "summit");
		// An event the server does not know, so it answers the add with an error.
		new ActiveRecord(new JSONObject().put("eventId", "E77").put("eventDate", "2012-06-26").put("title", "Unlisted Session")
				.put("startTime", 1340730000).put("endTime", 1340733600).put("sortOrder", 7).put("qmActive", 1), "Events").save();
		eventDetails("Unlisted Session");
		h.click(R.id.rightMiddleBarButton);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(h.server.getSchedule("A1").contains("E77"));
		h.click(R.id.rightMiddleBarButton);
		// A second tap still asks to add, so a refused add leaves the button in its add state.
		assertEquals("Add to Schedule", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void noteAddedOnAnEventIsListedForIt() throws Exception {
		h.launchUpdated();
		eventDetails("Opening Keynote");
		Activity notes = h.click(R.id.centerMiddleBarButton);
		assertTrue(notes instanceof MyNotesActivity);
		h.type(R.id.myNotesEditText, "Ask about the roadmap");
		h.click(R.id.myNotesAddButton);
		assertEquals(Arrays.asList("Ask about the roadmap"), Harness.rows((ListView) notes.findViewById(R.id.listView)));
		// The prepared notes text names the event the note was written on.
		assertTrue(MyNote.prepareNotes(notes, null, null).contains("Opening Keynote\n"));
		h.back();
		eventDetails("Day Two Keynote");
		// Notes are kept per event: another event's notes list starts empty.
		assertEquals(0, Harness.rows((ListView) h.click(R.id.centerMiddleBarButton).findViewById(R.id.listView)).size());
	}

	@Test
	public void trackListsOnlyItsEventsUnderDateHeaders() throws Exception {
		h.launchUpdated();
		Activity track = h.tapRow((ListView) h.tapHomeIcon("Tracks").findViewById(R.id.listView), "Cloud");
		assertTrue(track instanceof TrackEventsListActivity);
		ListView list = (ListView) track.findViewById(R.id.listView);
		ListAdapter a = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int pos = 0; pos < a.getCount(); pos++) {
			// Disabled positions are date headers. Each enabled row's item id must equal its
			// record's id.
			ActiveRecord item = (ActiveRecord) a.getItem(pos);
			if (a.isEnabled(pos)) {
				assertEquals(item.getId(), a.getItemId(pos));
				titles.add(item.getString("title"));
			}
		}
		assertEquals(Arrays.asList("Opening Keynote", "Scaling Services in the Cloud", "Day Two Keynote"), titles);
		// Two date headers plus three events make 5 entries, with headers at positions 0 and 3.
		assertEquals(5, a.getCount());
		assertFalse(a.isEnabled(0) || a.isEnabled(3));
		// The track list also keeps the banner ad visible.
		assertEquals(View.VISIBLE, track.findViewById(R.id.mainBannerAd).getVisibility());
		assertTrue(Harness.texts(h.tapRow(list, "Day Two Keynote")).contains("Day Two Keynote"));
	}
}
