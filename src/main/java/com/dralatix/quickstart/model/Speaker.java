/*
 * Maps rows of the speakers table to Speaker records and builds the speaker queries the app runs:
 * by event, by name or company text, by any column value, or all active speakers. Every list query
 * keeps only rows with qmActive = 1 and orders by sortOrder, then by lowercased last name, first
 * name and company. getSpeakers and getSpeakersAndHeaders turn a returned cursor into a list of
 * Speaker objects, the second adding header entries for a sectioned list. The header width they
 * use is static state shared by every call.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Speaker extends ActiveRecord{
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Speakers.toString();
	
	public static final String SpeakerId = "speakerId";
	public static final String SpeakerCategoryId = "speakerCategoryId";
	public static final String FirstName = "firstName";
	public static final String LastName = "lastName";
	public static final String Title = "title";
	public static final String Company = "company";
	public static final String Location = "location";
	public static final String Description = "description";
	public static final String Phone = "phone";
	public static final String Email = "email";
	public static final String SortOrder = "sortOrder";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	

	/**
	 * Marks an entry that starts a new section in the list built by getSpeakersAndHeaders; false
	 * for every other Speaker.
	 */
	public boolean isHeader = false;
	/**
	 * Prefix length used to group speakers into sections; -1 means no width has been set yet.
	 * Being static, it is shared by all calls and keeps its first positive value once set.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	
	public Speaker() {
		super(TABLE_NAME);
	}
	
	/**
	 * Loads the speaker whose row _id matches into mCursor; the id is put into the SQL as a
	 * number.
	 */
	public Speaker(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("_id="+_id)
		.execute();
	}
	
	public Speaker(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Speaker(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	/**
	 * Loads by the speakerId column rather than by the row _id.
	 */
	public Speaker(String speakerId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(SpeakerId, speakerId)
		.execute();
	}
	
	/**
	 * Retrieves all Speakers which are linked to the event
	 */
	public static Cursor getSpeakersByEventId(String eventId) {
		// Starts from the event-speaker link table and inner-joins speakers and events, so a
		// speaker appears only when a link row for the event exists; both the speaker row and the
		// link row must be active.
		String tableName = Database.TABLES_INFO.TABLES.EventSpeakerLinks.toString();
		return new QueryBuilder()
		.setSelect("speakers.*")
		.setFrom(tableName)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, SpeakerId)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Events.toString(), "eventId")
		.setWhere("speakers.qmActive=1 and eventspeakerlinks.qmActive=1")
		.setWhereClause("eventspeakerlinks.eventId", eventId)
		.setOrderByWithOverride(SortOrder, TABLE_NAME)
		.setOrderByWithOverride(lowerFunction(LastName), TABLE_NAME)
		.setOrderByWithOverride(lowerFunction(FirstName), TABLE_NAME)
		.setOrderByWithOverride(lowerFunction(Company), TABLE_NAME)
		.execute();	
	}
	
	public static Cursor getSpeakersListSortedByName(){
		return new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1")
		.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
		.execute();
	}
	
	/**
	 * Returns active speakers whose fieldName equals fieldValue when isInclude is true, or differs
	 * from it when false; e.g. (company, X, false) keeps speakers of every company other than X.
	 */
	public static Cursor getSpeakersByField(String fieldName, String fieldValue, boolean isInclude){
		QueryBuilder queryBuilder = new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		if(isInclude){
			queryBuilder.setWhereClause(fieldName, fieldValue);
		}
		else{
			queryBuilder.setWhereClause(fieldName, "<>", fieldValue);
		}
		return queryBuilder.execute();
	}
	
	/**
	 * Matches the text anywhere in the first or last name: %% in the format becomes a literal %,
	 * so input ab yields firstName like '%ab%'. Quotes are doubled first, so x'y becomes '%x''y%'.
	 */
	public static Cursor getSpeakersListFilterByNames(String name) {
		return new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and (firstName like '%%%s%%'  or lastName like '%%%s%%')", escapeQuotes(name), escapeQuotes(name)))
				.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
				.execute();
	}
	
	public static Cursor getSpeakersListFilterByCompanies(String company) {
		return new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and (company like '%%%s%%')", escapeQuotes(company)))
				.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
				.execute();
	}
	
	/**
	 * Besides each single column, matches first name, a space and last name joined together, so
	 * input that spans both names, such as a first name followed by the start of a last name,
	 * still finds the speaker.
	 */
	public static Cursor getSpeakersListFilterByNameAndCompanies(String input) {
		String escaped = escapeQuotes(input);
		return new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and (firstName like '%%%s%%'  or lastName like '%%%s%%' or company like '%%%s%%' or (firstName||' '||lastName like'%%%s%%'))", escaped, escaped, escaped, escaped))
				.setOrderBy(SortOrder, lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company))
				.execute();
	}
	
	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds one Speaker per cursor row, passing each row's position; an empty cursor gives an
	 * empty list. The cursor is moved to the first row and advanced in step with the index.
	 */
	public static ArrayList<Speaker> getSpeakers(Cursor cursor) {
		ArrayList<Speaker> speakers = new ArrayList<Speaker>();
		if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				Speaker speaker = new Speaker(cursor, i);
				speakers.add(speaker);
				cursor.moveToNext();
			}
		}
		
		return speakers;
	}
	
	/**
	 * Groups rows into sections by the first numOfCharactersForHeader characters of the headerName
	 * column. The cursor must already be sorted by that column, because each key is compared only
	 * with the previous section's key. Traced with width 1 and values Ax, Ay, Bz: A starts a
	 * section (header plus item), Ay adds one item, B starts another section, giving five entries.
	 */
	public static ArrayList<Speaker> getSpeakersAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<Speaker> speakers = new ArrayList<Speaker>();
		// Only the first positive width ever passed takes effect; later calls reuse it even if
		// they pass another value.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);

		String currentHeaderName = "";
		if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				Speaker object = new Speaker(cursor, i);
				
				try {
					String key = object.getString(headerName);
					// Keys shorter than the width are kept whole.
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && key.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER){
						key = key.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					// An empty key never counts as a match, so each speaker with an empty value
					// gets its own header.
					if(key.equals(currentHeaderName) && key.length() > 0){
						object.isHeader = false;
						speakers.add(object);
					}else{
						currentHeaderName = key;
						object.isHeader = true;
						speakers.add(object);
						// A section start adds the same row twice, once flagged as header and once
						// as a plain item, so the list is longer than the cursor.
						Speaker item = new Speaker(cursor, i);
						item.isHeader = false;
						speakers.add(item);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		return speakers;
	} 
	
	/**
	 * Treats parentId as an event id and returns that event's speakers.
	 */
	@Override
	public Cursor getFragmentContent(String parentId) {
		return getSpeakersByEventId(parentId);
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	private static void setNumberOfCharactersForHeader(int newValue){
		if(NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && newValue > 0)
			NUMBER_OF_CHARACTERS_FOR_HEADER = newValue;
	}
}
