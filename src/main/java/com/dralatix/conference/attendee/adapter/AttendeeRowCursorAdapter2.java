package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * Attendee rows of the attendees_row_with_messaging layout, used by AttendeesActivity2 and the
 * universal search.
 */
public class AttendeeRowCursorAdapter2 extends ParentRowCursorAdapter {

	public AttendeeRowCursorAdapter2(Context context, Cursor c, int layout, boolean allowImage, boolean hasDetails) {
		super(context, c, layout, allowImage, hasDetails);
	}
}
