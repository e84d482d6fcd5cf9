package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

/**
 * Document rows: the title, tagged with the document _id (see ParentRowCursorAdapter).
 */
public class DocumentRowCursorAdapter extends ParentRowCursorAdapter {

	public DocumentRowCursorAdapter(Context context, Cursor c, int row, ListView listView) {
		super(context, c, row, listView, true);
	}
}
