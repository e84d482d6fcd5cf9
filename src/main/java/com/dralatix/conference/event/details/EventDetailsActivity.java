package com.dralatix.conference.event.details;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

/**
 * The "EventDetails" screen: title, date, time and location of one event above its configured
 * tabs, with the my-schedule and notes buttons of ParentTabDetailsActivity.
 */
public class EventDetailsActivity extends ParentTabDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);
		// setupActivity sets the tab host and the text views, which the calls after it need.
		setupActivity();
		bindContents();
		styleViews();
		setTabs();
	}
}
