package com.dralatix.conference.exhibitor.details;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class ExhibitorDetailsActivity extends ParentDetailsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupActivity looks up its views.
		setContentView(R.layout.exhibitor_details);
		setupActivity();
		styleViews();
		bindContents();
	}
}
