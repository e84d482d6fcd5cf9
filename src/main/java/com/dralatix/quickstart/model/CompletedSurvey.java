/*
 * Reads rows of the completed-surveys table from the database named in every constructor and
 * query. The id constructors run their query at once and keep the resulting Cursor in the
 * inherited mCursor field. The static methods instead return a new Cursor to the caller.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

public class CompletedSurvey extends ActiveRecord {

    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.CompletedSurveys.toString();

    /**
     * Column names used to build the where conditions below, so they must match the table's
     * columns.
     */
    public static final String CompletedSurveyId = "completedSurveyId";
    public static final String SurveyTemplateEventLinkId = "surveyTemplateEventLinkId";
    public static final String SurveyTemplateId = "surveyTemplateId";
    public static final String AttendeeId = "attendeeId";


    public CompletedSurvey() {
        super(TABLE_NAME, "UserInfoDB.mp3");
    }

    public CompletedSurvey(String completedSurveyId) {
        super(TABLE_NAME, "UserInfoDB.mp3");
        // The id goes into a quoted SQL literal with each single quote doubled, so a'b is sent as
        // 'a''b' and still compares as one value.
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(CompletedSurveyId + "='" + String.valueOf(completedSurveyId).replace("'", "''") + "'")
                .execute();
    }

    /**
     * Besides the link and template ids, the current user's attendee id from
     * User.getUserAttendeeId() is added as a third condition, so the lookup is per user.
     */
    public CompletedSurvey(String surveyTemplateEventLinkId, String surveyTemplateId) {
        super(TABLE_NAME, "UserInfoDB.mp3");
        mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(CompletedSurvey.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
        .setWhereClause(CompletedSurvey.SurveyTemplateId, surveyTemplateId)
        .setWhereClause(CompletedSurvey.AttendeeId, User.getUserAttendeeId())
        .execute();
    }


    /**
     * Returns every row, with no filter and no ordering.
     */
    public static Cursor getCompletedSurveys(){
    	return new QueryBuilder(Globals.context, "UserInfoDB.mp3")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .execute();
    }

    /**
     * Unlike the two-id constructor, this adds no attendee condition, so rows of every attendee
     * for the link are returned.
     */
    public static Cursor getCompletedSurveysWithSurveyTemplateEventLinkId(String surveyTemplateEventLinkId){
    	return new QueryBuilder(Globals.context, "UserInfoDB.mp3")
        .setSelect("*")
        .setFrom(TABLE_NAME)
        .setWhereClause(CompletedSurvey.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
        .execute();
    }


}
