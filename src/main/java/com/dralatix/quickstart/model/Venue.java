/*
 * Active record for venue rows, with a lookup that finds an event's venue through the
 * EventVenueLinks table.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the Venues table. Events reach their venue through EventVenueLinks.
 */
public class Venue extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Venues.toString();

	public static final String VenueId = "venueId";
	public static final String Name = "name";

	public Venue() {
		super(TABLE_NAME);
	}

	/**
	 * An inner join on venueId, so an event with no link row gives an empty cursor and one with
	 * several links gives one row per link.
	 */
	public static Cursor getVenueByEventId(String eventId) {
		String linkTable = Database.TABLES_INFO.TABLES.EventVenueLinks.toString();
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, linkTable, VenueId)
				.setWhereClause(linkTable + ".eventId", eventId)
				.execute();
	}
}
