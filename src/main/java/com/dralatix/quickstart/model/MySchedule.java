/*
 * Keeps the user's personal schedule rows, each linking an attendee to an event and caching the
 * event's title, date and times. Rows come from lookups by row id, schedule id or event and
 * attendee, from attendee-event links, or from an Event through create; the static queries join
 * the conference events table to sort by event date and time. getMySchedules and
 * getMySchedulesAndHeaders turn a cursor into lists, the latter adding header entries for
 * sectioned lists. The MYSCHEDULE_TYPE predicates read a global setting to decide whether
 * schedules are local, downloaded, or deletable.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

import org.json.JSONObject;

public class MySchedule extends ActiveRecord{
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySchedules.toString();
	
	public static final String MyScheduleId = "myScheduleId";
	public static final String EventId = "eventId";
	public static final String AttendeeId = "attendeeId";
	public static final String UserAdded = "userAdded";
	public static final String StartTime = "startTime";
	public static final String Title = "title";
	public static final String EndTime = "endTime";
	public static final String Date = "date";
	
	public boolean isHeader=false;

    /**
     * readOnce and local count as local, readWrite as edited through the CMS, readOnly as not
     * deletable, and every type except local needs a download.
     */
    public enum  MYSCHEDULE_TYPE {readOnce, readOnly, readWrite, local}

	public MySchedule() {
		super(TABLE_NAME, "UserInfoDB.mp3");
	}
	
	public MySchedule(long _id){
		super(TABLE_NAME, "UserInfoDB.mp3");
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME).setWhere("_id="+_id).execute();
	}
	
	public MySchedule(String myScheduleId){
		super(TABLE_NAME, "UserInfoDB.mp3");
        // Single quotes are doubled before the value is placed in the WHERE text, as in a'b
        // becoming 'a''b'.
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME).setWhere(MyScheduleId+"='"+String.valueOf(myScheduleId).replace("'", "''")+"'").execute();
	}
	
	public MySchedule(String eventId, String attendeeId){
		super(TABLE_NAME, "UserInfoDB.mp3");
        QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME).setWhereClause(EventId, eventId);
		// With an empty attendeeId the lookup matches the event for any attendee.
		if(!TextUtils.isEmpty(attendeeId))
            qb.setWhereClause(AttendeeId, attendeeId);

        mCursor = qb.execute();
	}
	
	public MySchedule(Cursor cursor){
		super(TABLE_NAME, cursor, "UserInfoDB.mp3");
	}
	
	public MySchedule(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, "UserInfoDB.mp3");
	}
	
	public MySchedule(JSONObject jo, String tableName) {
		// The record always uses TABLE_NAME, whatever tableName holds.
		super(jo, TABLE_NAME, "UserInfoDB.mp3");
	}
	
	/**
	 * Reuses the stored row for the link's event and attendee when one exists; otherwise builds an
	 * unsaved row whose id is the link's attendeeEventLinkId, marked not user-added ("0"). Nothing
	 * is saved here.
	 */
	public static MySchedule getMyScheduleFromAttendeeEventLink(AttendeeEventLink attendeeEventLink){
		MySchedule qMySchedule = new MySchedule(attendeeEventLink.getString("eventId"), attendeeEventLink.getString("attendeeId"));
		if(!qMySchedule.exists()){
			qMySchedule.invalidate();
			qMySchedule = new MySchedule();
			qMySchedule.setValue(MySchedule.MyScheduleId, attendeeEventLink.getString("attendeeEventLinkId"));
			qMySchedule.setValue(MySchedule.EventId, attendeeEventLink.getString("eventId"));
			qMySchedule.setValue(MySchedule.AttendeeId, attendeeEventLink.getString("attendeeId"));
			qMySchedule.setValue(MySchedule.UserAdded, "0");
		}
		
		// Event details are copied only when the title or start time is missing, so a row that
		// already has both keeps its own values.
		if(TextUtils.isEmpty(qMySchedule.getString(MySchedule.Title)) || TextUtils.isEmpty(qMySchedule.getString(MySchedule.StartTime))){
			Event qEvent = new Event(attendeeEventLink.getString("eventId"));
			qMySchedule.setValue(MySchedule.Title, qEvent.getString("title"));
			qMySchedule.setValue(MySchedule.Date, qEvent.getString("eventDate"));
			qMySchedule.setValue(MySchedule.StartTime, qEvent.getString("startTime"));
			qMySchedule.setValue(MySchedule.EndTime, qEvent.getString("endTime"));
			qEvent.invalidate();
		}
		
		return qMySchedule;

	}
	
	public static Cursor getMySchedules(){
        // The join below names the events table through the ConferenceDB schema prefix, so the
        // database is fetched with its attached database before the query runs.
        Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.mp3");

        return new QueryBuilder(Globals.context, "UserInfoDB.mp3").
				setSelect("*").
				setFrom(TABLE_NAME).
				setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "ConferenceDB."+Event.TABLE_NAME, EventId).
				setOrderBy(Event.TABLE_NAME+"."+"eventDate", Event.TABLE_NAME+"."+"startTime", Event.TABLE_NAME+"."+"endTime", Title).
				execute();
	}
	
	public static Cursor getMySchedules(String attendeeId){
        Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.mp3");

        return new QueryBuilder(Globals.context, "UserInfoDB.mp3").
				setSelect("*").
				setFrom(TABLE_NAME).
				setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "ConferenceDB."+Event.TABLE_NAME, EventId).
				setWhereClause(AttendeeId, attendeeId).
				setOrderBy(Event.TABLE_NAME+"."+"eventDate", Event.TABLE_NAME+"."+"startTime", Event.TABLE_NAME+"."+"endTime", Title).
				execute();
	}
	
	/**
	 * Fills this instance from the event and marks it user-added ("1"). The caller must save it.
	 * MyScheduleId is the current time in milliseconds, as text.
	 */
	public MySchedule create(Event event, String associatedAttendeeId)throws Exception{
		// The attendee comes from the argument, while every other field is copied from the event.
		setValue(AttendeeId, associatedAttendeeId);
		setValue(MySchedule.EventId, event.getString("eventId"));
		setValue(MySchedule.Date, event.getString("eventDate"));
		setValue(MySchedule.StartTime, event.getString("startTime"));
		setValue(MySchedule.EndTime, event.getString("endTime"));
		setValue(MySchedule.Title, event.getString("title"));
		setValue(MySchedule.MyScheduleId, String.valueOf(System.currentTimeMillis()));
		setValue(MySchedule.UserAdded, "1");
		return this;
	}
	
	/**
	 * Builds one MySchedule per cursor position from the first row on; an empty cursor gives an
	 * empty list and the cursor stays open.
	 */
	public static ArrayList<MySchedule> getMySchedules(Cursor cursor) {
		ArrayList<MySchedule> mySchedules = new ArrayList<MySchedule>();
		
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			
			
			for(int i = 0; i < cursor.getCount(); i++){
				MySchedule mySchedule = new MySchedule(cursor, i);
				
				
				mySchedules.add(mySchedule);
				
				cursor.moveToNext();
			}
		}
			
		return mySchedules;
	}
	
	/**
	 * Separate from the MyNote counter; -1 means unset, and the first positive count set stays for
	 * the life of the process.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER=-1;
	public static ArrayList<MySchedule> getMySchedulesAndHeaders(Cursor cursor, String checkForHeaderFieldName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<MySchedule> mySchedules = new ArrayList<MySchedule>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		
		// Starting from an empty string, with the length check below, makes the first row start a
		// header.
		String currentHeaderName="";
		
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			
			for(int i = 0; i < cursor.getCount(); i++){
				MySchedule mySchedule = new MySchedule(cursor, i);
					try {
						String headerValue = mySchedule.getString(checkForHeaderFieldName);
						// A value is cut only when it has at least N characters: with N=2, "2024"
						// becomes "20" and "9" stays "9".
						if(NUMBER_OF_CHARACTERS_FOR_HEADER>0 && headerValue.length()>=NUMBER_OF_CHARACTERS_FOR_HEADER)
							headerValue=headerValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
						// An empty header value never counts as a repeat, so every row with an
						// empty value gets its own header and item pair.
						if(headerValue.equals(currentHeaderName) && headerValue.length()>0){
							mySchedule.isHeader=false;
							mySchedules.add(mySchedule);
						}else{
							// a new header value adds the row twice: once as header, once as item
							currentHeaderName=headerValue;
							mySchedule.isHeader=true;
							mySchedules.add(mySchedule);
							// A second instance is built so the header entry and the item entry
							// carry their own isHeader flags.
							MySchedule myScheduleItem = new MySchedule(cursor, i);
							myScheduleItem.isHeader=false;
							mySchedules.add(myScheduleItem);
						}
						
						cursor.moveToNext();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					
					
			}
		}
			
		return mySchedules;
	}
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader){
		// Ignores zero or negative counts and any count after the first positive one.
		if(NUMBER_OF_CHARACTERS_FOR_HEADER<0 && numberOfCharactersForHeader>0)
			NUMBER_OF_CHARACTERS_FOR_HEADER=numberOfCharactersForHeader;
	}

    public static boolean isMyScheduleLocal(){
        // True for the local and readOnce settings.
        return MYSCHEDULE_TYPE.local.equals(Globals.SETTINGS_MYSCHEDULE_TYPE) || MYSCHEDULE_TYPE.readOnce.equals(Globals.SETTINGS_MYSCHEDULE_TYPE);
    }
    public static boolean isMyScheduleViaCMS(){
        return MYSCHEDULE_TYPE.readWrite.equals(Globals.SETTINGS_MYSCHEDULE_TYPE);
    }
    public static boolean isMyScheduleDownloadNeeded(){
        // False only for the local setting.
        return !MYSCHEDULE_TYPE.local.equals(Globals.SETTINGS_MYSCHEDULE_TYPE);
    }

    public static boolean isMyScheduleDeletable(){
        // False only for the readOnly setting.
        return !MYSCHEDULE_TYPE.readOnly.equals(Globals.SETTINGS_MYSCHEDULE_TYPE);
    }

}
