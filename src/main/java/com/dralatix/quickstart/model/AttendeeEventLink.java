/*
 * Represents the rows linking attendees to events. Every constructor and query names the
 * UserInfoDB.mp3 database, both in the ActiveRecord super call and in QueryBuilder, so lookups and
 * records use that one store.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

public class AttendeeEventLink extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString();
	
	// Model
	public static final String AttendeeEventLinkId = "attendeeEventLinkId";
	public static final String AttendeeId = "attendeeId";
	public static final String EventId = "eventId"; 
	
	public AttendeeEventLink() {
		super(TABLE_NAME,"UserInfoDB.mp3");
	}
	
	public AttendeeEventLink(Cursor cursor) {
		super(TABLE_NAME, cursor,"UserInfoDB.mp3");
	}
	
	public AttendeeEventLink(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position,"UserInfoDB.mp3");
	}
	
	public AttendeeEventLink(String attendeeEventLinkId) {
		super(TABLE_NAME,"UserInfoDB.mp3");
		QueryBuilder query = new QueryBuilder(Globals.context,"UserInfoDB.mp3");
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere(AttendeeEventLinkId + "='" + escapeSql(attendeeEventLinkId) + "'")
					   .execute();
	}
	
	public AttendeeEventLink(long _id) {
		super(TABLE_NAME,"UserInfoDB.mp3");
		QueryBuilder query = new QueryBuilder(Globals.context,"UserInfoDB.mp3");
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere("" + BaseColumns._ID + "=" + _id)
					   .execute();
	}
	
	public AttendeeEventLink(JSONObject obj, String tableName){
		super(obj, TABLE_NAME, "UserInfoDB.mp3");
	}
	
	public static Cursor getAttendeeEventLinks() {
		// Database.getInstance is called for the same database before the query is built; its
		// return value is not kept.
		Database.getInstance(Globals.context,"UserInfoDB.mp3");
		
		QueryBuilder qb = new QueryBuilder(Globals.context,"UserInfoDB.mp3");
		// Returns every link row, with no filter or ordering.
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .execute();
	}

	// Doubles single quotes so text cannot break out of the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
