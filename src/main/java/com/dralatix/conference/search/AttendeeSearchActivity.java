/*
 * Universal search fixed to attendees: it writes search index 3 into the intent before the
 * parent's onCreate, makes the attendee adapter current, and hides the scope button.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.view.View;

import com.dralatix.common.QMBundleKeys;

/**
 * The universal search fixed to attendees: no scope button.
 */
public class AttendeeSearchActivity extends UniversalSearchActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be written before super.onCreate so the parent's setup sees it.
		getIntent().putExtra(QMBundleKeys.SEARCH_INDEX, 3);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupAdapters() {
		super.setupAdapters();
		// Replaces whatever adapter the parent chose, after its adapters exist.
		mCurrentAdapter = attendeeRowAdapter;
	}

	@Override
	public void setupActionItems() {
		mSearchScopeButton.setVisibility(View.GONE);
	}
}
