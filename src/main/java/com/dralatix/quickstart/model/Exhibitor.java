/*
 * Maps rows of the exhibitors table to ActiveRecord objects and offers finders that return open
 * Cursors of active exhibitors, mostly ordered by sortOrder and then lower-cased company. The
 * filter finders match a text fragment anywhere in one column. The landmark variants inner-join
 * the landmarks table, so only exhibitors with a matching landmark row come back. getExhibitors
 * and getExhibitorsAndHeaders turn a Cursor into a list; the latter adds header entries keyed on a
 * column prefix. That prefix length is a static value, separate from Event's, fixed by the first
 * positive count passed in.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Exhibitor extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Exhibitors.toString();

	public static final String ExhibitorId = "exhibitorId";
	public static final String Company = "company";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String State = "state";
	public static final String ZipCode = "zipCode";
	public static final String Country = "country";
	public static final String Phone = "phone";
	public static final String Url = "url";
	public static final String Email = "email";
	public static final String Description = "description";
	public static final String Category = "category";
	public static final String CategorySortOrder = "categorySortOrder";
	public static final String Location = "location";
	public static final String BoothNumber = "boothNumber";
	public static final String MainContactFirstName = "mainContactFirstName";
	public static final String MainContactLastName = "mainContactLastName";
	public static final String MainContactTitle = "mainContactTitle";
	public static final String MainContactEmail = "mainContactEmail";
	public static final String MainContactPhone = "mainContactPhone";
	public static final String SortOrder = "sortOrder";
	public static final String ImageUrl = "imageUrl";

	/**
	 * -1 means unset. Only the first positive count passed to getExhibitorsAndHeaders sets it, and
	 * it then stays for every later call.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	public boolean isHeader = false;
	/**
	 * Copied from the categorized argument onto header entries only; ordinary rows keep false.
	 */
	public boolean isCategorized = false;


	public Exhibitor() {
		super(TABLE_NAME);
	}

	public Exhibitor(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();

	}

	public Exhibitor(String exhibitorId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("exhibitorId='" + escapeSqlQuotes(exhibitorId) + "'").execute();

	}
	public Exhibitor(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Exhibitor(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeSqlQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static Cursor getExhibitorsListSortedByCompany() {

		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("qmActive = 1").setOrderBy(SortOrder, lowerFunction(Company))
				.execute();
	}
	
	/**
	 * Leaves out exhibitors whose category is empty, and a null category also fails the <> test.
	 * Orders by sortOrder, then categorySortOrder, then lower-cased company, so rows with equal
	 * categorySortOrder sit together within a sortOrder.
	 */
	public static Cursor getExhibitorsListSortedByCategoryCompany() {

		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("qmActive", "1")
												.setWhere(Category + "<> ''")
												.setOrderBy(SortOrder, CategorySortOrder, lowerFunction(Company))
												.execute();
	}

	/**
	 * Uses LIKE with % on both sides, so "tech" matches any company containing it. The next three
	 * filters differ only in the column they test.
	 */
	public static Cursor getExhibitorsFilterByName(final String company) {

		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and company like '%%%s%%'", escapeSqlQuotes(company))).setOrderBy(SortOrder, lowerFunction(Company))
				.execute();
	}
	
	public static Cursor getExhibitorsFilterByCountry(final String country) {
		
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and country like '%%%s%%'", escapeSqlQuotes(country))).setOrderBy(SortOrder, lowerFunction(Company))
				.execute();
	}
	
	public static Cursor getExhibitorsFilterByLocation(final String location) {
		
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and location like '%%%s%%'", escapeSqlQuotes(location))).setOrderBy(SortOrder, lowerFunction(Company))
				.execute();
	}
	
	public static Cursor getExhibitorsFilterByNumberBooth(final String boothNumber) {
		
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere(String.format("qmActive = 1 and boothNumber like '%%%s%%'", escapeSqlQuotes(boothNumber))).setOrderBy(SortOrder, lowerFunction(Company))
				.execute();
	}
	
	/**
	 * The join is given tableId and exhibitorId as its columns, and tableReference restricts
	 * landmarks to those referring to exhibitors. Being an inner join, it drops exhibitors without
	 * such a landmark, and an exhibitor with several matching landmarks appears once per landmark.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByName(final String company) {

		final QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
													.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, "tableId", Exhibitor.ExhibitorId)
													.setWhereClause(TABLE_NAME+".qmActive", "1")
													.setWhereClause(Landmark.TABLE_NAME+".tableReference", Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
													.setWhere(String.format("company like '%%%s%%'", escapeSqlQuotes(company)))
													.setOrderBy(SortOrder, lowerFunction(Company));

		return qb.execute();
	}
	
	/**
	 * Same landmark join as the company filter, matching booth numbers that contain the fragment.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByBoothNumber(final String boothNumber) {
		
		final QueryBuilder qb = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, "tableId", Exhibitor.ExhibitorId)
				.setWhereClause(TABLE_NAME+".qmActive", "1")
				.setWhereClause(Landmark.TABLE_NAME+".tableReference", Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
				.setWhere(String.format("boothNumber like '%%%s%%'", escapeSqlQuotes(boothNumber)))
				.setOrderBy(SortOrder, lowerFunction(Company));
		
		return qb.execute();
		}
	
	/**
	 * Reads each position into an Exhibitor. Unlike Event.getEvents, the Cursor is left open, so
	 * closing it stays with the caller.
	 */
	public static ArrayList<Exhibitor> getExhibitors(final Cursor c) {
		
		final ArrayList<Exhibitor> list = new ArrayList<Exhibitor>();
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			
			for (int i = 0; i < c.getCount(); i++) {
				final Exhibitor dataObject = new Exhibitor(c, i);
				list.add(dataObject);
				c.moveToNext();
			}
		}
		
		return list;
	}
	
	/**
	 * Same grouping as Event.getEventsAndHeaders: a change in the key prefix adds the row twice,
	 * first flagged isHeader and carrying categorized in isCategorized, then as a plain row.
	 * Example with fieldname category, prefix 20, and rows Food, Food, Tech: "Food" is shorter
	 * than 20 so it keeps its whole text, giving header plus Food, Food, then header plus Tech,
	 * five entries.
	 */
	public static ArrayList<Exhibitor> getExhibitorsAndHeaders(final Cursor c, String fieldname, int numCharacters, boolean categorized) throws NoSuchFieldException  {
	
		final ArrayList<Exhibitor> list = new ArrayList<Exhibitor>();
		String prevHeaderName = "";
		// Ignored once an earlier call has set a positive count.
		setNumberOfCharactersForHeader(numCharacters);
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			
			for (int i = 0; i < c.getCount(); i++) {
				final Exhibitor dataObject = new Exhibitor(c, i);
				/* test for header */
				try{
				String actualHeaderName = dataObject.getString(fieldname);
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0){//If this is not set, then do not use the header
						if(actualHeaderName.length()>=NUMBER_OF_CHARACTERS_FOR_HEADER){
							actualHeaderName = actualHeaderName.substring(0,NUMBER_OF_CHARACTERS_FOR_HEADER);
						}
					}
					
					if(actualHeaderName.equals(prevHeaderName)&& actualHeaderName.length() > 0){
						dataObject.isHeader = false;
						list.add(dataObject);
					}else{
						prevHeaderName = actualHeaderName;
						
						dataObject.isHeader = true;
						dataObject.isCategorized = categorized;
						list.add(dataObject);
						
						// Fresh object for the same position, so the plain entry keeps isHeader
						// and isCategorized false.
						final Exhibitor nextDataObject = new Exhibitor(c, i);	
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
		return getString(Company);
	}
}
