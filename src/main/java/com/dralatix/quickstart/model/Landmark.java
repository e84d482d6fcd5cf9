package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

/**
 * Active record over the Landmarks table: a point (x, y, radius) on a map that stands for a row of
 * another table, named by tableReference (an object name such as "Exhibitor") and tableId.
 */
public class Landmark extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Landmarks.toString();

	public static final String MapId = "mapId";
	public static final String TableReference = "tableReference";
	public static final String TableId = "tableId";

	public Landmark(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Landmark(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public static Cursor getLandmarkByTableAndId(String tableReference, String tableId) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(TableReference, tableReference)
				.setWhereClause(TableId, tableId)
				.execute();
	}

	public static Cursor getLandmarkByMapId(String mapId) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(MapId, mapId)
				.execute();
	}

	/**
	 * Copies every row; the cursor stays open for the caller.
	 */
	public static ArrayList<Landmark> getLandmarks(Cursor cursor) {
		ArrayList<Landmark> landmarks = new ArrayList<Landmark>();
		for (int i = 0; i < cursor.getCount(); i++) {
			landmarks.add(new Landmark(cursor, i));
		}
		return landmarks;
	}

	/**
	 * The referenced row as "<tableReference>-<tableId>", e.g. "Exhibitor-42". The interactive map
	 * uses it as the area id and as the host of the area's link.
	 */
	public String getLandmarkMapReferenceId() {
		return getString(TableReference) + "-" + getString(TableId);
	}
}
