/*
 * Active record for video rows: loads one video by its _id, or lists the active videos sorted by
 * title.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the Videos table. AndroidUrl holds the address the video is played from.
 */
public class Video extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Videos.toString();

	public static final String Title = "title";

	public Video(long _id) {
		super(TABLE_NAME);
		// The cursor may be empty when no row has this _id.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(_id)).execute();
	}

	/**
	 * Only rows whose qmActive is "1", ordered by lowerFunction applied to the title.
	 */
	public static Cursor getVideosListByTitle() {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setOrderBy(lowerFunction(Title))
				.execute();
	}
}
