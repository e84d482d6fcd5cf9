/*
 * Fills one tab of ParentTabActivity with speakers: the tab_order extra picks the QMTab, and
 * bindListViewContents queries speakerCategoryId against the keynote category literal, passing
 * true when the tab argument is "keynotes" in any case and false otherwise. The count goes through
 * showCursorCount, and the click listener from ParentActivity opens SpeakerDetails.
 */
package com.dralatix.conference.speaker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Speaker;

public class SpeakersTab extends ParentActivity {
	
	private int mTabOrder;
	private SpeakerRowCursorAdapter mSpeakerAdapter;
	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);		
		
		// mTabOrder must be read before bindListViewContents, which indexes qComponent.tabs with
		// it.
		mTabOrder = this.getIntent().getExtras().getInt("tab_order");
		
		setupActivity();
		bindListViewContents(R.layout.speakers_row);
		
		
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
	}

	
	@Override
	protected void bindListViewContents(int itemRowLayout) {
		
		String tabArgument = qComponent.tabs.get(mTabOrder).argument;
		String speakerCategoryId = Literal.getLiteralStringByKey("keynoteSpeakerCategoryId");

		if(tabArgument.equalsIgnoreCase("keynotes")){
			mCursor = Speaker.getSpeakersByField("speakerCategoryId", speakerCategoryId, true);
		}else{
			mCursor = Speaker.getSpeakersByField("speakerCategoryId", speakerCategoryId, false);
		}		
		
		super.showCursorCount(mCursor, "Speaker");
		
		mSpeakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, itemRowLayout, mListView);
		mListView.setOnItemClickListener(onListClick);
		super.setListAdapter(mSpeakerAdapter, "No Speakers Found.");
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		mCursor.close();
	}
}
