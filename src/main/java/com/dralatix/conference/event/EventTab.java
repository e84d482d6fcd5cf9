/*
 * Shows one tab's list of events for a single date. ParentTabActivity launches it with extras for
 * the date, background and optional track id. getCurrentDate returns the date extra, so
 * ParentActivity's bindListViewContents queries that date instead of using the component's tab
 * list.
 */
package com.dralatix.conference.event;

import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.redhat.summit2012.R;

public class EventTab extends ParentActivity {

	private String mArgument;
	private int mBackground;
	private int mTabOrder;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		mArgument = getIntent().getExtras().getString("componentArgument");
		mBackground = getIntent().getExtras().getInt("componentBackground");
		// Runs after setContentView because setupActivity looks up views in the inflated layout.
		setupActivity();
		setBackground(mBackground);
		mTabOrder = getIntent().getExtras().getInt("tab_order");
	}
	
	@Override 
	protected void setupActivity(){
		super.setupActivity();
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Rebinding here queries the events again each time the tab comes back into view.
		bindListViewContents(R.layout.events_row);
	}
	
	@Override 
	protected String getCurrentDate(){
		return mArgument;
	}
}
