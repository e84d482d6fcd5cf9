/*
 * Maps rows of the survey-template-to-event link table to ActiveRecord objects and supplies the
 * cursors that list them. Static query methods build SQL through QueryBuilder and split links by
 * whether their template is a poll and whether they carry an eventId. The list builders turn such
 * a cursor into objects, optionally inserting extra entries flagged by isHeader to mark the start
 * of a group. Two completion checks compare per-attendee answer counts from one database with
 * totals from another. A static header-length limit is shared by all callers and, once set to a
 * positive value, stays for the life of the class.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class SurveyTemplateEventLink extends ActiveRecord {

    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyTemplateEventLinks.toString();
    public static final String SurveyTemplateEventLinkId = "surveyTemplateEventLinkId";
    public static final String SurveyTemplateId = "surveyTemplateId";
    public static final String EventId = "eventId";
    public static final String IsComplete = "isCompleted";
    public static final String Title = "title";
    public static final String SortOrder = "sortOrder";
    /**
     * Shared by every call of the header builder; -1 means header values are not truncated. Only
     * setNumberOfCharactersForHeader changes it, and only from negative to positive.
     */
    private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;

    /**
     * True only on the extra copy that the header builders insert ahead of a group; every ordinary
     * row entry has it false.
     */
    public boolean isHeader = false;

    public SurveyTemplateEventLink() {
        super(TABLE_NAME);
    }

    public SurveyTemplateEventLink(long _id) {
        super(TABLE_NAME);
        // Looks the row up by the numeric BaseColumns._ID and stores the resulting cursor in the
        // inherited mCursor.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(BaseColumns._ID + "=" + _id)
                .execute();
    }

    public SurveyTemplateEventLink(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public SurveyTemplateEventLink(Cursor cursor, int moveToPosition) {
        super(TABLE_NAME, cursor, moveToPosition);
    }

    public SurveyTemplateEventLink(String surveyTemplateEventLinkId) {
        super(TABLE_NAME);
        // Single quotes are doubled before the id is quoted, so an id such as a'b becomes the SQL
        // literal 'a''b' and the quote stays part of the value.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(SurveyTemplateEventLinkId + "='" + String.valueOf(surveyTemplateEventLinkId).replace("'", "''") + "'")
                .execute();
    }

    /**
     * Returns every active link (qmActive=1) with no join, ordered by eventId and then by
     * sortOrder, so links of the same event come out together in their set order.
     */
    public static Cursor getSurveyEventLinks() {
        return new QueryBuilder()
            .setSelect("*")
            .setFrom(TABLE_NAME)
            .setWhereClause("qmActive", "1")
            .setOrderBy(EventId, SurveyTemplateEventLink.SortOrder)
            .execute();
    }

    /**
     * Lists active non-poll links that belong to an event. The link table is left-joined to events
     * on eventId and to templates on surveyTemplateId, all three tables must have qmActive 1, the
     * template's isPoll must be 0, and the link's eventId must be neither empty nor null. Rows
     * sort by the link's sortOrder first, then by the event's startTime, endTime and title, so
     * event times only decide order among links with equal sortOrder.
     */
    public static Cursor getSurveyEventLinksSortedByEventTimeWithoutPoll() {

        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        Event.TABLE_NAME, "eventId")
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        SurveyTemplate.TABLE_NAME, "surveyTemplateId")
                .setWhereClause(TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(Event.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "isPoll", "0")
                .setWhere(TABLE_NAME
                        + "."
                        + EventId
                        + " <> '' AND " + TABLE_NAME
                        + "."
                        + EventId
                        + " is not null")
                .setOrderByWithOverride(SurveyTemplateEventLink.SortOrder,
                        SurveyTemplateEventLink.TABLE_NAME)
                .setOrderByWithOverride("startTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("endTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("title",
                        Event.TABLE_NAME)
                .execute();
    }

    /**
     * Same joins, filters and ordering as the non-poll event query, except that the template's
     * isPoll must be 1, so only poll links attached to an event are returned.
     */
    public static Cursor getSurveyEventLinksSortedByEventTimeWithPoll() {

        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        Event.TABLE_NAME, "eventId")
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        SurveyTemplate.TABLE_NAME, "surveyTemplateId")
                .setWhereClause(TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(Event.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "isPoll", "1")
                .setWhere(TABLE_NAME
                        + "."
                        + EventId
                        + " <> '' AND " + TABLE_NAME
                        + "."
                        + EventId
                        + " is not null")
                .setOrderByWithOverride(SurveyTemplateEventLink.SortOrder,
                        SurveyTemplateEventLink.TABLE_NAME)
                .setOrderByWithOverride("startTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("endTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("title",
                        Event.TABLE_NAME)
                .execute();
    }

    /**
     * Non-poll links of active templates whether or not they carry an eventId, since no eventId
     * condition and no event qmActive condition is applied. After sortOrder and the event's times
     * and title, rows fall back to the link's eventId as the last tie-breaker.
     */
    public static Cursor getSurveyEventLinksSortedAllSurvey() {

        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        Event.TABLE_NAME, "eventId")
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        SurveyTemplate.TABLE_NAME, "surveyTemplateId")
                .setWhereClause(TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "isPoll", "0")
                .setOrderByWithOverride(SurveyTemplateEventLink.SortOrder,
                        SurveyTemplateEventLink.TABLE_NAME)
                .setOrderByWithOverride("startTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("endTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("title",
                        Event.TABLE_NAME)
                .setOrderByWithOverride(EventId,
                        TABLE_NAME)
                .execute();
    }

    /**
     * Poll counterpart of getSurveyEventLinksSortedAllSurvey: the same joins and ordering, with
     * the template's isPoll required to be 1.
     */
    public static Cursor getSurveyEventLinksSortedAllPoll(){
        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        Event.TABLE_NAME, "eventId")
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        SurveyTemplate.TABLE_NAME, "surveyTemplateId")
                .setWhereClause(TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "isPoll", "1")
                .setOrderByWithOverride(SurveyTemplateEventLink.SortOrder,
                        SurveyTemplateEventLink.TABLE_NAME)
                .setOrderByWithOverride("startTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("endTime",
                        Event.TABLE_NAME)
                .setOrderByWithOverride("title",
                        Event.TABLE_NAME)
                .setOrderByWithOverride(EventId,
                        TABLE_NAME)
                .execute();
    }

    /**
     * Non-poll links whose eventId is empty, so surveys not tied to an event. Only the template
     * table is joined, so ordering uses the link's sortOrder and then the link's own title rather
     * than any event column.
     */
    public static Cursor getSurveyEventLinksSortedBySurveyEventLinksWithoutPollAndEvent() {

        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        SurveyTemplate.TABLE_NAME, "surveyTemplateId")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "isPoll", "0")
                .setWhereClause(TABLE_NAME
                        + "."
                        + EventId, "")
                .setOrderByWithOverride(SurveyTemplateEventLink.SortOrder,
                        SurveyTemplateEventLink.TABLE_NAME)
                .setOrderByWithOverride(Title,
                        TABLE_NAME)
                .execute();
    }

    /**
     * Poll links whose eventId is empty, ordered by sortOrder and then by the link's title.
     */
    public static Cursor getSurveyEventLinksSortedBySurveyEventLinksWithoutEventAndWithPoll() {

        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN,
                        SurveyTemplate.TABLE_NAME, "surveyTemplateId")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "qmActive", "1")
                .setWhereClause(SurveyTemplate.TABLE_NAME
                        + "."
                        + "isPoll", "1")
                .setWhereClause(TABLE_NAME
                        + "."
                        + EventId, "")
                .setOrderBy(SurveyTemplateEventLink.SortOrder)
                .setOrderByWithOverride(Title,
                        TABLE_NAME)
                .execute();
    }

    /**
     * Links whose eventId equals the given value, with no qmActive filter, ordered by sortOrder
     * and then eventId; getFragmentContent delegates here.
     */
    public static Cursor getSurveyEventLinksByEventId(String eventId) {

        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhereClause(SurveyTemplateEventLink.EventId, eventId)
                .setOrderBy(SurveyTemplateEventLink.SortOrder, SurveyTemplateEventLink.EventId)
                .execute();
    }

    /**
     * Turns every row of the cursor into its own SurveyTemplateEventLink, passing the row index so
     * each object is positioned on its row. An empty cursor yields an empty list, and the cursor
     * is not closed here.
     */
    public static ArrayList<SurveyTemplateEventLink> getSurveyTemplateEventLinks(Cursor cursor) {
        ArrayList<SurveyTemplateEventLink> surveyTemplateEventLinks = new ArrayList<>();
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor, i);
                surveyTemplateEventLinks.add(surveyTemplateEventLink);
                cursor.moveToNext();
            }
        }
        return surveyTemplateEventLinks;
    }

    /**
     * Decides whether the current attendee has answered every question of a poll link. The
     * answered count is the number of CompletedPoll rows in UserInfoDB.mp3 matching this link id
     * and User.getUserAttendeeId(); the total is the template's numberOfQuestions, read from
     * ConferenceDB.mp3 by joining the template to this link. The two figures come from different
     * databases, so they are fetched by separate queries. Example: 3 completed rows against
     * numberOfQuestions 3 gives true; 2 gives false.
     */
    public static boolean getIsCompletedPollBySurveyTemplateEventLinkId(String surveyTemplateEventLinkId) {
        String countName = String.format("count(*)");

        Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3")
                .setSelect(countName)
                .setFrom(CompletedPoll.TABLE_NAME)
                .setWhereClause(SurveyTemplateEventLink.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
                .setWhereClause("attendeeId", User.getUserAttendeeId())
                .execute();

        // count(*) yields exactly one row, so moving to the first row and reading column 0 is
        // enough; the cursor is closed before the variable is reused.
        cursor.moveToFirst();
        int completedPollQuestionsCount = cursor.getInt(0);
        cursor.close();

        cursor = new QueryBuilder(Globals.context, "ConferenceDB.mp3")
                .setSelect("*")
                .setFrom(SurveyTemplate.TABLE_NAME)
                .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN,
                        SurveyTemplateEventLink.TABLE_NAME,
                        "surveyTemplateId")
                .setWhereClause(SurveyTemplateEventLink.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
                .execute();

        // Only the first joined row is read; numberOfQuestions is looked up by name because the
        // select is *.
        cursor.moveToFirst();
        int totalPollQuestionsCount = cursor.getInt(cursor.getColumnIndex("numberOfQuestions"));
        cursor.close();

        return completedPollQuestionsCount == totalPollQuestionsCount;
    }

    /**
     * Completion check for surveys: counts CompletedSurvey rows for this link and the current
     * attendee in UserInfoDB.mp3, then counts the link-table rows carrying this link id in
     * ConferenceDB.mp3. It returns true only when the two counts are equal. Example: one link row
     * and one completed row gives true; zero completed rows gives false.
     */
    public static boolean getIsCompletedSurveyBySurveyTemplateEventLinkId(String surveyTemplateEventLinkId) {

        String countName = String.format("count(*)");

        Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3")
                .setSelect(countName)
                .setFrom(CompletedSurvey.TABLE_NAME)
                .setWhereClause(SurveyTemplateEventLink.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
                .setWhereClause("attendeeId", User.getUserAttendeeId())
                .execute();

        cursor.moveToFirst();
        int completedSurveyQuestionsCount = cursor.getInt(0);
        cursor.close();

        cursor = new QueryBuilder(Globals.context, "ConferenceDB.mp3")
                .setSelect(countName)
                .setFrom(SurveyTemplateEventLink.TABLE_NAME)
                .setWhereClause(SurveyTemplateEventLink.SurveyTemplateEventLinkId, surveyTemplateEventLinkId)
                .execute();

        cursor.moveToFirst();
        int totalSurveyQuestionsCount = cursor.getInt(0);
        cursor.close();

        return completedSurveyQuestionsCount == totalSurveyQuestionsCount;
    }

    /**
     * Get survey and header from data base
     * @param cursor Cursor from query to database
     * @param headerColumnName Column name to be used for headers
     * @param numberOfCharactersForHeader number of characters to use for header separators. -1 option will not limit the number of characters to be used.
     * @return list of SurveyTemplateEventLink
     * @throws NoSuchFieldException
     */
    public static ArrayList<SurveyTemplateEventLink> getSurveyTemplateEventLinksAndHeaders(Cursor cursor, String headerColumnName, int numberOfCharactersForHeader) throws NoSuchFieldException {
        // Walks the cursor in order and starts a new group whenever the possibly truncated header
        // value differs from the previous one. The first row of a group is added twice, once
        // flagged as header and once as an ordinary entry. Example with values A, A, B: A(header),
        // A, A, B(header), B, so five entries come from three rows. Because only adjacent rows are
        // compared, the cursor must be sorted by headerColumnName, or one value can open several
        // groups.
        ArrayList<SurveyTemplateEventLink> surveyTemplateEventLinks = new ArrayList<SurveyTemplateEventLink>();
        // Applied before the loop. A positive value only takes effect if no limit has been set
        // yet, so a later call with a different limit still uses the first one.
        setNumberOfCharactersForHeader(numberOfCharactersForHeader);
        String currentHeaderName = "";
        String headerValue = "";
        if(cursor.getCount() >0){
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Each object is positioned on row i of the shared cursor, so the header copy and
                // the entry copy of one row read the same values.
                SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor, i);
                try {
                    headerValue = surveyTemplateEventLink.getString(headerColumnName);

                    // If the max number of characters in the header name is limited then limit the characters to the max
                    if (NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && headerValue.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER) {
                        // Example with a limit of 3: Monday and Morning both become Mon and
                        // therefore share one group. Values shorter than the limit are kept whole.
                        headerValue = headerValue.substring(0, SurveyTemplateEventLink.NUMBER_OF_CHARACTERS_FOR_HEADER);
                    }
                    // An empty header value never counts as a match, so every row with an empty
                    // value gets its own header entry.
                    if (headerValue.equals(currentHeaderName) && headerValue.length() > 0) {
                        surveyTemplateEventLink.isHeader = false;
                        surveyTemplateEventLinks.add(surveyTemplateEventLink);
                    } else {
                        currentHeaderName = headerValue;
                        surveyTemplateEventLink.isHeader = true;
                        surveyTemplateEventLinks.add(surveyTemplateEventLink);
                        // Have two of this survey one as the header and one as the first survey
                        SurveyTemplateEventLink nextObject = new SurveyTemplateEventLink(cursor, i);
                        nextObject.isHeader = false;
                        surveyTemplateEventLinks.add(nextObject);
                    }
                    cursor.moveToNext();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return surveyTemplateEventLinks;
    }

    /**
     * Splits the cursor into at most two groups by eventId. The first row with an empty eventId
     * gets a header copy for the general group, and the first row with a non-empty eventId gets
     * one for the event group; all later rows are added once. Headers are placed at first
     * occurrence only, so if the two kinds are interleaved, later rows of each kind follow
     * wherever they appear. A null or empty cursor returns an empty list.
     */
    public static ArrayList<SurveyTemplateEventLink> getSurveyTemplateEventLinksAndHeaders(Cursor cursor) throws NoSuchFieldException {
        ArrayList<SurveyTemplateEventLink> surveyTemplateEventLinks = new ArrayList<SurveyTemplateEventLink>();
        if(cursor != null && cursor.getCount() >0){
            cursor.moveToFirst();
            boolean hasAddedGeneralHeader = false;
            boolean hasAddedEventHeader = false;
            for (int i = 0; i < cursor.getCount(); i++) {
                SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor, i);
                try {
                    String headerValue = surveyTemplateEventLink.getString(SurveyTemplateEventLink.EventId);
                    if (headerValue.length() == 0) {
                        if (!hasAddedGeneralHeader){
                            surveyTemplateEventLink.isHeader = true;
                            surveyTemplateEventLinks.add(surveyTemplateEventLink);
                            // Have two of this survey one as the header and one as the first survey
                            SurveyTemplateEventLink nextObject = new SurveyTemplateEventLink(cursor, i);
                            nextObject.isHeader = false;
                            surveyTemplateEventLinks.add(nextObject);
                            hasAddedGeneralHeader = true;
                        } else {
                            surveyTemplateEventLink.isHeader = false;
                            surveyTemplateEventLinks.add(surveyTemplateEventLink);
                        }
                    } else {
                        if(!hasAddedEventHeader) {
                            surveyTemplateEventLink.isHeader = true;
                            surveyTemplateEventLinks.add(surveyTemplateEventLink);
                            // Have two of this survey one as the header and one as the first survey
                            SurveyTemplateEventLink nextObject = new SurveyTemplateEventLink(cursor, i);
                            nextObject.isHeader = false;
                            surveyTemplateEventLinks.add(nextObject);
                            hasAddedEventHeader = true;
                        }else{
                            surveyTemplateEventLink.isHeader = false;
                            surveyTemplateEventLinks.add(surveyTemplateEventLink);
                        }
                    }
                    cursor.moveToNext();
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return surveyTemplateEventLinks;
    }

    /**
     * Get the number of characters to use for the header separators
     * @return -1 if the number of characters is not restricted
     */
    public static int getNumberOfCharactersForHeader(){
        // Returns -1 until getSurveyTemplateEventLinksAndHeaders has been called with a positive
        // limit; from then on it returns that first limit.
        return SurveyTemplateEventLink.NUMBER_OF_CHARACTERS_FOR_HEADER;
    }

    private static void setNumberOfCharactersForHeader(int numOfCharactersForHeader) {
        // If set once don't allow it to be reset.
        if(SurveyTemplateEventLink.NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numOfCharactersForHeader > 0) {
            SurveyTemplateEventLink.NUMBER_OF_CHARACTERS_FOR_HEADER = numOfCharactersForHeader;
        }
    }

    /**
     * Supplies the link list for one event, the same cursor as getSurveyEventLinksByEventId.
     */
    @Override
    public Cursor getFragmentContent(String eventId) {
        return SurveyTemplateEventLink.getSurveyEventLinksByEventId(eventId);
    }
}
