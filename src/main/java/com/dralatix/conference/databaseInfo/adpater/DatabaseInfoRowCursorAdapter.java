package com.dralatix.conference.databaseInfo.adpater;

import android.content.Context;
import android.database.Cursor;

/**
 * The event picker's row adapter; rows are bound by ParentRowCursorAdapter.
 */
public class DatabaseInfoRowCursorAdapter extends ParentRowCursorAdapter {

	public DatabaseInfoRowCursorAdapter(Context context, Cursor c, int layout) {
		super(context, c, layout, true, true);
	}
}
