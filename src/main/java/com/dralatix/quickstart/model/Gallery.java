/*
 * Active record for gallery rows, with a query listing the active galleries in display order.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the Gallerys table.
 */
public class Gallery extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Galleries.toString();

	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";

	public Gallery(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	/**
	 * Only rows whose qmActive is "1", ordered by sortOrder first and then by lowerFunction
	 * applied to the title.
	 */
	public static Cursor getGalleriesList() {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setOrderBy(SortOrder, lowerFunction(Title))
				.execute();
	}
}
