/*
 * Base list screen for surveys and polls. Unless isPolling is set, binding picks a query by the
 * string in mArgument, turns the cursor into rows with section headers and shows them through a
 * header-row adapter. A click opens the "SurveyDetails" screen only for items that isEnabled
 * allows. When a component is configured, it also tracks a day index over the component's tabs,
 * starting at today's tab.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;

import java.util.ArrayList;

public class ParentActivity extends QMListActivity {  
	
	/**
	 * Recognised values of mArgument, each mapped to one query in bindListViewContents.
	 */
	private static String ALL_SURVEY="allSurvey";
	private static String ALL_POLL="allPoll"; 
	private static String GENERAL_SURVEY="generalSurvey";
	private static String SESSION_SURVEY="sessionSurvey";
	private static String GENERAL_POLL="generalPoll";
	private static String SESSION_POLL="sessionPoll";

	protected String mArgument;
	private Cursor mCursor;
	
	public boolean isPolling=false;
	
	private SurveyHeaderRowAdapter mSurveyAdapter;
	private ArrayList<SurveyTemplateEventLink> mRowContents = null; 
	
	protected SurveyRowCursorAdapter cursorAdapter = null;

	//power tab variables
	private int currentDateIndex = 0; //the default
	private int numberOfDays = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the header-row list when it was built, since its positions include header rows;
		// otherwise it reads the row from the cursor backing the list. The bundle carries the list
		// item id as "ID".
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SurveyTemplateEventLink templateEvent;
				if(mRowContents!=null){
					templateEvent = mRowContents.get(position);
				}else{
					Cursor cursorTemp = (Cursor)mListView.getItemAtPosition(position);
					templateEvent=new SurveyTemplateEventLink(cursorTemp);
				}
				if(ParentActivity.isEnabled(templateEvent)){
					Bundle bundle = new Bundle();
					bundle.putLong("ID",id);
					launchDetailsActivity(bundle, "SurveyDetails");
				}
			}
		}; 
		if (qComponent != null) {
			currentDateIndex = determineCurrentDateIndex();
			numberOfDays = determineNumberOfDays();
		}
	}

	@Override
	protected void setupActivity(){
		super.setupActivity();
		mListView.setOnItemClickListener(onListClick);
	}
	
	/**
	 * Returns the index of the first tab whose argument equals today's date string. It returns 0
	 * when none matches or when a null in the tab data raises a NullPointerException.
	 */
	private int determineCurrentDateIndex() {
		try {
			int numberOfDates = qComponent.tabs.size();
			for (int i = 0; i < numberOfDates; i++) {
				QMTab aTab = qComponent.tabs.get(i);
				if (DateTimeExtensions.getCurrentDateString().equals(aTab.argument)){
					return i;
				} 
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Zero when the component has no tab list.
	 */
	private int determineNumberOfDays() {
		return (qComponent.tabs==null)?0:qComponent.tabs.size();
	}
	
	public int getCurrentDateIndex() {
		return currentDateIndex;
	}
	
	protected String getCurrentValue(){
		String s = "";
		try{
			s = mArgument;
		}catch(ArrayIndexOutOfBoundsException e){
			//do nothing
		}
		return s;
	}

	/**
	 * Out-of-range indexes are ignored rather than clamped. With 3 days, incrementing from 2 tries
	 * 3 and stays at 2, and decrementing from 0 tries -1 and stays at 0; with 0 days nothing is
	 * accepted.
	 */
	private void setCurrentDateIndex(int index) {
		if (index>-1 && index<numberOfDays) {
			currentDateIndex = index;
		}
	}
		
	public void incrementCurrentDateIndex() {
		setCurrentDateIndex(currentDateIndex + 1);
	}
	
	public void decrementCurrentDateIndex() {
		setCurrentDateIndex(currentDateIndex - 1);
	}
	
	public int getNumberOfDays() {
		return numberOfDays;
	}
	
	protected void setRowContentView(int row, boolean doesImplementSection) {
		isPolling=doesImplementSection;
		super.setRowContentView(row);
	}
		
	@Override
	protected void bindListViewContents(int layout) {
		int noBackgroundType = -1;
		// In polling mode no query runs here, so whatever cursor and rows the activity already
		// holds are reused.
		if(!isPolling){
			if (getCurrentValue().equals(GENERAL_SURVEY)) {
				mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedBySurveyEventLinksWithoutPollAndEvent();
			}else if (getCurrentValue().equals(GENERAL_POLL)) {
				mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedBySurveyEventLinksWithoutEventAndWithPoll();
			}else if (getCurrentValue().equals(SESSION_SURVEY) ) {	
				mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedByEventTimeWithoutPoll();
			}else if (getCurrentValue().equals(SESSION_POLL)) {
				mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedByEventTimeWithPoll();
			}else if(getCurrentValue().equals(ALL_POLL)){
				mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedAllPoll();
			}else if(getCurrentValue().equals(ALL_SURVEY)){
				mCursor = SurveyTemplateEventLink.getSurveyEventLinksSortedAllSurvey();
			}
			// An argument matching none of the six values leaves mCursor as it was. If it is still
			// null, the method returns before any adapter is set.
			if(mCursor == null) {
				return;
			}			
			try {
				mRowContents = SurveyTemplateEventLink.getSurveyTemplateEventLinksAndHeaders(mCursor);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		// The default background is applied only when the query returned rows.
		if (mCursor.getCount() == 0 ) {
			if (noBackgroundType != -1) {
				findViewById(R.id.layout).setBackgroundResource(noBackgroundType);
			}
		} else {
			findViewById(R.id.layout).setBackgroundResource(R.drawable.bg_views_default);
		}
		
		mSurveyAdapter = new SurveyHeaderRowAdapter(this, layout, R.layout.header_row,  mRowContents, true, SurveyTemplateEventLink.class, mListView);
		mListView.setOnItemClickListener(onListClick);
		mListView.setAdapter(mSurveyAdapter);
	}


	@Override
	protected void bindContents() {}

	@Override
	protected void styleViews() {}

	@Override
	public void setRightMiddleBarButton(Context context, String title) {}

	@Override
	public void setCenterMiddleBarButton(Context context, String title) {}

	@Override
	public void setLeftMiddleBarButton(Context context, String title) {}

	@Override
	protected void onDestroy() {
		if(mCursor!=null){
			mCursor.close();
		}
		super.onDestroy();
	}
	/**
	 * A link that already carries an isCompleted field is answered from that value. Otherwise its
	 * template decides whether poll or survey completion is queried. A completed link gets
	 * isCompleted set to 0 and is disabled, while an incomplete one is enabled and queried again
	 * on the next call.
	 */
	public static boolean isEnabled(SurveyTemplateEventLink templateEvent){
        String surveyTemplateEventLinkId = templateEvent.getString("surveyTemplateEventLinkId");
        boolean enabled = false;
		if(templateEvent.containsField("isCompleted")){
			enabled = templateEvent.getBoolean("isCompleted");
		}else{
			SurveyTemplate st = new SurveyTemplate(templateEvent.getString("surveyTemplateId"));
			boolean isCompleted = false;
			if(st.getBoolean("isPoll")){
				isCompleted = SurveyTemplateEventLink.getIsCompletedPollBySurveyTemplateEventLinkId(surveyTemplateEventLinkId);
			}else{
				isCompleted = SurveyTemplateEventLink.getIsCompletedSurveyBySurveyTemplateEventLinkId(surveyTemplateEventLinkId);
			}
			st.invalidate();
			if(isCompleted){
				templateEvent.setValue("isCompleted", 0);
				enabled=false;
			}else{
				enabled = true;
			}
		}
        return enabled;
	}
	

}
