package com.dralatix.conference.gameon;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

/**
 * The Game On component: one tab per component tab, built by ParentTabActivity.
 */
public class GameOnTabActivity extends ParentTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_tabs);
		// setupActivity sets mTabHost, which setTabs needs.
		setupActivity();
		setTabs();
	}
}
