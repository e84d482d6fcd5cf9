package com.dralatix.quickstart.activerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.Cursor;

import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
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
	private static final File DATA = new File("/data/data/com.dralatix.conference.redhat.summit2012");
	private static boolean cleared;

	@Before
	public void setUp() throws Exception {
		Globals.context = RuntimeEnvironment.getApplication();
		Globals.DB_LOCATION = DATA + "/databases/";
		if (!cleared) {
			// Once per run: the files of earlier runs go, and so do the connections Database keeps.
			cleared = true;
			Harness.resetData();
		}
		DATA.mkdirs();
		Database.getInstance(Globals.context, Database.USER_DB_NAME);
		Database.getInstance(Globals.context, Database.CONFERENCE_DB_NAME);
	}

	private static void saveEvent(String eventId, String date, String title, int sortOrder) throws Exception {
		new ActiveRecord(new JSONObject().put("eventId", eventId).put("eventDate", date).put("title", title)
				.put("startTime", 1000).put("sortOrder", sortOrder).put("qmActive", true), Event.TABLE_NAME).save();
	}

	@Test
	public void eventListJoinedWithScheduleKeepsEachEventsOwnRow() throws Exception {
		saveEvent("j1", "2031-01-01", "beta", 2);
		saveEvent("j2", "2031-01-01", "Alpha", 1);
		MySchedule mySchedule = new MySchedule().create(new Event("j1"), "a1");
		mySchedule.setValue(MySchedule.Title, "old copy");
		mySchedule.save();

		Cursor c = Event.getEventsByDate("2031-01-01", null);
		assertEquals(2, c.getCount());
		assertEquals(new Event("j2").getId(), c.getLong(c.getColumnIndex("_id")));
		assertNull(c.getString(c.getColumnIndex("myScheduleId")));
		ArrayList<Event> events = Event.getEvents(c);
		assertEquals("Alpha", events.get(0).getString(Event.Title));
		assertEquals("beta", events.get(1).getString(Event.Title));
		assertEquals(new Event("j1").getId(), events.get(1).getId());
		assertNotNull(events.get(1).getString("myScheduleId"));
	}

	@Test
	public void saveInsertsThenUpdatesByKeyKeepingOnlyTheTablesColumns() throws Exception {
		new ActiveRecord(new JSONObject().put("trackId", "k1").put("title", "First"), Track.TABLE_NAME).save();
		new ActiveRecord(new JSONObject().put("trackId", "k1").put("title", "Second").put("noSuchColumn", 1), Track.TABLE_NAME).save();

		Cursor c = new ActiveRecord.QueryBuilder().setFrom(Track.TABLE_NAME).setWhereClause(Track.TrackId, "k1").execute();
		assertEquals(1, c.getCount());
		assertEquals("Second", new Track(c).getString(Track.Title));
		c.close();
		try {
			new ActiveRecord(new JSONObject().put("a", 1), "NoSuchTable");
			fail("a row of an unknown table must fail, so the update rolls back");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void quotesSaveAndReadBackIntact() throws Exception {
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
		assertEquals("i1", new MySchedule("i1", "a3").getString(MySchedule.EventId));
		assertEquals(1, MySchedule.getMySchedules("a3").getCount());

		new MySchedule("i1", "a3").inactivate();

		assertNull(new MySchedule("i1", "a3").getString(MySchedule.EventId));
		assertEquals(0, MySchedule.getMySchedules("a3").getCount());
		Cursor c = Event.getEventsByDate("2031-01-03", null);
		assertEquals(1, c.getCount());
		assertNull(c.getString(c.getColumnIndex("myScheduleId")));
		c.close();
	}
}
