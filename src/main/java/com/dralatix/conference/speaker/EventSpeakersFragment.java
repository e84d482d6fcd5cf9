/*
 * Lists the speakers of one event: onCreate loads the Event for the row id in the "ID" extra, and
 * bindListViewContents queries speakers by that event's eventId string and binds them with the
 * click listener ParentActivity sets.
 */
package com.dralatix.conference.speaker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Speaker;

public class EventSpeakersFragment extends ParentActivity {

	private Event mEvent;
	private SpeakerRowCursorAdapter mSpeakerAdapter;
	private Cursor mCursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.speakers);
				
		// getExtras() must be non-null here, and mEvent must be set before anything binds the
		// list, since bindListViewContents reads it.
		long _id = getIntent().getExtras().getLong("ID");
		mEvent = new Event(_id);
		
		setupActivity();		
		setRowContentView(R.layout.speakers_row);		
		
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
	}
	
	@Override
	protected void bindListViewContents(int itemRowLayout) {
		mCursor = Speaker.getSpeakersByEventId(mEvent.getString("eventId"));
		
		mSpeakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, itemRowLayout, mListView);
		super.setListAdapter(mSpeakerAdapter, "No Speakers Found");
		mListView.setOnItemClickListener(onListClick);
		mListView.requestFocus();	
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This mCursor is separate from ParentActivity's private one, so each class closes its
		// own.
		if (mCursor != null)
			mCursor.close();
	}
}
