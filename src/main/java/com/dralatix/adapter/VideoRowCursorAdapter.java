/*
 * Shows each video cursor row as its "title" column in the stylesheet's primary color, with every
 * row clickable.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.utility.TextUtility;

/**
 * Video rows: the title.
 */
public class VideoRowCursorAdapter extends QMCursorAdapter {

	protected ListView mListView;

	public VideoRowCursorAdapter(Context context, Cursor c, int row, ListView listView) {
		// Passing true makes the rows clickable, and the four-argument super constructor also
		// turns on auto-requery.
		super(context, c, row, true);
		mListView = listView;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		TextView titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);

		// The cursor must have a "title" column, because the index is looked up by name on every
		// bind.
		TextUtility.setText(titleTextView, cursor.getString(cursor.getColumnIndex("title")));
		TextUtility.setTextColor(titleTextView, QMDefaultStyleSheet.getPrimaryColor());
	}

	@Override
	protected void styleContents() {
	}
}
