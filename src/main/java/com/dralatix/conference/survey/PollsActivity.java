/*
 * Deprecated polls list. It uses the survey layout with subtitle rows in polling mode, so the
 * parent skips its argument-based queries, and it tells the list adapter its data changed on each
 * resume.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;
import android.widget.CursorAdapter;

import com.dralatix.conference.redhat.summit2012.R;

@Deprecated
public class PollsActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.survey);	
		setupActivity();
		setRowContentView(R.layout.list_subtitle_row, true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CursorAdapter adapter = (CursorAdapter)mListView.getAdapter();
		adapter.notifyDataSetChanged();
	}

}
