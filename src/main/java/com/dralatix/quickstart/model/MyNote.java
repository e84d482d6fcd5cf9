/*
 * Stores and reads a user's notes, each tied to an attendee and optionally to an event, speaker,
 * exhibitor or attendee, in a notes table of the user database. The constructors either load one
 * row into mCursor or fill a new unsaved row; the static queries return cursors, which getMyNotes
 * and getMyNotesAndHeaders turn into lists of MyNote, the latter adding header entries for
 * sectioned lists. prepareNotes chains a query, getMyNotes and a reflective lookup of each linked
 * object to build a plain-text export.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class MyNote extends ActiveRecord {
	
	/**
	 * Every query and constructor in this class uses this table together with the "UserInfoDB.mp3"
	 * database name.
	 */
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyNotes.toString();
	
	public static final String MyNoteId = "myNoteId";
	public static final String ObjectId = "objectId";
	public static final String ObjectType = "objectType";
	public static final String Note = "note";
	public static final String AttendeeId = "attendeeId";
	public static final String Time = "time";
	public static final String SortOrder = "sortOrder";

	public MyNote() {
		super(TABLE_NAME, "UserInfoDB.mp3");
	}
	
	public boolean isHeader=false;
	
	/**
	 * Each constant pairs a fully qualified class name, returned by toString, with a short label
	 * from getObjectType; GENERAL_TYPE has an empty class name. Rows store the constant's name(),
	 * such as "EVENT_TYPE", which prepareNotes turns back with valueOf.
	 */
	public enum FROM_TYPE{
        GENERAL_TYPE("", "General"),
        ATTENDEE_TYPE(Attendee.class.getName(), Attendee.class.getSimpleName()),
        SPEAKER_TYPE(Speaker.class.getName(), Speaker.class.getSimpleName()),
        EVENT_TYPE(Event.class.getName(), Event.class.getSimpleName()),
        EXHIBITOR_TYPE(Exhibitor.class.getName(), Exhibitor.class.getSimpleName());
		
		private final String objectType;
        private final String className;
		
        /**
         * The constants pass the class name first, so className gets the full name and objectType
         * the simple name.
         */
        FROM_TYPE(String className, String objectType) {
			this.objectType = objectType;
            this.className = className;
		}
		
		@Override
		public String toString(){ return className; }
		
		public String getObjectType(){
			return objectType;
		}
		
	}
	
	public MyNote(long _id){
		super(TABLE_NAME, "UserInfoDB.mp3");
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME).setWhere("_id="+_id).execute();
	}
	
	public MyNote(String myNoteId){
		super(TABLE_NAME, "UserInfoDB.mp3");
        // Single quotes are doubled before the value is placed in the WHERE text, so a'b becomes
        // myNoteId='a''b'.
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME).setWhere(MyNoteId+"='"+String.valueOf(myNoteId).replace("'", "''")+"'").execute();
	}
	
	public MyNote(Cursor cursor){
		super(TABLE_NAME, cursor, "UserInfoDB.mp3");
	}
	
	public MyNote(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, "UserInfoDB.mp3");
	}
	
	/**
	 * The note is only filled in here, not saved; qmActive "1" lets the active-only queries below
	 * find it once it is saved.
	 */
	public MyNote(String attendeeId, String objectId, FROM_TYPE fromType, String myNoteContent){
		super(TABLE_NAME, "UserInfoDB.mp3");
		 
		 setValue(ObjectId, objectId);
		 setValue(AttendeeId, attendeeId);
		 setValue(ObjectType, fromType.name());
		 setValue("qmActive", "1");
		 setValue(Note, myNoteContent);
		 // Time is whole seconds since the epoch. For example, 1700000000999 ms gives 1700000000.
		 // MyNoteId is the time in milliseconds, as text, so two notes saved within a second differ.
		 setValue(Time, new Integer(""+System.currentTimeMillis()/1000L));
		 setValue(MyNoteId, String.valueOf(System.currentTimeMillis()));
		 
	}
	
	/**
	 * Returns only active notes of the given attendee, sorted by Time.
	 */
	public static Cursor getMyNotesListFrom(String attendeeId){
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3")
		.setSelect("*")
		.setFrom(TABLE_NAME)
        .setWhereClause("qmActive", "1")
        .setWhereClause(MyNote.AttendeeId, attendeeId)
		.setOrderByWithOverride(MyNote.Time, "")
		.execute();
	}
	
	/**
	 * Narrows the attendee's active notes to one object, matching ObjectType against
	 * fromType.name().
	 */
	public static Cursor getMyNotesListFrom(String attendeeId, String objectId, FROM_TYPE fromType){
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3")
		.setSelect("*")
		.setFrom(TABLE_NAME)
        .setWhereClause("qmActive", "1")
        .setWhereClause(MyNote.AttendeeId, attendeeId)
        .setWhereClause(ObjectId, objectId)
        .setWhereClause(ObjectType, fromType.name())
		.setOrderByWithOverride(MyNote.Time, "")
		.execute();
	}

	public static Cursor getMyNotesListFrom(String attendeeId, FROM_TYPE fromType){
		return null;
	}

	
	/**
	 * Includes inactive rows and has no attendee filter; rows are grouped by ObjectType, then
	 * ObjectId.
	 */
	public static Cursor getMyNotesList(){
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME).setOrderBy(ObjectType, ObjectId).execute();
	}
	
	// by event id only
	public static Cursor getMyNotesListWithEventId(String eventId){
		// Matches active notes whose ObjectType is the stored name "EVENT_TYPE".
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").
		setFrom(TABLE_NAME).
        setWhereClause(ObjectId, eventId).
        setWhereClause(ObjectType, FROM_TYPE.EVENT_TYPE.name()).
        setWhereClause("qmActive", "1").
		execute();
	}
	
	/**
	 * objectType is compared with the stored value as given, so a caller passes a constant name
	 * such as "SPEAKER_TYPE".
	 */
	public static Cursor getMyNotesListWithObjectTypeObjectId(String objectType, String objectId){
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").
		setFrom(TABLE_NAME).
        setWhereClause(ObjectId, objectId).
        setWhereClause(ObjectType, objectType).
        setWhereClause("qmActive", "1").
		execute();
	}

	/**
	 * Builds one MyNote per cursor position, starting from the first row; an empty cursor gives an
	 * empty list, and the cursor is left open for the caller.
	 */
	public static ArrayList<MyNote> getMyNotes(Cursor cursor) {
		ArrayList<MyNote> myNotes = new ArrayList<MyNote>();
		
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			
			for(int i = 0; i < cursor.getCount(); i++){
				MyNote myNote = new MyNote(cursor, i);
				
				myNotes.add(myNote);
				
				cursor.moveToNext();
			}
		}
			
		return myNotes;
	}
	
	/**
	 * Shared by every call in this class; -1 means no prefix length has been set yet.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER=-1;
	public static ArrayList<MyNote> getMyNotesAndHeaders(Cursor cursor, String checkForHeaderFieldName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<MyNote> myNotes = new ArrayList<MyNote>();
		// Only the first positive count ever sticks, so later calls with another count keep the
		// earlier one.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		
		// The first row starts a header unless its value equals this marker.
		String currentHeaderName="!@#$%^^&";
		
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			

			for(int i = 0; i < cursor.getCount(); i++){
				MyNote myNote = new MyNote(cursor, i);
				// notes on events that no longer exist are skipped
				if(MyNote.FROM_TYPE.EVENT_TYPE.name().equals(myNote.getString(MyNote.ObjectType))){
					// The note's ObjectId is used as the event id to check that the event row
					// exists.
					Event qEvent = new Event(myNote.getString(MyNote.ObjectId));
					if(!qEvent.exists()){
						continue;
					}
				}
				
					try {
						String headerValue = myNote.getString(checkForHeaderFieldName);
						// A value is cut only when it has at least N characters: with N=3,
						// "Tuesday" becomes "Tue" and "Tu" stays "Tu".
						if(NUMBER_OF_CHARACTERS_FOR_HEADER>0 && headerValue.length()>=NUMBER_OF_CHARACTERS_FOR_HEADER)
							headerValue=headerValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
						// With N=1 and values Apple, Avocado, Banana, the list becomes A header,
						// Apple, Avocado, B header, Banana.
						if(headerValue.equals(currentHeaderName)){
							myNote.isHeader=false;
							myNotes.add(myNote);
						}else{
							// a new header value adds the row twice: once as header, once as item
							currentHeaderName=headerValue;
							myNote.isHeader=true;
							myNotes.add(myNote);
							// A second instance is built so the header entry and the item entry
							// carry their own isHeader flags.
							MyNote myNoteItem = new MyNote(cursor, i);
							myNoteItem.isHeader=false;
							myNotes.add(myNoteItem);
						}
						
						cursor.moveToNext();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					
			}
		}
			
		return myNotes;
	}
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader){
		// Ignores zero or negative counts and any count after the first positive one.
		if(NUMBER_OF_CHARACTERS_FOR_HEADER<0 && numberOfCharactersForHeader>0)
			NUMBER_OF_CHARACTERS_FOR_HEADER=numberOfCharactersForHeader;
	}
	
	/**
	 * Builds a plain-text export of the current user's notes. Notes are filtered by object only
	 * when eventId is non-empty and fromType is set.
	 */
	public static String prepareNotes(Context ctx, String eventId, FROM_TYPE fromType){
		// The export always covers the signed-in user's attendee id.
		String attendeeId = User.getUserAttendeeId();
		Cursor cursor;
		// eventId is used as the object id, so it filters notes on whatever object fromType names.
		if(!TextUtils.isEmpty(eventId) && fromType!=null){
			cursor = getMyNotesListFrom(attendeeId, eventId, fromType); 
		}else{
			cursor = getMyNotesListFrom(attendeeId); 	
		}
		String notes = "";
		
		cursor.getCount();
		ArrayList<MyNote> listOfMyNotes = getMyNotes(cursor);
		MyNote qMyNote;
		for(int i=0; i < listOfMyNotes.size(); i++){
			qMyNote = listOfMyNotes.get(i);
			
			String time = DateTimeExtensions.formatTime(qMyNote.getLong(MyNote.Time), "yyyy MMM dd h:mm a");
			String note = qMyNote.getString(MyNote.Note);
			String objectId = qMyNote.getString(MyNote.ObjectId);
			String objectType = qMyNote.getString(MyNote.ObjectType);
			String title = "";
			

			if(!TextUtils.isEmpty(objectId) && !TextUtils.isEmpty(objectType)){
				FROM_TYPE objectFromType = FROM_TYPE.valueOf(objectType);

				ActiveRecord activeRecord = null;
				try {
					Class<?>[] constructorArg = new Class[1];
					constructorArg[0] = String.class;
					// Loads the class named by toString and calls its one-String constructor with
					// the id; for GENERAL_TYPE the empty class name makes Class.forName throw, so
					// the title falls back to "General".
					activeRecord = (ActiveRecord) Class.forName(objectFromType.toString()).getConstructor(constructorArg).newInstance(objectId);
					title = activeRecord.getDisplayName();
				} catch (Exception e) {
					// the title stays empty when the linked object can't be loaded
				}
			}

			// Each note yields a block: a rule line, the title or "General", another rule, then
			// the date and note text followed by a blank line.
			notes+="=========================\n";
			if(!TextUtils.isEmpty(title)){
				notes+=title+"\n";
			}else{
				notes+="General\n";
			}
			notes+="=========================\n";
			notes+="Notes:\n";
			notes+="Date: "+time+"\n";
			notes+="Note: "+note+"\n\n";
		}
		// The cursor was opened by the query above, so it is closed here once the list has been
		// built.
		cursor.close();

		return notes;
	}

}
