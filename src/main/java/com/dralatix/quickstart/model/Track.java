/*
 * Maps rows of the tracks table to ActiveRecord objects and provides the queries that list them.
 * Records can be built from a cursor, a JSON object or a trackId lookup. Static methods return
 * active tracks in display order, the tracks used by events of a given category, or the track
 * matching a title.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import org.json.JSONObject;

public class Track extends ActiveRecord {

    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Tracks.toString();

    public static final String TrackId = "trackId";
    public static final String Title = "title";
    public static final String Description = "description";
    public static final String SortOrder = "sortOrder";

    public Track(Cursor cursor) {
        super(TABLE_NAME, cursor);
    }

    public Track(Cursor cursor, int moveToPosition) {
        super(TABLE_NAME, cursor, moveToPosition);
    }

    public Track(JSONObject trackObject) {
        super(trackObject, TABLE_NAME);
    }

    public Track(String trackId) {
        super(TABLE_NAME);
        // Single quotes in the id are doubled, so that a'b is matched as the literal 'a''b'.
        mCursor = new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere(Track.TrackId + "='" + String.valueOf(trackId).replace("'", "''") + "'")
                .execute();
    }

    public static Cursor getAllTracks() {
        // Active tracks only, ordered by sortOrder and then title, passed as one combined ORDER BY
        // string.
        return new QueryBuilder()
                .setSelect("*")
                .setFrom(TABLE_NAME)
                .setWhere("qmActive" + "=1")
                .setOrderBy(SortOrder + ", " + Title)
                .execute();
    }

    public static Cursor getAllTracksByCategory(String trackCategory) {
        // Starts from event-track links and inner-joins events and tracks, so a track appears only
        // if it is linked to an active event whose additional1 equals the category. Grouping by
        // trackId collapses a track linked to several events into one row.
        return new QueryBuilder()
            .setSelect("*")
            .setFrom(EventTrackLink.TABLE_NAME)
            .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Event.TABLE_NAME, "eventId")
            .setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Track.TABLE_NAME, Track.TrackId)
            .setWhereClause("additional1", trackCategory)
            .setWhereClause(Track.TABLE_NAME
                + "."
                + "qmActive", "1")
            .setWhereClause(Event.TABLE_NAME
                + "."
                + "qmActive", "1")
            .setOrderBy(Track.TABLE_NAME
                + "."
                + Track.SortOrder, Track.TABLE_NAME
                + "."
                + Track.Title)
            .setGroupBy(Track.TrackId)
            .execute();
    }

    public static Track getTrackByTrackName(String trackName){
        // Matches rows whose title equals trackName, with no qmActive filter; the Track is built
        // from the cursor whether or not a row matched.
        Cursor cursor = new QueryBuilder()
            .setSelect("*")
            .setFrom(TABLE_NAME)
            .setWhereClause(Track.Title, trackName)
            .execute();
        return new Track(cursor);
    }
}
