package com.dralatix.qmactivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;

/**
 * @summary QMListActivity is a listActivity extended from DralaTix's Activity
 *          implementation QMActivity, which provides a set of convenience functions
 *          for listing information retrieved by a cursor or
 *          a regular ArrayAdapter into an associated listView.
 *          This activity adds common functionality for defining
 *          a list items look and associated behavior.
 *
 */
public abstract class QMListActivity extends QMActivity {
	
	public static final int NONE = 0;
	
	/**
	 * List view defined in this QMListActivity's
	 * layout.
	 */
	protected ListView mListView;
	
	/**
	 * If a header is provided it will be stored to
	 * this view in order to be removed in the event
	 * that a new listAdapter is set.
	 */
	protected View emptyListHeaderView;
	
	/**
	 * Banner Ad Image View defined in this QMListActivity's
	 * layout.
	 */
	protected ImageView mBannerAdImageView;
	
	/**
	 * Listener used to determine the behavior
	 * of a list item click
	 */
	protected AdapterView.OnItemClickListener onListClick;
	
	/**
	 * Row layout, -1 until one is set
	 */
	private int mLayout = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Simply a helper method used for debugging of
	 * a list activity or for cursor fetching
	 * implementations
	 * @param c - The cursor used for fetching the result set
	 * @param resultsTag - 	Used to design a header that describes
	 * 						what exactly the cursor is fetching
	 */
	public final void showCursorCount(Cursor c, String resultsTag){
		// The cursor must not be null. resultsTag is appended with no separator: 3 rows and the
		// tag "sessions" give "3sessions found", so callers supply their own spacing.
		if(c.getCount() == 0){
			Globals.showDebugMessage(this,  "No " + resultsTag + "found in the database");
		}else {
			Globals.showDebugMessage(this,  c.getCount() + resultsTag + " found");
		}
	}
	
	/**
	 * Sets up the activity and finds the list view
	 * and banner ad views of the layout
	 */
	@Override
	protected void setupActivity() {
		// findViewById returns null until a content view is set, so the layout has to be in place
		// before this runs.
		super.setupActivity();
		mListView = (ListView) findViewById(R.id.listView);
		mBannerAdImageView = (ImageView) findViewById(R.id.mainBannerAd);
	}
	
	/**
	 * This will set the list adapter in this activity and also if the adapter
	 * has no results it will set the adapter with its empty message layout.
	 * @param mainAdapter
	 * @param emptyListMessage
	 */
	protected void setListAdapter(CursorAdapter mainAdapter, String emptyListMessage){
		
		// The adapter must already hold a non-null cursor, because its row count decides between
		// the empty header and the rows.
		Cursor c = mainAdapter.getCursor();
		
		if(c.getCount()==0){
			Globals.showDebugMessage(this, "Nothing found in db");
			setListHeaderMessage(emptyListMessage);
		}else{
			Globals.showDebugMessage(this, c.getCount() + " rows found");
			// Drops the empty-message header left from an earlier empty result, so it does not sit
			// above real rows.
			mListView.removeHeaderView(emptyListHeaderView);
		}
		// Set after any header change, because older ListView versions reject addHeaderView once
		// an adapter is set.
		mListView.setAdapter(mainAdapter);
	}
	
	/**
	 * This will set the list adapter in this activity and also if the adapter
	 * has no results it will set the adapter with its empty message layout.
	 * @param mainAdapter
	 * @param emptyListMessage
	 */
	protected void setListAdapter(ArrayAdapter mainAdapter, String emptyListMessage){
		if(mainAdapter.getCount()==0){
			Globals.showDebugMessage(this, "Nothing found in db");
			setListHeaderMessage(emptyListMessage);
		}else{
			Globals.showDebugMessage(this, mainAdapter.getCount() + " rows found");
			mListView.removeHeaderView(emptyListHeaderView);
		}
		mListView.setAdapter(mainAdapter);
	}	

	/**
	 * This method sets the list header message using the layout defined by list_empty_header.xml.
	 * 	You must pass in a string with the description to set in the emptyDescriptionIndicator
	 * 	textView within the list_empty_header.xml file.
	 * @param emptyListSubMessage
	 */
	private void setListHeaderMessage(String emptyListSubMessage){
		int count = mListView.getHeaderViewsCount();
		// Any existing header, the empty message included, blocks a second one, so repeated empty
		// results still show one message.
		if(count>0){
			return;
		}
		
		emptyListHeaderView = LayoutInflater.from(this).inflate(R.layout.list_empty_header, null);
		TextView tv = (TextView) emptyListHeaderView.findViewById(R.id.emptyDescriptionIndicator);
		tv.setText(emptyListSubMessage);
		// Older ListView versions reject addHeaderView once an adapter is set, so an adapter set by
		// an earlier result is dropped first; the caller sets the new one.
		mListView.setAdapter(null);
		// Added as not selectable, so the message row ignores clicks.
		mListView.addHeaderView(emptyListHeaderView, null, false);
	}
	
	/**
	 * Simple Refresh Method which easily allows a listview 
	 * to refresh itself.
	 */
	public void refresh(){
		// -1 means setRowContentView has not run yet, so there is no row layout to rebind with.
		if(mLayout == -1){
			Globals.showDebugMessage(this, "super.bindListViewContents(layout) must be called");
		}else{
			bindListViewContents(mLayout);
		}
	}
	
	/**
	 * THIS METHOD MUST BE CALLED WITHIN YOUR
	 * EXTENDED CLASS IN ORDER TO USE THE #getRowLayout method or
	 * to use the refresh method.
	 * Stores the row layout and binds the list view contents.
	 */
	public void setRowContentView(int layout){
		// Stored before binding, so a later refresh reuses the same row layout.
		this.mLayout = layout;
		bindListViewContents(layout);
	}
	
	/**
	 * This method is used to access the layout associated with the rows found with the
	 * refresh method.
	 */
	public int getRowLayout(){
		return mLayout;
	}
	
	/**
	 * Returns the itemClickListener the is associated with the listView
	 * @return
	 */
	public AdapterView.OnItemClickListener getItemClickListener(){
		// Null until a subclass assigns onListClick.
		return onListClick;
	};
	
	/**
	 * Left empty, so list screens ignore these button title requests.
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String title){

		
	}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String title){

		
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String title){

		
	}
	
	/**
	 * Binds the list view contents using the given row layout
	 */
	protected abstract void bindListViewContents(int layout);
}
