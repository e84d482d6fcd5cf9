/*
 * Survey list shown inside a tab. It uses the plain list_view layout and takes its argument from
 * the intent's "componentArgument" extra, so the intent must carry extras. It hides the header bar
 * and sets the survey_row layout on every resume.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.redhat.summit2012.R;

public class SurveysTab extends ParentActivity {


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		// Get component argument from intent
		mArgument = getIntent().getExtras().getString("componentArgument");
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
		
		setupActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		this.setRowContentView(R.layout.survey_row, false);
		     
		
	}


}
