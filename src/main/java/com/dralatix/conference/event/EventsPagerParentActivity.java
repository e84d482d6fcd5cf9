/*
 * Hosts a ViewPager with one EventPagerFragment per distinct event date. onCreate takes the track
 * id from the intent extras or, failing that, from the component's "TrackName" argument.
 * bindContents loads the dates, filtered by the component's extra type if set and otherwise by
 * track. It then builds MyAdapter over them and opens today's page, or the first page.
 * bindContents uses mViewPager, so setupActivity must run before it.
 */
package com.dralatix.conference.event;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Track;

public class EventsPagerParentActivity extends QMFragmentActivity {
	
	protected MyAdapter mPagerAdapter;

	protected ViewPager mViewPager;

	/**
	 * Date strings in cursor order; MyAdapter's page count and each page's date come from this
	 * array.
	 */
	protected String[] eventDates;
	
	protected String mTrackId;

	protected int currentPageDateIndex = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().getExtras() != null)
			mTrackId = getIntent().getExtras().getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID);
		// The component's "TrackName" lookup is used only when no track id came with the intent.
		if (TextUtils.isEmpty(mTrackId)) {
			if (qComponent.arguments.containsKey("TrackName")) {
				Track qTrack = Track.getTrackByTrackName(qComponent.arguments.get("TrackName"));
				if (qTrack != null) {
					mTrackId = qTrack.getString("trackId");
					// The track model is released as soon as its id has been copied out.
					qTrack.invalidate();
				}
			}
		}
	}
	
	@Override 
	protected void setupActivity(){
		super.setupActivity();
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}
	
	@Override
	protected void styleViews(){
	}
	
	@Override
	protected void bindContents(){
		Cursor cursor = null;
		if(!TextUtils.isEmpty(qComponent.extra)) {
			cursor = Event.getAllDatesByEventAdditional1(qComponent.extra);
		}
		else {
			cursor = Event.getAllDates(mTrackId);
		}
		// Sized from the cursor's row count; each row is then read by position through
		// Event(cursor, i).
		eventDates = new String[cursor.getCount()];
		for(int i = 0; i < eventDates.length;i++) {
			Event qEvent = new Event(cursor,i);
			eventDates[i] = qEvent.getString("eventDate");
		}
		cursor.close();
		
		mPagerAdapter = new MyAdapter(getSupportFragmentManager(), qComponent);
		mViewPager.setAdapter(mPagerAdapter);
		boolean currentDateSet = false;
		String currentDateString = DateTimeExtensions.getCurrentDateString();
		for(int i = 0; i < eventDates.length;i++){
			// This is an exact string comparison, so today's page is found only when stored dates
			// use the same format as getCurrentDateString.
			if(eventDates[i].equals(currentDateString)){
				mViewPager.setCurrentItem(i);
				currentDateSet = true;
				break;
			}
		}
		// With no date equal to today, the pager opens on the first date.
		if(!currentDateSet){
			mViewPager.setCurrentItem(0);		
		}
	}

	@Override
	protected void launchSearchView() {
		Bundle bundle = new Bundle();
		launchDetailsActivity(bundle, "EventSearch", Intent.FLAG_ACTIVITY_NO_ANIMATION);

	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		// The right middle bar button opens event search.
		launchSearchView();
	}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {

	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {

	}
	
	private class MyAdapter extends FragmentPagerAdapter {

		private QMComponent qComponent;
		
		public MyAdapter(FragmentManager fm, QMComponent qComponent) {
			super(fm);
			this.qComponent = qComponent;
		}
		
		@Override
		public int getCount(){
			return eventDates.length;
		}
		
		@Override
		public Fragment getItem(int position){
			// FragmentPagerAdapter calls this only for a position whose fragment the fragment
			// manager does not already hold. Each page gets the intent extras plus its own date,
			// the track id and the component's extra type.
			return EventPagerFragment.newInstance(qComponent, getIntent().getExtras() , eventDates[position], mTrackId,qComponent.extra);
		}
	}
}
