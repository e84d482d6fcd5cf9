/*
 * Lists the surveys linked to one event, whose record id arrives as the "ID" extra; without extras
 * the event id stays empty. It replaces the parent's header-based binding with a plain cursor
 * adapter over that event's links, and hides the header bar.
 */
package com.dralatix.conference.survey;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;

public class EventSurveysFragment extends ParentActivity{

	private String eventId="";
	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			long eventRecordId = bundle.getLong("ID");
			Event event = new Event(eventRecordId);
			eventId  = event.getString("eventId");
		}
		setupActivity();
		setRowContentView(R.layout.event_survey_row);
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refreshes only when the adapter already holds rows.
		if (cursorAdapter.getCount()>0){
			refresh();
		}
	}
	
	@Override
	protected void bindListViewContents(int layout){
		mCursor = SurveyTemplateEventLink.getSurveyEventLinksByEventId(eventId);
		super.showCursorCount(mCursor,"Surveys");
		cursorAdapter = new SurveyRowCursorAdapter(this, mCursor, layout, true);
		super.setListAdapter(cursorAdapter, "No Surveys Found");
		mListView.setOnItemClickListener(onListClick);
	}

	@Override
	protected void styleViews() {
		super.styleViews();
	}

	@Override
	protected void onDestroy(){
		// Closes this class's own cursor before the parent's teardown; the parent closes its
		// separate cursor field.
		if(mCursor!=null){
			mCursor.close();
		}
		super.onDestroy();
	}
}
