/*
 * Event tab screen: it inflates the tab layout and runs setupActivity so ParentTabActivity stores
 * its TabHost. setTabs then adds one tab per event date.
 */
package com.dralatix.conference.event;

import android.os.Bundle;

import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;

public class EventsTabActivity extends ParentTabActivity{
	private static final String TAG = EventsTabActivity.class.getSimpleName();
	protected EventRowCursorAdapter eventRowAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_tabs);
		setupActivity();
		// setTabs uses the TabHost stored by setupActivity, so it must come second.
		setTabs();
	}
	
	@Override 
	protected void setupActivity(){
		super.setupActivity();
	}

}
