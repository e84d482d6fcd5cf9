/*
 * Base list screen for speakers: onCreate sets the inherited onListClick to open SpeakerDetails
 * with the tapped row's id, and the default bindListViewContents shows all speakers sorted by
 * name. Subclasses call super.onCreate before binding so that listener exists when they attach it,
 * and may override bindListViewContents with their own query. The search action opens
 * SpeakerSearchActivity, and onDestroy closes the cursor this class opened.
 */
package com.dralatix.conference.speaker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dralatix.conference.search.SpeakerSearchActivity;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Speaker;

public class ParentActivity extends QMListActivity {

	private SpeakerRowCursorAdapter mSpeakerAdapter;	
	private Cursor mCursor;
	private Button mSearchButton;
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "SpeakerDetails");
			}
		};		

	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
	}
	
	protected void bindContents(){
				
	}

	@Override
	protected void bindListViewContents(int itemRowLayout) {
		mCursor = Speaker.getSpeakersListSortedByName();

		// Reports the row count, zero included, through Globals.showDebugMessage before binding.
		if(mCursor.getCount() == 0){
			Globals.showDebugMessage(this, "No speakers found in the database");
		}else{
			Globals.showDebugMessage(this, mCursor.getCount() + " speakers found");
		}

		mSpeakerAdapter = new SpeakerRowCursorAdapter(this, mCursor, itemRowLayout, mListView);		

		mListView.setAdapter(mSpeakerAdapter);
		mListView.setOnItemClickListener(onListClick);
		mListView.requestFocus();		
	}
	
	@Override
	protected void styleViews() {
		
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String type) {
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String type) {
	}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String type) {
	}
	
	@Override
	public void launchSearchView() {
		Intent intent = new Intent(this, SpeakerSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// mCursor is set only when this class's bindListViewContents ran; subclasses that override
		// it leave it null.
		if (mCursor != null)
			mCursor.close();
	}

}
