/*
 * Concrete speaker details screen. onCreate sets the layout, adds the speaker info block as a
 * header of the events list, then runs setup, styling and binding in that order. onResume rebuilds
 * the events list with the speaker-specific row layout.
 */
package com.dralatix.conference.speaker.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dralatix.conference.redhat.summit2012.R;

public class SpeakerDetailsActivity extends ParentDetailsActivity {

	private static final String TAG = SpeakerDetailsActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.speaker_details);
        	// The header must be added before bindContents sets the list adapter, as older
        	// ListView versions require.
        	ListView mEventsListView = (ListView) findViewById(R.id.speakerEventListView);
		View speakerInfoLayout = getLayoutInflater().inflate(R.layout.speaker_info_details, null);
		speakerInfoLayout.setBackgroundColor(Color.TRANSPARENT);
		speakerInfoLayout.setClickable(false); 

		// Marked not selectable, so item clicks come only from event rows.
		mEventsListView.addHeaderView(speakerInfoLayout, null, false);

		setupActivity();
		styleViews();
		bindContents();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so this adapter, using events_row_for_speakers, replaces
		// the one bindContents set. The list is also re-queried each time the screen returns.
		setSpeakerEventsList(R.layout.events_row_for_speakers);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

	}

	@Override
	protected void styleViews() {
		super.styleViews();
	}

	@Override
	protected void bindContents() {
		super.bindContents();
	}

}
