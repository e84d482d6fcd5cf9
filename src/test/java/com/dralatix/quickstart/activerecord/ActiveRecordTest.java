/*
 * Checks the record layer against real SQLite files. Saving a row inserts it or updates the row
 * with the same key, keeps only the table's columns and survives quotes. Lookups join the user's
 * schedule and skip inactive rows, and records loaded by row id save back in place. Each test
 * writes rows through ActiveRecord or a model class and reads them back through the model's query
 * helpers. setUp points Globals at the app's data directory and opens both databases first, so
 * every test starts with them present.
 */
package com.dralatix.quickstart.activerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;

import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.AttendeeEventLink;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.Speaker;
import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyComplete;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.quickstart.model.Track;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data rules every screen rests on, against the asset databases as Database copies them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveRecordTest {
	/**
	 * The app's data directory; both databases live in its databases subfolder, as
	 * Globals.DB_LOCATION below records.
	 */
	private static final File DATA = new File("/data/data/com.dralatix.conference.redhat.summit2012");
	/**
	 * Static, so it keeps its value from one test to the next and the reset in setUp runs only for
	 * the first test.
	 */
	private static boolean cleared;

	@Before
	public void setUp() throws Exception {
		// Globals must name the context and the database folder before the getInstance calls below
		// open anything.
		Globals.context = RuntimeEnvironment.getApplication();
		Globals.DB_LOCATION = DATA + "/databases/";
		if (!cleared) {
			// Once per run: the files of earlier runs go, and so do the connections Database keeps.
			cleared = true;
			Harness.resetData();
		}
		// The reset may have removed the directory; mkdirs recreates it and does nothing when it
		// already exists.
		DATA.mkdirs();
		// Opening both databases here means every test finds the user and conference files in
		// place before it touches them.
		Database.getInstance(Globals.context, Database.USER_DB_NAME);
		Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME);
	}

	/**
	 * Builds an active event row with a fixed start time, so only sortOrder decides the order of
	 * events on the same day.
	 */
	private static void saveEvent(String eventId, String date, String title, int sortOrder) throws Exception {
		new ActiveRecord(new JSONObject().put("eventId", eventId).put("eventDate", date).put("title", title)
				.put("startTime", 1000).put("sortOrder", sortOrder).put("qmActive", true), Event.TABLE_NAME).save();
	}

	@Test
	public void eventListJoinedWithScheduleKeepsEachEventsOwnRow() throws Exception {
		// beta is saved first but with sortOrder 2, so Alpha with sortOrder 1 must come first: the
		// order comes from sortOrder, not from insertion order.
		saveEvent("j1", "2031-01-01", "beta", 2);
		saveEvent("j2", "2031-01-01", "Alpha", 1);
		// Only j1 is on the schedule, and its schedule row carries a different title, "old copy",
		// which the joined list must not show.
		MySchedule mySchedule = new MySchedule().create(new Event("j1"), "a1");
		mySchedule.setValue(MySchedule.Title, "old copy");
		mySchedule.save();

		Cursor c = Event.getEventsByDate("2031-01-01", null);
		assertEquals(2, c.getCount());
		// Read without moveToFirst, so the cursor comes back already on its first row, j2.
		assertEquals(new Event("j2").getId(), c.getLong(c.getColumnIndex("_id")));
		assertNull(c.getString(c.getColumnIndex("myScheduleId")));
		ArrayList<Event> events = Event.getEvents(c);
		assertEquals("Alpha", events.get(0).getString(Event.Title));
		assertEquals("beta", events.get(1).getString(Event.Title));
		assertEquals(new Event("j1").getId(), events.get(1).getId());
		// The scheduled event keeps its own title "beta" and also carries a myScheduleId, while j2
		// has none.
		assertNotNull(events.get(1).getString("myScheduleId"));
	}

	@Test
	public void saveInsertsThenUpdatesByKeyKeepingOnlyTheTablesColumns() throws Exception {
		new ActiveRecord(new JSONObject().put("trackId", "k1").put("title", "First"), Track.TABLE_NAME).save();
		// Same key k1 again: the save updates the first row instead of adding one, and
		// noSuchColumn is dropped rather than failing.
		new ActiveRecord(new JSONObject().put("trackId", "k1").put("title", "Second").put("noSuchColumn", 1), Track.TABLE_NAME).save();

		Cursor c = new ActiveRecord.QueryBuilder().setFrom(Track.TABLE_NAME).setWhereClause(Track.TrackId, "k1").execute();
		assertEquals(1, c.getCount());
		assertEquals("Second", new Track(c).getString(Track.Title));
		c.close();
		// Constructing a record for a table that does not exist throws at once, before any save.
		try {
			new ActiveRecord(new JSONObject().put("a", 1), "NoSuchTable");
			fail("a row of an unknown table must fail, so the update rolls back");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void quotesSaveAndReadBackIntact() throws Exception {
		// Single and double quotes in both the key and a value must round-trip unchanged and still
		// match in a where clause.
		String title = "O'Neil's \"keynote\"";
		saveEvent("q'1", "2031-01-02", title, 1);
		Event event = new Event("q'1");
		assertEquals(title, event.getString(Event.Title));
		event.setValue(Event.Location, "Room 'A'");
		event.save();

		Cursor c = new ActiveRecord.QueryBuilder().setFrom(Event.TABLE_NAME).setWhereClause(Event.Title, title).execute();
		assertEquals(1, c.getCount());
		assertEquals("Room 'A'", new Event(c).getString(Event.Location));
		c.close();
	}

	@Test
	public void inactivateRemovesTheEventFromTheScheduleLookups() throws Exception {
		saveEvent("i1", "2031-01-03", "Talk", 1);
		// as the login reply delivers it, with a key the table lacks
		new MySchedule(new JSONObject().put("myScheduleId", "s1").put("eventId", "i1").put("attendeeId", "a3")
				.put("isOk", true), MySchedule.TABLE_NAME).save();
		// The extra isOk key is dropped on save, and the row is then found by event and attendee.
		assertEquals("i1", new MySchedule("i1", "a3").getString(MySchedule.EventId));
		assertEquals(1, MySchedule.getMySchedules("a3").getCount());

		// Inactivating keeps the event itself listed but removes it from both schedule lookups and
		// from the joined myScheduleId column.
		new MySchedule("i1", "a3").inactivate();

		assertNull(new MySchedule("i1", "a3").getString(MySchedule.EventId));
		assertEquals(0, MySchedule.getMySchedules("a3").getCount());
		Cursor c = Event.getEventsByDate("2031-01-03", null);
		assertEquals(1, c.getCount());
		assertNull(c.getString(c.getColumnIndex("myScheduleId")));
		c.close();
	}

	@Test
	public void valuesWithQuotesFilterAndLoadTheirRows() throws Exception {
		new ActiveRecord(new JSONObject().put("speakerId", "sp1").put("company", "O'Reilly").put("qmActive", true), Speaker.TABLE_NAME).save();
		new ActiveRecord(new JSONObject().put("speakerId", "sp2").put("company", "Acme").put("qmActive", true), Speaker.TABLE_NAME).save();
		// With the flag false the lookup returns the speakers whose company is not the given one,
		// so sp2 is the single row; the quote in the value must not break the filter.
		Cursor c = Speaker.getSpeakersByField(Speaker.Company, "O'Reilly", false);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("sp2", c.getString(c.getColumnIndex(Speaker.SpeakerId)));
		c.close();

		new ActiveRecord(new JSONObject().put("surveyAnswerId", "an'1").put("title", "Yes"), SurveyAnswer.TABLE_NAME).save();
		assertEquals("Yes", new SurveyAnswer("an'1").getString(SurveyAnswer.Title));

		// a completion is kept in the user database under its own id, and saved again in place
		SurveyComplete complete = new SurveyComplete();
		complete.setValue(SurveyComplete.SurveyCompleteId, "sc'1");
		complete.setValue(SurveyComplete.AttendeeId, "a5");
		// The first save inserts; the second, after loading by the string id, must update the same
		// row, so AttendeeId is still a5 when it is loaded again.
		complete.save();
		complete = new SurveyComplete("sc'1");
		assertEquals("a5", complete.getString(SurveyComplete.AttendeeId));
		complete.setValue(SurveyComplete.EventId, "e5");
		complete.save();
		// Loading by getId() checks the row id stayed the same across the second save.
		complete = new SurveyComplete(complete.getId());
		assertEquals("a5", complete.getString(SurveyComplete.AttendeeId));
		assertEquals("e5", complete.getString(SurveyComplete.EventId));
	}

	@Test
	public void attendeeEventLinkLoadedByRowIdSavesToTheUserDatabase() throws Exception {
		// A link built empty, saved, reloaded by row id and saved again must update the row found
		// by its string id, not add another.
		AttendeeEventLink link = new AttendeeEventLink();
		link.setValue(AttendeeEventLink.AttendeeEventLinkId, "l1");
		link.setValue(AttendeeEventLink.EventId, "e1");
		link.save();

		link = new AttendeeEventLink(new AttendeeEventLink("l1").getId());
		link.setValue(AttendeeEventLink.EventId, "e2");
		link.save();

		assertEquals("e2", new AttendeeEventLink("l1").getString(AttendeeEventLink.EventId));
	}

	@Test
	public void pollsOfAnInactiveEventAreNotListed() throws Exception {
		saveEvent("p1", "2031-01-04", "Open talk", 1);
		// p2 is inactive, so its poll link pl2 must be dropped even though the link itself is
		// active.
		new ActiveRecord(new JSONObject().put("eventId", "p2").put("eventDate", "2031-01-04").put("title", "Cancelled talk")
				.put("qmActive", false), Event.TABLE_NAME).save();
		new ActiveRecord(new JSONObject().put("surveyTemplateId", "t1").put("isPoll", true).put("qmActive", true), SurveyTemplate.TABLE_NAME).save();
		new ActiveRecord(new JSONObject().put("surveyTemplateEventLinkId", "pl1").put("surveyTemplateId", "t1").put("eventId", "p1")
				.put("qmActive", true), SurveyTemplateEventLink.TABLE_NAME).save();
		new ActiveRecord(new JSONObject().put("surveyTemplateEventLinkId", "pl2").put("surveyTemplateId", "t1").put("eventId", "p2")
				.put("qmActive", true), SurveyTemplateEventLink.TABLE_NAME).save();

		// Both links point at the same poll template; only the event's active flag tells them
		// apart.
		Cursor c = SurveyTemplateEventLink.getSurveyEventLinksSortedByEventTimeWithPoll();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("pl1", c.getString(c.getColumnIndex(SurveyTemplateEventLink.SurveyTemplateEventLinkId)));
		c.close();
	}

	@Test
	public void anEventChosenByTheUserIsNotTheDefaultContext() {
		// Starts from the default context; the name is restored at the end so later tests see the
		// default again.
		assertTrue(DatabaseInfo.isCurrentContextDefault());
		DatabaseInfo.setCurrentContextName("Boston");
		assertFalse(DatabaseInfo.isCurrentContextDefault());
		DatabaseInfo.setCurrentContextName(DatabaseInfo.DATABASEINFO_DEFAULT_CONTEXT_NAME);
	}
}
