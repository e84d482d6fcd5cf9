package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * Attendee rows of the attendees_row_with_messaging layout, used by AttendeeTab1.
 */
public class AttendeeRowCursorAdapter1 extends ParentRowCursorAdapter {

	public AttendeeRowCursorAdapter1(Context context, Cursor c, int layout, boolean allowImage, boolean hasDetails) {
		super(context, c, layout, allowImage, hasDetails);
	}
}
