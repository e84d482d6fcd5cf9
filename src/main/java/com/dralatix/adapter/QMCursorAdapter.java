/*
 * Turns cursor rows into list rows. newView inflates the layout given at construction, and
 * bindView passes each row to the subclass's bindContents and then to its styleContents, always in
 * that order. The show and search types are plain int slots that subclasses set and read, for
 * example to pick a filter query. Whether rows are enabled is fixed once, in the constructor.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Base of the list rows bound from a cursor: newView inflates the row layout, bindView calls
 * bindContents then styleContents. Rows are clickable when allowListItemClick is true.
 */
public abstract class QMCursorAdapter extends CursorAdapter {

	private final int mLayout;
	private final boolean mAllowListItemClick;
	private int mShowType;
	private int mSearchType;

	public QMCursorAdapter(Context context, Cursor c, int layout, boolean allowListItemClick) {
		// The short constructor always asks the cursor adapter for auto-requery.
		this(context, c, layout, true, allowListItemClick);
	}

	public QMCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowListItemClick) {
		super(context, c, autoRequery);
		mLayout = layout;
		mAllowListItemClick = allowListItemClick;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated against the parent for its layout params but not attached, because
		// the list adds the returned view itself.
		return LayoutInflater.from(context).inflate(mLayout, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindContents(view, context, cursor);
		// styleContents runs second so that it can style the views that bindContents has just
		// found for this row.
		styleContents();
	}

	@Override
	public boolean isEnabled(int position) {
		// Every position gets the same answer, so either all rows are clickable or none are.
		return mAllowListItemClick;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setShowType(int showType) {
		mShowType = showType;
	}

	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	protected abstract void bindContents(View view, Context context, Cursor cursor);

	protected abstract void styleContents();
}
