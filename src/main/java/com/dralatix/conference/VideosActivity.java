/*
 * Lists the videos from the cursor returned by Video.getVideosListByTitle and opens the one
 * tapped. setupActivity finds the list view. bindContents then wraps the cursor in a
 * VideoRowCursorAdapter with the video_row layout, attaches it and the click listener, and shows a
 * debug count. A tap loads the Video by its row id, opens the URL, then invalidates the video.
 */
package com.dralatix.conference;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dralatix.adapter.VideoRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Video;
import com.dralatix.utility.ActivityUtility;

public class VideosActivity extends QMActivity {

	private VideoRowCursorAdapter cursorAdapter;
	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.list_view);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void bindContents() {
		Cursor cursor= Video.getVideosListByTitle();
		cursorAdapter = new VideoRowCursorAdapter(this, cursor, R.layout.video_row, listView);
		listView.setAdapter(cursorAdapter);
		listView.setOnItemClickListener(onListClick);
		// Shows the row count as a short debug message, e.g. "12 records" for a cursor of twelve
		// rows.
		Globals.showDebugMessage(VideosActivity.this, cursor.getCount()+" records", Toast.LENGTH_SHORT);
	}

	@Override
	protected void styleViews() {
		
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {}

	private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	Video video = new Video(id);
        	String url = video.getString("AndroidUrl");
        	// The check is case-sensitive and matches youtube anywhere in the URL. A matching URL
        	// goes to an ACTION_VIEW intent the system may route to an installed app, while one
        	// spelled with a capital Y, say, falls to the device browser branch.
        	if(url.contains("youtube")) {
        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));    
        	} else {
        		ActivityUtility.openInDeviceBrowser(VideosActivity.this, url);
        	}
        	video.invalidate();
        }
    };
	

}
