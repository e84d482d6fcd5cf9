/*
 * Represents attendee rows and supplies the searches run against them. Each static query builds a
 * QueryBuilder chain and returns the Cursor. All of them except getAttendeesBy restrict to
 * qmActive = 1 and published rows. getAttendees or getAttendeesAndHeaders then turns a cursor into
 * Attendee objects. Free-text arguments pass through escapeSql before they are placed inside
 * quoted LIKE patterns. The header length limit is static and shared, and the first positive value
 * any caller supplies fixes it.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

import org.json.JSONObject;

public class Attendee extends ActiveRecord {
	
	/**
	 * -1 means unset. Only the first positive length passed to getAttendeesAndHeaders is kept.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();
	
	// SqlLite model
	public static final String AttendeeId = "attendeeId";
	public static final String FirstName = "firstName";
	public static final String LastName = "lastName";
	public static final String Salutation = "salutation";
	public static final String Title = "title";
	public static final String Company = "company";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String Description = "description";
	public static final String Category = "category";
	public static final String Publish = "publish";
	public static final String AllowMessage = "allowMessage";
	public static final String AllowEmail = "allowEmail";
	public static final String AllowPhone = "allowPhone";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String State = "state";
	public static final String Country = "country";
	public static final String ZipCode = "zipCode";
	public static final String Phone = "phone";
	public static final String Email = "email";
	public static final String SortOrder = "sortOrder";
	
	/**
	 * Set only by getAttendeesAndHeaders; true marks the copy added when a new group starts.
	 */
	public boolean isHeader = false;

	public Attendee() {
		super(TABLE_NAME);
	}
	
	public Attendee(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Attendee(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	public Attendee(String attendeeId) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder();
		// The id is single-quoted after escapeSql doubles its quotes, and the query cursor is
		// stored in the inherited mCursor field.
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere(Attendee.AttendeeId + "='" + escapeSql(attendeeId) + "'")
					   .execute();
	}
	
	public Attendee(JSONObject obj){
		super(obj, TABLE_NAME);
	}
	
	public Attendee(long _id) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder();
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere("" + BaseColumns._ID + "=" + _id)
					   .execute();
	}
	
	/**
	 * Joins first and last name with one space, so Ann and Lee give Ann Lee.
	 */
	public String getFullName() {
		StringBuilder fullName = new StringBuilder();
		String firstName = getString(Attendee.FirstName);
		String lastName = getString(Attendee.LastName);
		fullName.append(firstName);
		fullName.append(" ");
		fullName.append(lastName);
		
		return fullName.toString();
	}
	
	public String getFullAddress() {
		String address = getString(Attendee.Address);
		String city = getString(Attendee.City);
		String state = getString(Attendee.State);
		String country = getString(Attendee.Country);
		String zipCode = getString(Attendee.ZipCode);

		// State and zip code each get a leading comma separator first, so state CA is passed as ",
		// CA" to TextUtility.formatAddress.
		return TextUtility.formatAddress(address, city, ", " + state, ", " + zipCode, country);
	}
	
	/**
	 * Starts from the attendee-event link table and adds inner joins for attendees and events
	 * through the link's AttendeeId and EventId columns. It then keeps rows for the given event
	 * and sorts by sortOrder, then by last and first name passed through lowerFunction.
	 */
	public static Cursor getAttendeesBy(String eventId) {
		QueryBuilder qb = new QueryBuilder();
		
		return qb.setSelect("*")
						.setFrom(Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString())
						.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, AttendeeEventLink.AttendeeId)
						.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Events.toString(), AttendeeEventLink.EventId)
						.setWhere(String.format("attendeeeventlinks.eventId = '%s'", escapeSql(eventId)))
						.setOrderBy(Attendee.SortOrder, 	
								  lowerFunction(Attendee.LastName), 
								  lowerFunction(Attendee.FirstName)).execute();
	}
	
	/**
	 * sortBy goes into ORDER BY as given, after sortOrder, so company gives "sortOrder, company".
	 * An empty value falls back to last name then first name through lowerFunction.
	 */
	public static Cursor getAttendeesListSortBy(String sortBy) {
		String orderBy = sortBy;
		if (TextUtils.isEmpty(sortBy)) {
			orderBy = lowerFunction(Attendee.LastName) + "," + lowerFunction(Attendee.FirstName);
		}

		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1 and " + Attendee.Publish + " = '1'")
						  .setOrderBy(String.format("%s, %s",Attendee.SortOrder, orderBy))
						  .execute();
		
	}
	
	public static Cursor getAttendeesListByMessageSetting() {
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = 1", Attendee.AllowMessage + "=1")
						  .setOrderBy(lowerFunction(LastName), 
								  lowerFunction(FirstName)).execute();
	}
	
	/**
	 * Matches the name as a substring of first name, last name, or first and last name joined by a
	 * space, so "Ann L" finds Ann Lee through the third test. In String.format, %% yields a
	 * literal %, which gives patterns like '%Ann L%'. The allowMessage = 1 condition is also
	 * applied.
	 */
	public static Cursor getAttendeesListFilterByMessageSettingAndName(String name) {
		name = escapeSql(name);
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = '1'", Attendee.AllowMessage + " = 1", 
								    String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))",
								    				Attendee.FirstName, name, 
								    				Attendee.LastName, name, 
								    				Attendee.FirstName, Attendee.LastName, name))
						  .setOrderBy(lowerFunction(LastName), 
								  lowerFunction(FirstName), 
								  lowerFunction(Company)).execute();
	}
	
	/**
	 * Uses the same three-way name match without the allowMessage condition. Ties after last and
	 * first name sort by company through lowerFunction.
	 */
	public static Cursor getAttendeesListFilterByName(String name) {
		name = escapeSql(name);
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = '1'", 
								    String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))",
				    								Attendee.FirstName, name, 
				    								Attendee.LastName, name, 
				    								Attendee.FirstName, Attendee.LastName, name))
						  .setOrderBy(lowerFunction(LastName), 
								  lowerFunction(FirstName), 
								  lowerFunction(Company)).execute();
	}
	
	/**
	 * Substring match on state, so CA becomes state like '%CA%' and also hits any longer value
	 * containing those letters.
	 */
	public static Cursor getAttendeesListFilterByState(String state) {
		state = escapeSql(state);
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = 1", String.format("%s like '%%%s%%'", Attendee.State, state))
						  .setOrderBy(lowerFunction(LastName), 
								  lowerFunction(FirstName), 
								  lowerFunction(Company)).execute();
		
	}
	
	/**
	 * Substring match on company, with the same escaping and ordering as the other filters.
	 */
	public static Cursor getAttendeesListFilterByCompany(String company) {
		company = escapeSql(company);
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = 1", String.format("%s like '%%%s%%'", Attendee.Company, company))
						  .setOrderBy(lowerFunction(LastName), 
								    lowerFunction(FirstName), 
								    lowerFunction(Company)).execute();
		
	}
	
	/**
	 * Matches the argument as a substring of first name, last name, company or state. Unlike the
	 * name filters, it does not test the joined first-and-last name, so "Ann Lee" matches only if
	 * a single column contains that text.
	 */
	public static Cursor getAttendeesListFilterByNameCompanyState(String arg) {
		arg = escapeSql(arg);
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = 1", 
								  	String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
								  					Attendee.FirstName, arg, 
								  					Attendee.LastName, arg, 
								  					Attendee.Company, arg,
								  					Attendee.State, arg))
						  .setOrderBy(lowerFunction(LastName), 
								  lowerFunction(FirstName), 
								  lowerFunction(Company)).execute();
		
	}
	
	/**
	 * Same as getAttendeesListFilterByNameCompanyState, but without the state column.
	 */
	public static Cursor getAttendeesListFilterByNameCompany(String arg) {
		arg = escapeSql(arg);
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhere("qmActive = 1", Attendee.Publish + " = 1", 
								  	String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')",
												Attendee.FirstName, arg, 
												Attendee.LastName, arg, 
												Attendee.Company, arg))
						  .setOrderBy(lowerFunction(LastName), 
								  lowerFunction(FirstName), 
								  lowerFunction(Company)).execute();
		
	}
	
	/**
	 * Creates one Attendee per row, read by position. An empty cursor yields an empty list.
	 */
	public static ArrayList<Attendee> getAttendees(Cursor cursor) {
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			for (int i = 0; i < cursor.getCount(); i++) {
				Attendee attendee = new Attendee(cursor, i);
				attendees.add(attendee);
				cursor.moveToNext();
			}
			
			
		}
		return attendees;
	}
	
	/**
	 * Groups rows by the first NUMBER_OF_CHARACTERS_FOR_HEADER characters of the headerName
	 * column. Each new prefix adds the row twice: flagged isHeader, then as a normal entry. With a
	 * limit of 1 and last names Lee, Liu, Ng, the list is header(Lee), Lee, Liu, header(Ng), Ng.
	 */
	public static ArrayList<Attendee> getAttendeesAndHeaders(Cursor cursor, String headerName, int numberOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		setNumberOfCharactersForHeader(numberOfCharactersForHeader);
		String currentHeaderName = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			for (int i = 0; i < cursor.getCount(); i++) {
				Attendee attendee = new Attendee(cursor, i);
				try {
					String headerValue = attendee.getString(headerName);
					if (NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && headerValue.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER) {
						headerValue = headerValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					
					// An empty value never matches, so each record with an empty header field gets
					// its own header pair.
					if (headerValue.equals(currentHeaderName) && headerValue.length() > 0 ) {
						attendee.isHeader = false;
						attendees.add(attendee);
					} else {
						currentHeaderName = headerValue;
						attendee.isHeader = true;
						attendees.add(attendee);
						
						Attendee nextObject = new Attendee(cursor, i);
						nextObject.isHeader = false;
						attendees.add(nextObject);
					}
					
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					// When getString throws IllegalArgumentException, the trace is printed and
					// that row is left out of the list.
					e.printStackTrace();
				}
			}
			
			
		}
		return attendees;
	}
	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}

	/**
	 * Stores only the first positive length. Calls with 2 and then 5 keep 2, and a call with 0
	 * changes nothing.
	 */
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if (Attendee.NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0) {
			Attendee.NUMBER_OF_CHARACTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}

	// Doubles single quotes so text cannot break out of the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
