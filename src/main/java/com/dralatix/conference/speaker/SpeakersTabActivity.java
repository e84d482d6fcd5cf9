/*
 * Sets the tabs layout, then setupActivity to get the TabHost, then setTabs, which needs that
 * TabHost.
 */
package com.dralatix.conference.speaker;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class SpeakersTabActivity extends ParentTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_view_tabs);
        setupActivity();
		setTabs();
	}
}
