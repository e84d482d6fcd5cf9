package com.dralatix.conference.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickaction.QuickAction;

/**
 * Base of the search screens: a search field, a scope button and a result list. Subclasses make
 * the adapters, pick mCurrentAdapter and mCurrentState, and give the row listener for the state.
 * Typing filters mCurrentAdapter and shows it in the list.
 */
public abstract class SearchActivity extends QMActivity {

	protected EditText mSearchEditText;
	protected int mCurrentState;
	protected CursorAdapter mCurrentAdapter;
	protected View mSearchScopeButton;
	protected QuickAction currentQuickActionBar;
	protected ListView mSearchListView;

	public abstract void setupActionItems();

	public abstract void setupAdapters();

	public abstract AdapterView.OnItemClickListener getListItemClickListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		setupActivity();
		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		mSearchScopeButton = findViewById(R.id.searchScopeButton);
		mSearchListView = (ListView) findViewById(R.id.searchListView);
		setupAdapters();
		setupActionItems();
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Posted, because a scope change clears the text before it swaps mCurrentAdapter.
				mSearchListView.post(new Runnable() {
					@Override
					public void run() {
						if (mSearchListView.getAdapter() != mCurrentAdapter) {
							mSearchListView.setAdapter(mCurrentAdapter);
						}
						mCurrentAdapter.getFilter().filter(mSearchEditText.getText().toString());
					}
				});
			}
		});
	}

	/**
	 * The list and its listener are set once the subclass's onCreate has chosen the state.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSearchListView.setAdapter(mCurrentAdapter);
		mSearchListView.setOnItemClickListener(getListItemClickListener());
	}

	@Override
	public void setRightMiddleBarButton(Context context, String description) {
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String description) {
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String description) {
	}
}
