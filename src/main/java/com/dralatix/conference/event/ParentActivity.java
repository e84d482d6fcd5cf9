/*
 * Base list screen for one day's events, used by EventTab. It tracks a current day index into the
 * component's configured tabs, limited to the number of tabs. getCurrentDate maps that index to
 * the tab's date argument. bindListViewContents queries events for that date and the optional
 * track id, then either creates the row adapter or gives it the new cursor. A row tap opens
 * "EventDetails" with the row id, and the search button opens EventSearchActivity.
 */
package com.dralatix.conference.event;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Event;

public class ParentActivity extends QMListActivity{
	
	protected Cursor mCursor;
	protected String mTrackId;
	
	private EventRowCursorAdapter mEventAdapter;	
	
	private int currentDateIndex = 0;
	private int numberOfDays = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned here so that setupActivity, which subclasses call after super.onCreate, can
		// attach it to the list.
		onListClick = new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				b.putLong("ID", id);
				String detailComponentKey = "EventDetails";
				launchDetailsActivity(b, detailComponentKey);
			}
		};		
				
		// Without a component, both the day index and the day count stay 0.
		if (qComponent != null){
			currentDateIndex = determineCurrentDateIndex();
			numberOfDays = determineNumberOfDays();
		}
		
		if(getIntent().getExtras() != null)
			mTrackId = getIntent().getExtras().getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID);
	}
		
	@Override 
	protected void setupActivity(){
		super.setupActivity();
		mListView.setOnItemClickListener(onListClick);
	}
	
	private int determineCurrentDateIndex(){
		// A null tab list or date makes the loop throw NullPointerException, which is caught so
		// the index falls back to 0.
		try {
			int numberOfDates = qComponent.tabs.size();
			for (int i=0; i<numberOfDates; i++){
				QMTab aTab = qComponent.tabs.get(i);
				String currentDate = DateTimeExtensions.getCurrentDateString();
				if(currentDate.equals(aTab.argument)){
					return i;
				}
				
			}
		} catch (NullPointerException error){
			error.printStackTrace();
		}
		return 0;
	}
	private int determineNumberOfDays(){
		// A null tab list counts as zero days, which makes setCurrentDateIndex reject every index.
		return (qComponent.tabs == null) ? 0 : qComponent.tabs.size();		
	}
	
	public int getCurrentDateIndex(){
		return currentDateIndex;
	}
	
	protected String getCurrentDate(){
		String s = "";
		// s stays empty when the lookup throws ArrayIndexOutOfBoundsException.
		try{s = qComponent.tabs.get(currentDateIndex).argument;} catch(ArrayIndexOutOfBoundsException error){}

		return s;
	}
	
	private void setCurrentDateIndex(int index){
		// Requests outside 0 to numberOfDays-1 are ignored. For example, with 3 days, incrementing
		// from index 2 asks for 3, and the index stays 2.
		if(index>-1&&index<numberOfDays)
			currentDateIndex=index;
	}
	
	public void incrementCurrentDateIndex(){
		setCurrentDateIndex(currentDateIndex + 1);
	}
	
	public void decrementCurrentDateIndex(){
		setCurrentDateIndex(currentDateIndex - 1);
	}
	
	public int getNumberOfDays(){
		return numberOfDays;
	}
	
	@Override
	public void launchSearchView(){
		Intent i = new Intent(this, EventSearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}
	
	@Override
	protected void bindListViewContents(int eventRowLayout){
		
		String eventDate = getCurrentDate();
		// Each bind opens a new cursor. The first creates the adapter with its empty-list text;
		// later binds pass the cursor to the existing adapter.
		mCursor = Event.getEventsByDate(eventDate, mTrackId);
		if (mEventAdapter==null) {
			mEventAdapter = new EventRowCursorAdapter(this, mCursor, eventRowLayout);
			setListAdapter(mEventAdapter, "No Events Found");
		} else {
			mEventAdapter.changeCursor(mCursor);
		}
	}	

	@Override
	protected void bindContents(){
	}		
	
	@Override
	protected void styleViews(){
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor from the most recent bind.
		if (mCursor != null) {
			mCursor.close();
		}
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
}
