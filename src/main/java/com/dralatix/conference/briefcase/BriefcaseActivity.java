/*
 * Briefcase screen: it sets the list layout, calls setupActivity, then passes the briefcase row
 * layout to setRowContentView. List loading, taps and the context menu come from the briefcase
 * ParentActivity, and both hooks here are empty.
 */
package com.dralatix.conference.briefcase;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class BriefcaseActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		setRowContentView(R.layout.briefcase_row);
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}

}
