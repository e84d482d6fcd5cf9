/*
 * Base list screen for choosing an event database. bindListViewContents loads all DatabaseInfo
 * rows, or only those of the current category, into a DatabaseInfoRowCursorAdapter. A tap makes
 * the row's shortName the current context and stores its time zone. Depending on Globals, it then
 * opens details, opens login, or returns at once. Results from those screens arrive in
 * onActivityResult, and every successful path ends in returnEventChosen, which finishes with
 * RESULT_OK and the APPLICATION_START_EVENT_CHOSEN flag.
 */
package com.dralatix.conference.databaseInfo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.databaseInfo.adpater.DatabaseInfoRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.NestedEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.QMSharePreferenceUtility;

import java.util.TimeZone;

public class ParentActivity extends QMListActivity {

	protected DatabaseInfoRowCursorAdapter mCursorAdapter;
	protected Cursor mCursor; 
	/**
	 * An empty or null value means all databases; DatabaseInfoActivity sets it from the "category"
	 * extra.
	 */
	protected String category = ""; 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// id is the adapter's row id, used as the DatabaseInfo key and passed unchanged to
				// the details screen.
				DatabaseInfo dbInfo = new DatabaseInfo(id);
				String shortName = dbInfo.getString("shortName");
				DatabaseInfo.setCurrentContextName(shortName); 
				// The time zone is written to shared preferences and then read back through
				// Globals.context into DateTimeExtensions.tz, so the global zone follows the
				// chosen database.
				QMSharePreferenceUtility.putStringSharedPreferences(ParentActivity.this, "globalTimeZone", dbInfo.getString("timeZone"));
				DateTimeExtensions.tz = TimeZone.getTimeZone(QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, "globalTimeZone"));
				if(Globals.NESTED_SHOW_EVENT_DETAILS){
					Bundle bundle = new Bundle();
					bundle.putLong("ID", id);
					// launch detail activity to display event information
					launchDetailsActivityForResult(ParentActivity.this, bundle, "DatabaseInfoDetails", DatabaseInfoActivity.ACTIVITY_REQ_LAUNCH_EVENT_DETAILS);
				}else if(Globals.LOGIN_TYPE.equals(NestedEvent.LOGIN_TYPE.event)){
					// event login required before the event is chosen
					QMCommon.launchDetailsActivityForResult(ParentActivity.this, new Bundle(), "LoginDetails", 10914);
					return;
				}else{
					returnEventChosen(true);
				}
			}
		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For request 10914 (login), only RESULT_OK completes the choice. Any other result leaves
		// this screen open with the tapped context still current.
		case 10914:{
			switch (resultCode) {
			case RESULT_OK:
				returnEventChosen(true);
			break;
			}} break;
		case DatabaseInfoActivity.ACTIVITY_REQ_LAUNCH_EVENT_DETAILS:{
			
			switch (resultCode) {
			case RESULT_OK:{
				// The details result must carry the "ID" extra. That row's shortName decides
				// whether an event login is still needed; if so, the start screen is launched with
				// request 10914 so its result returns to the case above.
				Bundle bundle = data.getExtras();
				String shortName = new DatabaseInfo(bundle.getLong("ID")).getString("shortName");
				if(NestedEvent.requiresEventLogin() && !User.getUserLoggedIn(shortName)){
					bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
					QMCommon.launchDetailsActivityForResult(this, bundle, "ApplicationStart", 10914);
				}else{
					returnEventChosen(true);
				}
				}break;
			// Any other result from details resets the context to "Default", undoing the one set
			// when the row was tapped.
			default:{
				DatabaseInfo.setCurrentContextName("Default");
				}break;
			}
		}
		}
	}
	private void returnEventChosen(boolean hasChosenEvent){
		Bundle qBundle = new Bundle();
		qBundle.putBoolean(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN, hasChosenEvent);
		// The launching intent itself is returned with the flag added, so its original extras go
		// back too.
		getIntent().putExtras(qBundle);
		setResult(RESULT_OK, getIntent());
		finish();
	}
	
	@Override
	protected void bindListViewContents(int rowLayout) {
		if (category == null || category.equals("")) {
			this.mCursor = DatabaseInfo.getDatabaseInfoGetAllDatabase();
		} else {
			this.mCursor = DatabaseInfo.getDatabaseInfoGetDatabaseByCategory(this.category);
		}
		// An empty cursor hides the list, but the adapter is still attached and the spinner still
		// hidden.
		if (this.mCursor.getCount() == 0) {
			mListView.setVisibility(View.GONE);
		} else {
			setBackground(R.drawable.bg_views_default);
			mListView.setVisibility(View.VISIBLE);
		}
	
		mCursorAdapter = new DatabaseInfoRowCursorAdapter(this, mCursor, rowLayout);
		mListView.setAdapter(mCursorAdapter);
		mListView.setOnItemClickListener(onListClick);
		loadingProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {
	}
	
	@Override
	protected void onDestroy() {
		// mCursor stays null if bindListViewContents never ran, for example when the screen closes
		// before the web service answers.
		if (mCursor != null)
			mCursor.close();
		super.onDestroy();
	}
	@Override
	public void setRightMiddleBarButton(Context c, String activityName) {
		
	}
	@Override
	public void setCenterMiddleBarButton(Context c, String activityName) {
		
	}
	@Override
	public void setLeftMiddleBarButton(Context c, String activityName) {
		
	}
}
