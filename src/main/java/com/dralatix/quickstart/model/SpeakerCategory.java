package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Active record over the SpeakerCategorys table; a speaker names its category by speakerCategoryId.
 */
public class SpeakerCategory extends ActiveRecord {
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SpeakerCategorys.toString();

	public static final String SpeakerCategoryId = "speakerCategoryId";

	public SpeakerCategory(String speakerCategoryId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(SpeakerCategoryId, speakerCategoryId).execute();
	}
}
