/*
 * Shows every speaker sorted by name through ParentActivity's binding, using the speakers layout
 * with speakers_row rows.
 */
package com.dralatix.conference.speaker;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class SpeakersActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.speakers);
        setupActivity();
		bindListViewContents(R.layout.speakers_row);
	}	
}
