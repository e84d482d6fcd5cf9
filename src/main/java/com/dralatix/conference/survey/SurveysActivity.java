/*
 * Survey list screen. onCreate sets the survey layout, reads its argument from qComponent under
 * "SettingKey" and runs setupActivity. Each onResume then reapplies the survey_row row layout.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class SurveysActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);

		this.mArgument = qComponent.getArgument("SettingKey");
		setupActivity();

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setRowContentView(R.layout.survey_row, false);
	}

}
