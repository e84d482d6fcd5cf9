package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the BriefCases table: the documents an attendee keeps, one row per document.
 * The rows come with the conference data, so removing one is local to this device.
 */
public class MyBriefcase extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.BriefCases.toString();

	public static final String AttendeeId = "attendeeId";

	public MyBriefcase(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(_id)).execute();
	}

	public MyBriefcase(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public static Cursor getBriefcaseForAttendee(String attendeeId) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(AttendeeId, attendeeId).execute();
	}
}
