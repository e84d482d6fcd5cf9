/*
 * Binds event cursor rows. bindContents builds an Event from the current row and fills in title,
 * time range and location with venue, putting a short date in front of the times when
 * setShowDate(true) was called. styleContents then styles the views that bindContents kept in
 * fields. Filtering goes to a FilterQueryProvider when set, otherwise to an Event title or
 * description query chosen by the search type.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;

/**
 * Cursor adapter for event rows: title, "start - end" time and location with venue. Filtering
 * matches titles (search type 0) or descriptions (search type 1).
 */
public class EventRowCursorAdapter extends QMCursorAdapter {

	/**
	 * These are the search type values read by runQueryOnBackgroundThread.
	 */
	public static final int SEARCH_TITLE = 0x0;
	public static final int SEARCH_DESCRIPTION = 0x1;

	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mLocationTextView;
	/**
	 * This affects only rows bound after setShowDate; rows already on screen keep their text until
	 * they are rebound.
	 */
	private boolean mShowDate = false;

	public EventRowCursorAdapter(Context context, Cursor c, int cursorResourceId) {
		super(context, c, cursorResourceId, true);
		setSearchType(SEARCH_TITLE);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Event event = new Event(cursor);
		mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
		mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
		mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);

		mTitleTextView.setText(event.getString("title"));
		// Start and end times are formatted separately and joined with " - ".
		String time = DateTimeExtensions.formatTime(event.getLong("startTime")) + " - " + DateTimeExtensions.formatTime(event.getLong("endTime"));
		// Lists that mix days (a speaker's events) put the day in front of the times.
		if (mShowDate) {
			// "EEE, MMM d" gives the short weekday, the short month and an unpadded day, followed
			// by ", " and the times.
			time = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEE, MMM d") + ", " + time;
		}
		mTimeTextView.setText(time);
		TextUtility.setText(mLocationTextView, Event.getEventLocationWithVenue(event));
	}

	public void setShowDate(boolean showDate) {
		mShowDate = showDate;
	}

	@Override
	protected void styleContents() {
		// If a row layout lacks one of these views, the NullPointerException is swallowed and the
		// remaining styling is skipped.
		try {
			TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getPrimaryColor());
			TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextColor(mLocationTextView, QMDefaultStyleSheet.getSecondaryColor());
			// The title is two units larger than the default text size and bold, while time and
			// location keep the default size.
			TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
			TextUtility.setTextSize(mTimeTextView, QMDefaultStyleSheet.getDefaultTextSize());
			TextUtility.setTextSize(mLocationTextView, QMDefaultStyleSheet.getDefaultTextSize());
			mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} catch (NullPointerException e) {
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A FilterQueryProvider, when set, takes precedence over both built-in searches.
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}
		// A null constraint is treated as an empty string, so neither query receives null.
		String text = constraint == null ? "" : constraint.toString();
		// Only SEARCH_DESCRIPTION searches descriptions; every other value, SEARCH_TITLE included,
		// searches titles.
		if (getSearchType() == SEARCH_DESCRIPTION) {
			return Event.getEventsListFilterByDescription(text);
		}
		return Event.getEventsListFilterByTitle(text);
	}
}
