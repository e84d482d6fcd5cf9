/*
 * Maps rows of the SurveyCompletes table to records kept in the UserInfoDB.mp3 database file
 * rather than the default one. Every constructor passes that file name to ActiveRecord. The two
 * lookup constructors also open a QueryBuilder on that file with Globals.context, so lookups read
 * that file too.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;

public class SurveyComplete extends ActiveRecord{

	public static final String TABLE_NAME = "SurveyCompletes";
	
	public static final String SurveyCompleteId = "surveyCompleteId";
	public static final String AttendeeId = "attendeeId";
	public static final String EventId = "eventId";
	public static final String SurveyTemplateId = "surveyTemplateId";
	public static final String SurveyTemplateEventLinkId = "surveyTemplateEventLinkId";
	public static final String SurveyQuestionId = "surveyQuestionId";
	
	public SurveyComplete() {
		super(TABLE_NAME, "UserInfoDB.mp3");
	}
	
	public SurveyComplete(Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.mp3");
	}

	public SurveyComplete(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, "UserInfoDB.mp3");
	}

	/**
	 * Looks up by surveyCompleteId; the long constructor below matches the row _id instead.
	 */
	public SurveyComplete(String surveyCompleteId) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(SurveyCompleteId, surveyCompleteId)
				.execute();
	}
	
	public SurveyComplete(long _id) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id="+_id)
				.execute();
	}

}
