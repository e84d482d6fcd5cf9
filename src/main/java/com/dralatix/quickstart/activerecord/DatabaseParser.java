/*
 * Turns table definitions stored in sqlite_master into column-name to type maps. parseTables does
 * this for every table in a database, and parseTable for one.
 */
package com.dralatix.quickstart.activerecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

public class DatabaseParser {
	
	/**
	 * Any error, including a database with no tables, is printed, and whatever was collected so
	 * far is returned, possibly empty.
	 */
	static final Hashtable<String, Hashtable<String, String>> parseTables(SQLiteDatabase db) {

		Hashtable<String, Hashtable<String, String>> tables = new Hashtable<String, Hashtable<String, String>>();
		Cursor cursor = null;

		try {

			String query = "SELECT name FROM sqlite_master WHERE type='table'";
			cursor = db.rawQuery(query, null);
			if (cursor.getCount() == 0) {
				throw new ActiveRecordException("No tables found in database");
			}

			cursor.moveToFirst();
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				// the table's name
				String tableName = cursor.getString(0);
				// get sql for table
				tables.put(tableName, parseTable(db, tableName));
				cursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return tables;

	}
	
	/**
	 * Keeps the text after the first "(", drops the final character, and splits on commas. For
	 * example, ("Id" integer PRIMARY KEY, "StartDisplayTime" TEXT NULL) gives Id mapped to INTEGER
	 * and StartDisplayTime mapped to TEXT.
	 */
	static final Hashtable<String,String> parseTable(SQLiteDatabase db, String tableName) {
		
		Hashtable<String, String> cols = new Hashtable<String, String>();
		String query = "SELECT sql FROM sqlite_master WHERE tbl_name=? AND type='table'"; 
		String stmt = null;
		try {

			Cursor cursor = db.rawQuery(query, new String[] { tableName });
			if (cursor.getCount() == 0) {
				throw new ActiveRecordException("Unknown Object:'" + tableName + "'");
			}
			cursor.moveToFirst();
			stmt = cursor.getString(0);
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// chunk statement down to only column display
		stmt = stmt.substring(stmt.indexOf("(") + 1);
		String[] definitions = stmt.substring(0, stmt.length() - 1).split(",");
		for (String definition : definitions) {
			String[] info = definition.trim().split(" ");
			// Pieces with fewer than two space-separated words are skipped.
			if (info.length < 2) {
				continue;// need at least a column name and a type
			}

			//sub ex: "StartDisplayTime" TEXT NULL
			String colName = info[0].replace("\"", "");
			String colType = info[1];
			cols.put(colName.trim(), colType.toUpperCase());
		}
		return cols;
	}
	
	

}
