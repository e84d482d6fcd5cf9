/*
 * Maps rows of the info booth table to ActiveRecord objects. The class loads a single booth by _id
 * or booth id, or binds to a row of a given cursor. Static queries return booths that are active
 * and published, optionally for one type, ordered for display. The list helpers turn such a cursor
 * into objects. The header variant groups entries by a prefix of a chosen column, and that prefix
 * length is a static setting shared by all callers.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class InfoBooth extends ActiveRecord {

	
	//InfoBooth Constants
	public static final String InfoBoothId = "infoBoothId";

	public static final String SortOrder = "sortOrder";
	
	public static final String Title = "title";
	
	public static final String Content = "content";
	
	public static final String AndroidUrl = "AndroidUrl";
	
	/**
	 * Set by getInfoBoothsAndHeaders; true on the entry that starts a group.
	 */
	public boolean isHeader = false;
	/**
	 * Grouping prefix length; -1 leaves values untrimmed. The first positive value passed in is
	 * kept for every later call.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.InfoBooths.toString();
	
	public InfoBooth() {
		super(TABLE_NAME);
	}

	public InfoBooth(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id=" + _id)
				.execute();
	}

	public InfoBooth(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public InfoBooth(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public InfoBooth(String infoboothId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("infoboothId", infoboothId)
				.execute();
	}
	
	/**
	 * Keeps rows meeting both qmActive = 1 and publish = 1, sorted by sortOrder and then by title
	 * through lowerFunction.
	 */
	public static Cursor getInfoBoothsList() {		
		return new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive = 1", "publish = 1")
				.setOrderBy(SortOrder, lowerFunction(Title))
				.execute();
	}
	
	/**
	 * Uses the same filter and order as getInfoBoothsList, narrowed to rows whose type column
	 * equals currentType.
	 */
	public static Cursor getInfoBoothsByType(String currentType) {		
		return new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive = 1", "publish = 1")
				.setWhereClause("type", currentType)
				.setOrderBy(SortOrder, lowerFunction(Title))
				.execute();
	}
	
	public static ArrayList<InfoBooth> getInfoBooths(Cursor cursor) {

		ArrayList<InfoBooth> infoBooths = new ArrayList<InfoBooth>();
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				InfoBooth infoBooth = new InfoBooth(cursor, i);
				infoBooths.add(infoBooth);
				cursor.moveToNext();
			}
		}
		
		return infoBooths;
	}
	
	/**
	 * The cursor must be positioned by this method, which moves it forward once per row. A row
	 * whose key differs from the previous one is added twice: once with isHeader true, then as an
	 * ordinary entry. Example with a limit of 2 over Maps, Market, Parking: Ma opens a header for
	 * Maps, Market repeats Ma, and Pa opens another, giving five entries.
	 */
	public static ArrayList<InfoBooth> getInfoBoothsAndHeaders(Cursor c, String headerTitle, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<InfoBooth> infoBooths = new ArrayList<InfoBooth>();
		
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		
		String currentHeaderName = "";
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				InfoBooth infoBooth = new InfoBooth(c, i);
				try {
					String fieldValue = infoBooth.getString(headerTitle);
					
					// Keys shorter than the limit are compared in full rather than padded.
					if (NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && fieldValue.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER) {
						fieldValue = fieldValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					
					// The empty starting key never matches, so a blank value always produces a
					// header.
					if (fieldValue.equals(currentHeaderName) && fieldValue.length() > 0) {
						infoBooth.isHeader = false;
						infoBooths.add(infoBooth);
					} else {
						currentHeaderName = fieldValue;
						
						infoBooth.isHeader = true;
						infoBooths.add(infoBooth);
						
						InfoBooth nextInfoBooth = new InfoBooth(c, i);
						nextInfoBooth.isHeader = false;
						infoBooths.add(nextInfoBooth);
					}
					c.moveToNext();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		return infoBooths;
	}
	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int numberOfCharacters) {
		// A limit of zero or less never replaces the unset -1.
		if (NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numberOfCharacters > 0) {
			NUMBER_OF_CHARACTERS_FOR_HEADER = numberOfCharacters;
		}
	}
}
