/*
 * Maps rows of the map table to ActiveRecord objects. A map can be loaded by _id or mapId, or
 * bound to a cursor row. getAllMap returns every active map in sort order.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Class used to model Map tables
 */
public class Map extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Maps.toString();

	public Map() {
		super(TABLE_NAME);
	}

	public Map(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id=" + _id)
				.execute();
	}

	public Map(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Map(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	/**
	 * MapId is a static constant, so it can be used here even though it is declared further down.
	 */
	public Map(String mapId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(MapId, mapId)
				.execute();
	}

	public boolean isHeader = false;

	//Sort Constant
	public static final String SortOrder = "sortOrder";

	//Map Constants
	public static final String Name = "name";
	public static final String Description = "description";
	public static final String MapId = "mapId";
	public static final String ImageURL = "imageURL";
	public static final String MimeType = "mimeType";
	public static final String ResourcesId = "resourcesId";

	/**
	 * Filters to qmActive = 1 and sorts only by sortOrder, with no secondary key.
	 */
	public static Cursor getAllMap(){

		return new QueryBuilder().
				setSelect("*").
				setFrom(TABLE_NAME).
				setWhereClause("qmActive", "1").
				setOrderBy(SortOrder).
				execute();
	}
}
