/*
 * Maps rows of the game category table to ActiveRecord objects. Constructors load one row by _id
 * or by gameCategoryId, or bind to a row of a cursor that already exists. getGameCategoryList
 * returns the active categories in display order. The list helpers then walk such a cursor and
 * build one object per row. The header variant also inserts group headers, using a prefix length
 * kept in static state that every caller shares.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class GameCategory extends ActiveRecord {

	
	//Game Category Constants
	public static final String GameCategoryId = "gameCategoryId";

	public static final String SortOrder = "sortOrder";
	
	public static final String GameCategory = "gameCategory";
	
	/**
	 * Only getGameCategorysAndHeaders sets this; true marks the entry that opens a new group.
	 */
	public boolean isHeader = false;
	/**
	 * Prefix length used for grouping; -1 means unset and no trimming. Once it holds a positive
	 * value, it keeps that value for the life of the process.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.GameCategorys.toString();
	
	public GameCategory() {
		super(TABLE_NAME);
	}

	public GameCategory(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id=" + _id)
				.execute();
	}

	public GameCategory(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public GameCategory(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public GameCategory(String gameCategoryId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(GameCategoryId, gameCategoryId)
				.execute();
	}
	
	/**
	 * Only qmActive = 1 rows, ordered by sortOrder with ties broken by the category name through
	 * lowerFunction.
	 */
	public static Cursor getGameCategoryList() {		
		return new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setOrderBy(SortOrder, lowerFunction(GameCategory))
				.execute();
	}
	
	public static ArrayList<GameCategory> getGameCategorys(Cursor cursor) {

		ArrayList<GameCategory> gameCategorys = new ArrayList<GameCategory>();
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				GameCategory gameCategory = new GameCategory(cursor, i);
				gameCategorys.add(gameCategory);
				cursor.moveToNext();
			}
		}
		
		return gameCategorys;
	}
	
	/**
	 * When the grouping key changes, the row is added twice: first with isHeader true, then as a
	 * plain entry. So n rows in g groups give n + g entries. Example with a limit of 1 over
	 * Arcade, Action, Board: A differs from the empty start, Action matches A, and B starts a new
	 * group, giving five entries.
	 */
	public static ArrayList<GameCategory> getGameCategorysAndHeaders(Cursor c, String headerTitle, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<GameCategory> gameCategorys = new ArrayList<GameCategory>();
		
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		
		String currentHeaderName = "";
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				GameCategory gameCategory = new GameCategory(c, i);
				try {
					String fieldValue = gameCategory.getString(headerTitle);
					
					// Values shorter than the limit stay whole. With a limit of 3, Go and Golf
					// give Go and Gol, which fall into different groups.
					if (NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && fieldValue.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER) {
						fieldValue = fieldValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					
					// An empty key never counts as a match, so every row with an empty value opens
					// its own header.
					if (fieldValue.equals(currentHeaderName) && fieldValue.length() > 0) {
						gameCategory.isHeader = false;
						gameCategorys.add(gameCategory);
					} else {
						currentHeaderName = fieldValue;
						
						gameCategory.isHeader = true;
						gameCategorys.add(gameCategory);
						
						GameCategory nextGameCategory = new GameCategory(c, i);
						nextGameCategory.isHeader = false;
						gameCategorys.add(nextGameCategory);
					}
					c.moveToNext();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		return gameCategorys;
	}
	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int numberOfCharacters) {
		// Only the first positive limit is kept; any later limit passed in is ignored.
		if (NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numberOfCharacters > 0) {
			NUMBER_OF_CHARACTERS_FOR_HEADER = numberOfCharacters;
		}
	}
}
