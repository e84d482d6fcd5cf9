/*
 * Shows sponsors grouped under sponsor-type header rows, with an optional survey row on top.
 * onCreate sets the layout and finds the list view, then calls bindContents before
 * bindListViewContents, so the survey header view is added before the adapter is set. onResume
 * keeps or removes the survey row depending on whether the linked survey is enabled. onDestroy
 * clears the sponsor list and closes the cursor.
 */
package com.dralatix.conference.sponsor;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.sponsor.adapter.SponsorRowHeaderAdapter;
import com.dralatix.conference.survey.SurveysTab;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Sponsor;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SponsorsActivity extends ParentActivity {

	private static final String TAG = SponsorsActivity.class.getSimpleName();
	private Cursor mCursor;
	protected SponsorRowHeaderAdapter mSponsorAdapter;
	protected ArrayList<Sponsor> mSponsors;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsors);

		setupActivity();
		// This must be assigned before bindContents and bindListViewContents, because both use
		// mListView.
		mListView = (ListView)findViewById(R.id.listView);
		bindContents();
		bindListViewContents(R.layout.sponsors_row);
	}

	@Override
	protected void bindListViewContents(int rowId) {
		super.bindListViewContents(rowId);

		mCursor = Sponsor.getSponsorsBySponsorType();
		super.showCursorCount(mCursor,TAG);

		try {
			// Turns the type-ordered cursor into one flat list in which a header entry for each
			// sponsorType comes before its sponsors. If this throws NoSuchFieldException, only a
			// debug message is shown and no adapter is set.
			mSponsors = Sponsor.getSponsorsAndHeaders(mCursor, "sponsorType", -1);
			mSponsorAdapter = new SponsorRowHeaderAdapter(this, rowId, R.layout.header_row, mSponsors, true, Sponsor.class, mListView);
			mListView.setAdapter(mSponsorAdapter);
			mListView.setOnItemClickListener(super.getItemClickListener());
			mListView.requestFocus();
		} catch (NoSuchFieldException e) {
			Globals.showDebugMessage(this, "NoSuchFieldException: Failed to find sponsorType in sponsor");
		}

	}
	private SurveyTemplateEventLink mSurveyTemplateEventLink;

	private View mHeaderSurveyView;
	@Override
	protected void bindContents() {
		super.bindContents();
		//Add a survey header row when a customer survey is configured
		String customerSponsorSurveyTemplateEventLinkId = Literal.getLiteralStringByKey("customerSurveyId");
		// No survey row is built when the customerSurveyId literal is empty.
		// mSurveyTemplateEventLink then stays null, and onResume skips survey handling.
		if(!TextUtils.isEmpty(customerSponsorSurveyTemplateEventLinkId)){
			mSurveyTemplateEventLink = new SurveyTemplateEventLink(customerSponsorSurveyTemplateEventLinkId);
			mHeaderSurveyView = getLayoutInflater().inflate(R.layout.generic_row, null);
			// The header is added as not selectable, so taps on it don't reach the list's item
			// click listener. They are handled by the OnClickListener that onResume sets on the
			// view itself.
			mListView.addHeaderView(mHeaderSurveyView,null,false);
			TextView surveyTextView = (TextView)mHeaderSurveyView.findViewById(R.id.generic_text);
			TextUtility.setTextColor(surveyTextView, QMDefaultStyleSheet.getPrimaryColor());
			// The row text is the title of the survey template that the link points to through its
			// surveyTemplateId.
			TextUtility.setText(surveyTextView, new SurveyTemplate(mSurveyTemplateEventLink.getString("surveyTemplateId")).getString("title"));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume. When the survey is disabled, the header is removed from the
		// list, and the enabled branch only changes visibility, so it does not add the header
		// back.
		if(mSurveyTemplateEventLink != null){
			if(SurveysTab.isEnabled(mSurveyTemplateEventLink)){
				mHeaderSurveyView.setVisibility(View.VISIBLE);
				mHeaderSurveyView.setOnClickListener(getSurveyOnClickListener());
			}else{
				mHeaderSurveyView.setVisibility(View.GONE);
				mListView.removeHeaderView(mHeaderSurveyView);
			}
		}

	}

	private View.OnClickListener getSurveyOnClickListener(){
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				// Passes the event link's id, not the template id, to the survey details screen.
				b.putLong("ID", mSurveyTemplateEventLink.getId());
				launchDetailsActivity(b, "SurveyDetails");
			}

		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSponsors.clear();
		mCursor.close();
	}
}
