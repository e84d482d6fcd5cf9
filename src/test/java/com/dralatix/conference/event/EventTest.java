package com.dralatix.conference.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dralatix.conference.event.details.EventDetailsActivity;
import com.dralatix.conference.event.tracks.TrackEventsListActivity;
import com.dralatix.conference.notes.MyNotesActivity;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.MyNote;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The agenda pager, event details, my schedule, notes and tracks, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	private Harness h;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	private Activity open(String type) throws Exception {
		if (home == null) {
			home = h.launch();
			Dialog update = ShadowDialog.getLatestDialog();
			if (update != null && update.isShowing()) {
				h.clickDialog(DialogInterface.BUTTON_POSITIVE);
			}
		}
		while (h.top() != home) {
			h.back();
		}
		Method icons = home.getClass().getSuperclass().getDeclaredMethod("getMainScreenMainIconButtons");
		icons.setAccessible(true);
		for (Object button : (List<?>) icons.invoke(home)) {
			if (Globals.components.get((Integer) ((ImageButton) button).getTag()).type.equals(type)) {
				return h.click((View) button);
			}
		}
		throw new AssertionError("no component " + type);
	}

	/** Taps the row of the list whose texts contain the given text. */
	private Activity tap(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int pos = 0; pos < a.getCount(); pos++) {
			View row = a.getView(pos, null, list);
			if (a.isEnabled(pos) && texts(row).contains(text)) {
				list.performItemClick(row, pos, a.getItemId(pos));
				h.settle();
				return h.top();
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof android.widget.TextView) {
			out.add(((android.widget.TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	private static List<ListView> lists(View v, List<ListView> out) {
		if (v instanceof ListView) {
			out.add((ListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
			out.add(texts(list.getAdapter().getView(pos, null, list)).get(0));
		}
		return out;
	}

	private Activity eventDetails(String title) throws Exception {
		ViewPager pager = (ViewPager) open("Events").findViewById(R.id.pager);
		for (ListView list : lists(pager, new ArrayList<ListView>())) {
			if (rows(list).contains(title)) {
				return tap(list, title);
			}
		}
		throw new AssertionError("no event " + title);
	}

	@Test
	public void pagerHasOnePagePerDateAndATapOpensTheEventWithItsSpeakersTab() throws Exception {
		ViewPager pager = (ViewPager) open("Events").findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		List<List<String>> pages = new ArrayList<List<String>>();
		for (ListView list : lists(pager, new ArrayList<ListView>())) {
			pages.add(rows(list));
		}
		assertTrue(pages.toString(), pages.contains(java.util.Arrays.asList("Opening Keynote", "Scaling Services in the Cloud", "Tooling for Fast Builds")));
		assertTrue(pages.toString(), pages.contains(java.util.Arrays.asList("Day Two Keynote", "Hands-on Lab: Containers")));
		Activity details = eventDetails("Opening Keynote");
		assertTrue(details instanceof EventDetailsActivity);
		List<String> shown = Harness.texts(details);
		assertTrue(shown.toString(), shown.contains("Opening Keynote"));
		assertTrue(shown.toString(), shown.contains("Speakers"));
	}

	@Test
	public void todaysPageComesFirst() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		h.server.putRow("Events", new org.json.JSONObject().put("eventId", "E9").put("eventDate", today).put("title", "Today")
				.put("startTime", System.currentTimeMillis() / 1000).put("endTime", System.currentTimeMillis() / 1000).put("sortOrder", 9).put("qmActive", 1));
		ViewPager pager = (ViewPager) open("Events").findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void addedEventIsInMyScheduleUntilRemoved() throws Exception {
		Activity details = eventDetails("Scaling Services in the Cloud");
		h.click(R.id.rightMiddleBarButton);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		((EditText) h.top().findViewById(R.id.loginUsername)).setText("A1");
		((EditText) h.top().findViewById(R.id.loginPassword)).setText("summit");
		assertTrue(h.click(R.id.loginLoginButton) == details);
		h.click(R.id.rightMiddleBarButton);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(h.server.getSchedule("A1").contains("E2"));

		ListView list = (ListView) open("MySchedule").findViewById(R.id.listView);
		assertTrue(rows(list).contains("Scaling Services in the Cloud"));
		tap(list, "Scaling Services in the Cloud");
		h.click(R.id.rightMiddleBarButton);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(h.server.getSchedule("A1").contains("E2"));
		h.back();
		assertFalse(rows(list).contains("Scaling Services in the Cloud"));
		assertTrue(rows(list).contains("Opening Keynote"));
	}

	@Test
	public void noteAddedOnAnEventIsListedForIt() throws Exception {
		eventDetails("Opening Keynote");
		Activity notes = h.click(R.id.centerMiddleBarButton);
		assertTrue(notes instanceof MyNotesActivity);
		((EditText) notes.findViewById(R.id.myNotesEditText)).setText("Ask about the roadmap");
		h.click(R.id.myNotesAddButton);
		assertEquals(java.util.Arrays.asList("Ask about the roadmap"), rows((ListView) notes.findViewById(R.id.listView)));
		assertTrue(MyNote.prepareNotes(notes, null, null).contains("Opening Keynote\n"));
		h.back();
		eventDetails("Day Two Keynote");
		assertEquals(0, rows((ListView) h.click(R.id.centerMiddleBarButton).findViewById(R.id.listView)).size());
	}

	@Test
	public void trackListsOnlyItsEventsUnderDateHeaders() throws Exception {
		ListView tracks = (ListView) open("Tracks").findViewById(R.id.listView);
		Activity track = tap(tracks, "Cloud");
		assertTrue(track instanceof TrackEventsListActivity);
		ListView list = (ListView) track.findViewById(R.id.listView);
		ListAdapter a = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int pos = 0; pos < a.getCount(); pos++) {
			ActiveRecord item = (ActiveRecord) a.getItem(pos);
			if (a.isEnabled(pos)) {
				assertEquals(item.getId(), a.getItemId(pos));
				titles.add(item.getString("title"));
			}
		}
		assertEquals(java.util.Arrays.asList("Opening Keynote", "Scaling Services in the Cloud", "Day Two Keynote"), titles);
		assertEquals(5, a.getCount());
		assertFalse(a.isEnabled(0) || a.isEnabled(3));
		assertEquals(View.GONE, track.findViewById(R.id.mainBannerAd).getVisibility());
		assertTrue(Harness.texts(tap(list, "Day Two Keynote")).contains("Day Two Keynote"));
	}
}
