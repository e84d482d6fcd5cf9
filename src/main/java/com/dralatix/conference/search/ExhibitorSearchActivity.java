/*
 * Universal search fixed to exhibitors: it writes search index 4 into the intent before the
 * parent's onCreate, makes the exhibitor adapter current, and hides the scope button.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.view.View;

import com.dralatix.common.QMBundleKeys;

/**
 * The universal search fixed to exhibitors: no scope button.
 */
public class ExhibitorSearchActivity extends UniversalSearchActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be written before super.onCreate so the parent's setup sees it.
		getIntent().putExtra(QMBundleKeys.SEARCH_INDEX, 4);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupAdapters() {
		super.setupAdapters();
		// Replaces whatever adapter the parent chose, after its adapters exist.
		mCurrentAdapter = exhibitorRowAdapter;
	}

	@Override
	public void setupActionItems() {
		mSearchScopeButton.setVisibility(View.GONE);
	}
}
