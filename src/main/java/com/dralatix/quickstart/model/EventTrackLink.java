package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the EventTrackLinks table: one row per event in a track.
 */
public class EventTrackLink extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.EventTrackLinks.toString();

	public EventTrackLink(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
}
