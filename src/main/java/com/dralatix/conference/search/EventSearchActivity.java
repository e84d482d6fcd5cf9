/*
 * Universal search fixed to events: it writes search index 1 before the parent's onCreate and
 * hides the scope button, leaving the adapter as the parent chose it.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.view.View;

import com.dralatix.common.QMBundleKeys;

/**
 * The universal search fixed to events: no scope button.
 */
public class EventSearchActivity extends UniversalSearchActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be written before super.onCreate so the parent's setup sees it.
		getIntent().putExtra(QMBundleKeys.SEARCH_INDEX, 1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupActionItems() {
		mSearchScopeButton.setVisibility(View.GONE);
	}
}
