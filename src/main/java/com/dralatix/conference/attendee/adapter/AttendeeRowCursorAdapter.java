package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

/**
 * Attendee rows of the attendees_row layout, for the attendee lists and tabs.
 */
public class AttendeeRowCursorAdapter extends ParentRowCursorAdapter {
	protected ListView mListView;

	public AttendeeRowCursorAdapter(Context context, Cursor c, int layout, ListView listView, boolean hasDetails, boolean allowImage) {
		super(context, c, layout, allowImage, hasDetails);
		mListView = listView;
	}
}
