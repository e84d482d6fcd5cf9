/*
 * Builds a TabHost with one tab per event date, up to five, each hosting an EventTab activity for
 * that date. setTabs reads dates from Event, optionally by track id. Each tab's label comes from
 * the event start time and its icon from the weekday name. Date, background and track id go to the
 * tab as extras, and today's tab is selected, or the first. setupActivity stores the TabHost, so
 * it must run before setTabs. The center bar button emails prepared notes.
 */
package com.dralatix.conference.event;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.utility.ActivityUtility;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private TabWidget mTabWidget;
	
	private Button mSearchButton;
	
	private String mTrackId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null)
			mTrackId = getIntent().getExtras().getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID);
	}
	
	@Override
	protected void setTabs() {
		Cursor cursor = Event.getAllDates(mTrackId);
		cursor.moveToFirst();
		
		int indexOfCurrentTabByDate = 0;
		int numTab = cursor.getCount();
		// At most five tabs are built. With seven dates, for example, the last two get no tab.
		if (numTab > 5) {
			numTab = 5;
		}
		for (int i = 0; i < numTab; i++) {
			TabHost.TabSpec aSpec;
			
			String date = "";
			String icon = "";
			
			Event event = null;
			// Rows are read by position i; date stays empty if the cursor has no row there.
			if(!cursor.isAfterLast()) {
				event = new Event(cursor,i);
				date = event.getString("eventDate");
			}
			
			if(!date.equals("")) {
				// The icon name is "icon_tab_" plus the lowercased short weekday of the start
				// time, so a Monday gives "icon_tab_mon" in an English locale.
				icon = "icon_tab_" + DateTimeExtensions.formatTime(event.getLong("startTime"),"EEE").toLowerCase();
			}
			
			aSpec = mTabHost.newTabSpec("tag" + i);
			
			int background = getResources().getIdentifier(qComponent.background, "drawable", getPackageName());
			// Both lookups return 0 when no drawable has that name.
			int drawable = getResources().getIdentifier(icon, "drawable", getPackageName());
			try {
				aSpec.setIndicator(buildIndicator(DateTimeExtensions.formatTime(event.getLong("startTime"), "MMM d"), drawable));
			} catch (Resources.NotFoundException e) {
				aSpec.setIndicator(buildIndicator(DateTimeExtensions.formatTime(event.getLong("startTime"), "MMM d"), 0));
			}
			Intent intent = new Intent(this, EventTab.class);
			Bundle b = new Bundle();
			b.putString("componentArgument", date);
			// The background resource id goes to EventTab, which applies it with setBackground.
			b.putInt("componentBackground", background);
			if(!TextUtils.isEmpty(mTrackId))
				b.putString(QMBundleKeys.EVENT_TRACKS_TRACK_ID, mTrackId);
			intent.putExtras(b);
			aSpec.setContent(intent);
			mTabHost.addTab(aSpec);
			// Only a tab whose date string equals today's moves the selection; otherwise the
			// selected index stays 0.
			if(DateTimeExtensions.getCurrentDateString().equals(date)){
				indexOfCurrentTabByDate = i;
			}else{
				mTabHost.setSelected(false);
			}
		}
		cursor.close();

		// Selection is applied only after every tab has been added, since the index must refer to
		// an existing tab.
		mTabHost.setCurrentTab(indexOfCurrentTabByDate);
		mTabHost.setOnTabChangedListener(this);
	}
	
	@Override
	public void launchSearchView(){
		Intent i = new Intent(this, EventSearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}
	
	@Override
	public void onTabChanged(String tabId) {
	}
	
	@Override
	protected void setupActivity(){
		super.setupActivity();
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		System.out.println("");
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		// The notes body is built with null for both filter arguments, and the composer opens with
		// an empty recipient.
		String myBody = MyNote.prepareNotes(c, null,null);
		ActivityUtility.showEmailComposer(c, "","Event notes", myBody);
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}

}
