/*
 * Queries the completed-poll table in the UserInfoDB.mp3 database, naming that database in every
 * super call and QueryBuilder. Constructors look up one record, either by its id or by
 * survey-event link and question for the current attendee, and keep the resulting Cursor in
 * mCursor. The static methods return cursors over all rows or over one link's rows.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

public class CompletedPoll extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.CompletedPolls.toString();
	
	public static final String CompletedPollId = "completedPollId";
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String SurveyTemplateId = "surveyTemplateId";
	public static final String SurveyTemplateEventLinkId = "surveyTemplateEventLinkId";
	public static final String AttendeeId = "attendeeId";
	

	public CompletedPoll() {
		super(TABLE_NAME, "UserInfoDB.mp3");
	}
	
	public CompletedPoll(String completedPollId) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		QueryBuilder query = new QueryBuilder(Globals.context, "UserInfoDB.mp3");
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere(CompletedPoll.CompletedPollId + "='" + escapeSql(completedPollId) + "'")
					   .execute();
	}
	
	/**
	 * Narrows to one survey-event link, one question, and the attendee id returned by
	 * User.getUserAttendeeId. These values go to setWhereClause as given, without escapeSql.
	 */
	public CompletedPoll(String surveyTemplateEventLinkId, String surveyQuestionId) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		QueryBuilder query = new QueryBuilder(Globals.context, "UserInfoDB.mp3");
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhereClause(CompletedPoll.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
					   .setWhereClause(CompletedPoll.SurveyQuestionId, surveyQuestionId)
					   .setWhereClause(CompletedPoll.AttendeeId, User.getUserAttendeeId())
					   .execute();
	}
	
	/**
	 * Returns every row for every attendee, with no user filter.
	 */
	public static Cursor getCompletedPolls() {
		QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.mp3");
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .execute();
	}
	
	/**
	 * Filters by survey-event link only, so rows from every attendee for that link are included.
	 */
	public static Cursor getCompletedPollsWithSurveyTemplateEventLinkId(String surveyTemplateEventLinkId) {
		QueryBuilder qb = new QueryBuilder(Globals.context, "UserInfoDB.mp3");
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhereClause(CompletedPoll.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
						  .execute();
	}

	// Doubles single quotes so text cannot break out of the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
