/*
 * Fills title/subtitle list rows from a cursor of maps, with the map name as title and its
 * description as subtitle. bindContents wraps the current cursor row in a Map and saves the row's
 * two text views in fields. styleContents then styles those saved views: a bold title two sizes
 * above the default in the primary color, and the subtitle in the secondary color. It therefore
 * styles the views from the last bindContents call.
 */
package com.dralatix.conference.map.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.TextUtility;

/**
 * Map rows: the map's name as title and its description as subtitle.
 */
public class MapRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Replaced on every bind; they always point at the views of the row bound last.
	 */
	private TextView mTitleTextView;
	private TextView mSubtitleTextView;

	public MapRowCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowListItemClick) {
		super(context, c, layout, autoRequery, allowListItemClick);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Map qMap = new Map(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		mSubtitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
		TextUtility.setText(mTitleTextView, qMap.getString(Map.Name));
		TextUtility.setText(mSubtitleTextView, qMap.getString(Map.Description));
	}

	@Override
	protected void styleContents() {
		// The title uses the default text size plus 2.
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextColor(mSubtitleTextView, QMDefaultStyleSheet.getSecondaryColor());
	}
}
