/*
 * Fills each database-info list row from the current cursor row, showing only the record's full
 * name as HTML-rendered title text. bindContents wraps the cursor in a DatabaseInfo, looks up the
 * row's three text views, colours them through styleContents, sets the title and then hides the
 * time and description views. styleContents reads the view fields, so it only works after
 * bindContents has assigned them for the row being bound.
 */
package com.dralatix.conference.databaseInfo.adpater;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {

	/**
	 * These fields hold the views of whichever row was bound last; every bind reassigns them, so
	 * they never refer to other rows.
	 */
	protected TextView mTimeTextView;
	protected TextView mTitleTextView;
	protected TextView mDescriptionTextView;

	public ParentRowCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowListItemClick) {
		super(context, c, layout, autoRequery, allowListItemClick);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		
		DatabaseInfo databaseInfo = new DatabaseInfo(cursor);
		
		mTimeTextView = (TextView) view.findViewById(R.id.databaseInfoRowTime);
		mTitleTextView = (TextView) view.findViewById(R.id.databaseInfoRowTitle);
		mDescriptionTextView = (TextView) view.findViewById(R.id.databaseInfoRowDescription);
		
		// Must come after the three lookups above, because styleContents colours the views through
		// these fields.
		styleContents();
		
		TextUtility.setText(mTitleTextView, Html.fromHtml(databaseInfo.getString("fullName")));
		// Time and description stay in the row layout but are hidden for every row, so only the
		// title is ever visible.
		mTimeTextView.setVisibility(View.GONE);
		mDescriptionTextView.setVisibility(View.GONE);
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mDescriptionTextView, QMDefaultStyleSheet.getSecondaryColor());
	}
}
