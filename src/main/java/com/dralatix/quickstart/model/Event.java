/*
 * Maps rows of the events table to ActiveRecord objects and builds the queries the app reads
 * events through. Static finders assemble SQL with QueryBuilder and return open Cursors. Most of
 * them first call Database.getInstanceWithAttachedDB and left-join the MySchedule table qualified
 * with UserInfoDB, so each row also carries myScheduleId. getEvents and getEventsAndHeaders turn
 * such a Cursor into a list of Event objects; the latter adds header entries keyed on a prefix of
 * a chosen column. That prefix length lives in one static field, fixed by the first positive value
 * passed in.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class Event extends ActiveRecord {
	/**
	 * Read from the Database table enum; every finder here and every constructor's super call use
	 * this same name.
	 */
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Events.toString();

	public static final String EventId = "eventId";
	public static final String EventDate = "eventDate";
	public static final String StartTime = "startTime";
	public static final String EndTime = "endTime";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String Additional1 = "additional1";
	public static final String Location = "location";
	public static final String SortOrder = "sortOrder";
	public static final String Length = "length";
	
	/**
	 * Prefix length used to group rows under headers. -1 means unset, and
	 * setNumberOfCharactersForHeader replaces it only while it is still unset, so the first
	 * positive value stays for every later call of getEventsAndHeaders.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	/**
	 * Set by getEventsAndHeaders: true marks the copy of a row that stands for a group header,
	 * false the row itself.
	 */
	public boolean isHeader = false;
	
	
	public Event() {
		super(TABLE_NAME);
	}

	public Event(long _id) {
		super(TABLE_NAME);
		// The query's Cursor goes into mCursor for the ActiveRecord accessors; _id is a long, so
		// concatenating it needs no quoting.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();

	}

	public Event(String eventId) {
		super(TABLE_NAME);
		// eventId is placed inside a quoted string literal, with its single quotes doubled first
		// so a value containing an apostrophe stays one literal.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("eventId='" + escapeSqlQuotes(eventId) + "'").execute();

	}
	public Event(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Event(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSqlQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns one row per distinct non-empty, non-null additional1 value among active events,
	 * through GROUP BY; the other columns of each grouped row come from whichever row SQLite
	 * picks.
	 */
	public static Cursor getEventTracks() {

		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1 AND " + TABLE_NAME + "."+Additional1+" <> '' AND "+ TABLE_NAME + "."+Additional1+" is not null").setOrderBy(SortOrder)
				.setGroupBy(Additional1).execute();
	}
	
	/**
	 * Lists active events whose additional1 equals nameTrack exactly, ordered by sortOrder.
	 */
	public static Cursor getEventTrackEvents(final String nameTrack) {
		
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(String.format("qmActive = 1 and additional1 = '%s'", escapeSqlQuotes(nameTrack))).setOrderBy(SortOrder).execute();
	}
	
	public static Cursor getEventsByDate(final String date, final String trackId) {

		// Called before the query is built and executed; the join below names a table qualified
		// with UserInfoDB.
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		final QueryBuilder qb = new QueryBuilder()
										.setSelect("*, myScheduleId")
										.setFrom(TABLE_NAME)
										.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
										.setWhere(String.format("eventDate = '%s'", escapeSqlQuotes(date)))
										.setWhereClause(TABLE_NAME+".qmActive", "1")
										.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title));
		
		// A null or empty trackId skips the track filter. Otherwise an inner join on eventId keeps
		// only events that have a link row for that trackId.
		if (!TextUtils.isEmpty(trackId)) {
			qb.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, EventTrackLink.TABLE_NAME, "eventId").setWhereClause("trackId", trackId);
		}

		return qb.execute();
	}
	
	public static Cursor getEventsByDateEventAdditional1(final String date, final String eventType) {

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		final QueryBuilder qb = new QueryBuilder()
										.setSelect("*, myScheduleId")
										.setFrom(TABLE_NAME)
										.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
										.setWhere(String.format("eventDate = '%s'", escapeSqlQuotes(date)))
										.setWhereClause(TABLE_NAME+".qmActive", "1")
										.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title));
		
		// Without eventType, every active event on the date comes back; with it, only those whose
		// additional1 equals it.
		if (!TextUtils.isEmpty(eventType)) {
			qb.setWhereClause(Additional1, eventType);
		}

		return qb.execute();
	}
	
	/**
	 * All active events with their myScheduleId, ordered by sortOrder and then startTime, passed
	 * as one combined order string.
	 */
	public static Cursor getEventsList() {

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		return new QueryBuilder()
										.setSelect("*, myScheduleId")
										.setFrom(TABLE_NAME)
										.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
										.setWhereClause("qmActive", "1")
										.setOrderBy(SortOrder+", "+StartTime)
										.execute();
	}
	
	/**
	 * Filters on attendeeId, a column not named in this class, and orders by the events table's
	 * own startTime and endTime.
	 */
	public static Cursor getEventsByAttendeeId(final String attendeeId) {

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		return new QueryBuilder()
										.setSelect("*")
										.setFrom(TABLE_NAME)
										.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
										.setWhereClause("attendeeId", attendeeId)
										.setWhereClause(TABLE_NAME+".qmActive", "1")
										.setOrderBy(SortOrder, TABLE_NAME+"."+StartTime, TABLE_NAME+"."+EndTime)
										.execute();
	}
	
	/**
	 * Substring match: each %% in the format string becomes a literal %, so the escaped title sits
	 * between wildcards and "note" matches "Keynote".
	 */
	public static Cursor getEventsListFilterByTitle(final String title) {

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		return new QueryBuilder()
										.setSelect("*, myScheduleId")
										.setFrom(TABLE_NAME)
										.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
										.setWhereClause("qmActive", "1")
										.setWhere(String.format(TABLE_NAME+"."+Title+" like '%%%s%%' ", escapeSqlQuotes(title)))
										.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title))
										.execute();
	}
	
	/**
	 * Same shape as the title filter, matching the text anywhere inside description.
	 */
	public static Cursor getEventsListFilterByDescription(final String description) {

		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		return new QueryBuilder()
										.setSelect("*, myScheduleId")
										.setFrom(TABLE_NAME)
										.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
										.setWhereClause("qmActive", "1")
										.setWhere(String.format(TABLE_NAME+"."+Description+" like '%%%s%%' ", escapeSqlQuotes(description)))
										.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title))
										.execute();
	}
	
	/**
	 * Finds active events dated today (timestamp formatted as yyyy-MM-dd) that overlap the window
	 * from now to now plus plusNextMins minutes. timestamp is in Unix seconds, and startTime and
	 * endTime are compared as Unix seconds through datetime(..., 'unixepoch'). With plusNextMins
	 * of zero or more, the clause reduces to start <= now + window and end >= now. Example: now
	 * 1000 and plusNextMins 10 give 1600. An event from 1300 to 2000 passes, since 1600 >= 1300
	 * and 1000 <= 2000. One ending at 900 fails both end tests.
	 */
	public static Cursor getEventsWhatsOnNow(final int plusNextMins) {
		final long timestamp = System.currentTimeMillis()/1000;
		final long timestampPlus = timestamp + plusNextMins*60;
		final String scheduleDate = DateTimeExtensions.formatTime(timestamp, "yyyy-MM-dd");
		String startTimeColumn = TABLE_NAME+"."+StartTime;
		String endTimeColumn = TABLE_NAME+"."+EndTime;
		
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		return new QueryBuilder()
				.setSelect("*, myScheduleId")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
				.setWhereClause("qmActive", "1")
				.setWhereClause(EventDate, scheduleDate)
				.setWhere(String.format(
						"(datetime('%d', 'unixepoch') >= datetime(" + startTimeColumn + ", 'unixepoch') " +
						"or datetime('%d', 'unixepoch') >= datetime(" + startTimeColumn + ", 'unixepoch')) " +
						"and (datetime('%d', 'unixepoch') <= datetime(" + endTimeColumn + ", 'unixepoch') " +
						"or datetime('%d', 'unixepoch') <= datetime(" + endTimeColumn + ", 'unixepoch'))",
						timestamp, timestampPlus, timestamp, timestampPlus))
				.setOrderBy(SortOrder, StartTime, EndTime, lowerFunction(Title))
				.execute();
	}
	
	/**
	 * Starts from the event-speaker link table and inner-joins events on eventId and speakers on
	 * speakerId, so only events linked to that speaker appear. Selecting events.* plus
	 * myScheduleId keeps link and speaker columns out of each row. Each ORDER BY column is passed
	 * together with the events table name.
	 */
	public static Cursor getEventsListBySpeakerId(final String speakerId) {
	
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.mp3");
		
		return new QueryBuilder().setSelect("events.*, myScheduleId")
				.setFrom(Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString())
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Event.TABLE_NAME, EventId)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Speakers.toString(), "speakerId")
				.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MySchedule.TABLE_NAME, EventId)
				.setWhere(String.format("speakers.speakerId='%s' and events.qmActive='1'", escapeSqlQuotes(speakerId)))
				.setOrderByWithOverride(SortOrder, Event.TABLE_NAME)
				.setOrderByWithOverride(StartTime, Event.TABLE_NAME)
				.setOrderByWithOverride(EndTime, Event.TABLE_NAME)
				.setOrderByWithOverride(lowerFunction(Title), Event.TABLE_NAME)
				.execute();
	}
	
	/**
	 * Walks the Cursor from its first row and builds one Event per position, then closes it; an
	 * empty Cursor gives an empty list and is still closed.
	 */
	public static ArrayList<Event> getEvents(final Cursor c) {
		
		final ArrayList<Event> list = new ArrayList<Event>();
		
		if (c.getCount() > 0) {
			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				final Event dataObject = new Event(c, i);
				list.add(dataObject);
				c.moveToNext();
			}
		}
		
		c.close();
		return list;
	}
	
	/**
	 * Builds a list for sectioned display. Each time the key (fieldname's value, cut to the prefix
	 * length) changes, the row is added twice: once flagged isHeader, once as an ordinary row.
	 * Example with prefix 1 and titles Apple, Avocado, Banana: A differs from the starting empty
	 * key, giving header plus Apple; Avocado matches and is added alone; B gives header plus
	 * Banana, five entries. Because of the length test, a row with an empty key always gets its
	 * own header. The Cursor is not closed here.
	 */
	public static ArrayList<Event> getEventsAndHeaders(final Cursor c, String fieldname, int numCharacters) throws NoSuchFieldException  {
		
		final ArrayList<Event> list = new ArrayList<Event>();
		String prevHeaderName = "";
		// Takes effect only on the first call that passes a positive count, and later counts are
		// ignored. Until then the value stays -1, and headers are keyed on the whole field value.
		setNumberOfCharactersForHeader(numCharacters);
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			
			for (int i = 0; i < c.getCount(); i++) {
				final Event dataObject = new Event(c, i);
				/* test for header */
				try{
					String actualHeaderName = dataObject.getString(fieldname);
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0){//If this is not set, then do not use the header
						// Values shorter than the prefix keep their whole text, so "Al" with a
						// prefix of 3 forms its own key.
						if(actualHeaderName.length()>=NUMBER_OF_CHARACTERS_FOR_HEADER){
							actualHeaderName = actualHeaderName.substring(0,NUMBER_OF_CHARACTERS_FOR_HEADER);
						}
					}
					
					if(actualHeaderName.equals(prevHeaderName) && actualHeaderName.length() > 0){
						dataObject.isHeader = false;
						list.add(dataObject);
					}else{
						prevHeaderName = actualHeaderName;
						
						dataObject.isHeader = true;
						list.add(dataObject);
						
						// A second object for the same position supplies the plain entry, since
						// the first one now carries isHeader = true.
						final Event nextDataObject = new Event(c, i);	
						nextDataObject.isHeader = false;
						list.add(nextDataObject);
					}	
					c.moveToNext();
				}catch(IllegalArgumentException iae){
					iae.printStackTrace();
				}
			}
		}

		return list;
	}
	
	/**
	 * One row per distinct eventDate among active events, in ascending eventDate order. A
	 * non-empty trackId limits the dates to events linked to that track.
	 */
	public static Cursor getAllDates(final String trackId) {
		final QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(TABLE_NAME+".qmActive", "1")
		.setOrderBy("eventDate")
		.setGroupBy("eventDate");

		if (!TextUtils.isEmpty(trackId)) {
			qb.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, EventTrackLink.TABLE_NAME, "eventId");
			qb.setWhereClause(EventTrackLink.TABLE_NAME+".trackId", trackId);
		}
	
		return qb.execute();
	}
	
	/**
	 * Like getAllDates but filtered by an exact additional1 match; there is no emptiness check
	 * here, so the clause is always added.
	 */
	public static Cursor getAllDatesByEventAdditional1(String eventType) {
		final QueryBuilder qb = new QueryBuilder()
										.setSelect("*")
										.setFrom(TABLE_NAME)
										.setWhereClause(TABLE_NAME+".qmActive", "1")
										.setWhereClause(Additional1, eventType)
										.setOrderBy("eventDate")
										.setGroupBy("eventDate");
		return qb.execute();
	}
	
	/**
	 * Returns the event's location, appending " - " and the venue name when both are non-empty:
	 * "Room 4" and "Main Hall" give "Room 4 - Main Hall". Any exception from the venue lookup is
	 * swallowed and leaves the venue name empty, so the plain location comes back. A null location
	 * is returned as null.
	 */
	public static final String getEventLocationWithVenue(final Event event) {
		String venueName = "";
		try {
			Cursor venueCursor = Venue.getVenueByEventId(event.getString(Event.EventId));
			if (venueCursor.moveToFirst()) {
				venueName = venueCursor.getString(venueCursor.getColumnIndex("name"));
			}
			venueCursor.close();
		} catch (Exception e) { };

		String location = event.getString(Location);

		if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(venueName)) {
			location += " - " + venueName;
		}
		return location;
	}
	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int numCharacters) {
		if(NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numCharacters > 0){
			NUMBER_OF_CHARACTERS_FOR_HEADER = numCharacters;
		}
	}
	
	@Override
	public String getDisplayName() {
		return getString(Title);
	}
	/**
	 * Loads a single event by eventId; the result has no rows if that event is inactive.
	 */
	@Override
	public Cursor getFragmentContent(String objectId) {
		final QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1 AND eventId='" + escapeSqlQuotes(objectId) + "'");

		return qb.execute();
	}
}
