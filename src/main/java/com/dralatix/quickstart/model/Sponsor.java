/*
 * Maps rows of the sponsors table to Sponsor records and offers two queries: active sponsors
 * grouped by type, and active sponsors whose company contains some text. getSponsors and
 * getSponsorsAndHeaders turn a returned cursor into a list, the second adding a header entry at
 * each change of a chosen column's prefix. The prefix width is static state shared by all calls
 * and fixed by the first positive value passed.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Sponsor extends ActiveRecord {
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Sponsors.toString();
	
	public static final String SponsorId = "sponsorId";
	public static final String Company = "company";
	public static final String Url = "url";
	public static final String Description = "description";
	public static final String ImageUrl = "imageUrl";
	public static final String SponsorType = "sponsorType";
	public static final String ContactFirstName = "contactFirstName";
	public static final String ContactLastName = "contactLastName";
	public static final String ContactTitle = "contactTitle";
	public static final String ContactStreet = "contactStreet";
	public static final String ContactCity = "contactCity";
	public static final String ContactState = "contactState";
	public static final String ContactPostalCode = "contactPostalCode";
	public static final String ContactCountry = "contactCountry";
	public static final String ContactPhone = "contactPhone";
	public static final String ContactEmail = "contactEmail";
	public static final String SortOrder = "sortOrder";
	public static final String SponsorTypeOrder = "sponsorTypeOrder";
	

	public boolean isHeader = false;
	/**
	 * -1 means no width has been set yet; see setNumberOfCharactersForHeader.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;

	
	public Sponsor() {
		super(TABLE_NAME);
	}
	
	/**
	 * Loads by row _id into mCursor; the String constructor below loads by sponsorId instead.
	 */
	public Sponsor(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("_id="+_id)
		.execute();
	}
	
	public Sponsor(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Sponsor(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	public Sponsor(String sponsorId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(SponsorId, sponsorId)
		.execute();
	}
	
	/**
	 * Ordering by sponsorTypeOrder and then sponsorType keeps each type's sponsors next to each
	 * other, which getSponsorsAndHeaders needs to emit one header per type; within a type,
	 * sortOrder and then lowercased company name decide.
	 */
	public static Cursor getSponsorsBySponsorType() {
		return new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive=1")
		.setOrderBy(SponsorTypeOrder, SponsorType, SortOrder, lowerFunction(Company))
		.execute();
	}

	/**
	 * Matches the text anywhere in the company name after doubling quotes; no ordering is set, so
	 * rows come in whatever order the database returns.
	 */
	public static Cursor getSponsorsListFilterByName(String constraint) {
		return new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setWhere(String.format("company like '%%%s%%' ", escapeQuotes(constraint)))
				.execute();
	}
	
	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Each change of key adds the row as a header and again as a plain item. Unlike Speaker, there
	 * is no empty-key check, so a first row whose key is empty matches the initial empty
	 * currentHeaderName and gets no header.
	 */
	public static ArrayList<Sponsor> getSponsorsAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);

		String currentHeaderName = "";
		if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				Sponsor object = new Sponsor(cursor, i);
				try {
					String key = object.getString(headerName);
					// With a width of 3, Platinum becomes Pla; keys shorter than 3 stay whole.
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && key.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER){
						key = key.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					if(key.equals(currentHeaderName)){
						object.isHeader = false;
						sponsors.add(object);
					}else{
						currentHeaderName = key;
						object.isHeader = true;
						sponsors.add(object);
						Sponsor item = new Sponsor(cursor, i);
						item.isHeader = false;
						sponsors.add(item);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sponsors;
	} 
	
	/**
	 * One Sponsor per row, in cursor order; an empty cursor gives an empty list.
	 */
	public static ArrayList<Sponsor> getSponsors(Cursor cursor) {
		ArrayList<Sponsor> sponsors = new ArrayList<Sponsor>();
		if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				Sponsor sponsor = new Sponsor(cursor, i);
				sponsors.add(sponsor);
				cursor.moveToNext();
			}
		}
		
		return sponsors;
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	/**
	 * Ignores non-positive values, and ignores any value once a width is set.
	 */
	private static void setNumberOfCharactersForHeader(int newValue){
		if(NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && newValue > 0)
			NUMBER_OF_CHARACTERS_FOR_HEADER = newValue;
	}
}
