/*
 * Lists every map in a list view. Tapping a row opens the interactive map screen when the row's
 * mapId equals the "interactiveMapId" literal, and otherwise opens a document viewer on the map's
 * image URL. The literal is read in bindContents during onCreate, before any click can happen, and
 * the list cursor stays open until onDestroy closes it.
 */
package com.dralatix.conference.map;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.map.adapter.MapRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Map;

public class MapsActivity extends QMListActivity {

	private MapRowCursorAdapter mAdapter;
	private Cursor mCursor;
	private String mInteractiveMapId;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.list_view);
		setupActivity();
		styleViews();
		bindContents();

		setRowContentView(R.layout.list_subtitle_row);
	}

	@Override
	protected void bindListViewContents(int layout) {
		// The adapter and the click listener both read this cursor, so the activity owns it and
		// closes it only in onDestroy.
		this.mCursor = Map.getAllMap();
		this.mAdapter = new MapRowCursorAdapter(this, this.mCursor, layout,
				true, true);
		this.mListView.setAdapter(this.mAdapter);
		this.onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The row position selects the matching record in the same cursor the adapter
				// shows.
				Map qMap = new Map(mCursor, position);
				
				boolean isInteractiveMap = false;
				// The isEmpty check means a missing or empty literal never marks any map as
				// interactive.
				if (!TextUtils.isEmpty(mInteractiveMapId) && mInteractiveMapId.equals(qMap.getString("mapId"))) {
					isInteractiveMap = true;
				}
				
				Bundle bundle = new Bundle();
				if (isInteractiveMap) {
					launchDetailsActivity(bundle,
							"InteractiveMapDetails");
				} else {
					bundle.putString(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL,
							qMap.getString("imageURL"));
					launchDetailsActivity(bundle,
							"DocumentViewer");
				}
			}
		};
		this.mListView.setOnItemClickListener(this.onListClick);
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		this.mInteractiveMapId = Literal.getLiteralStringByKey("interactiveMapId");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing here releases the cursor that the adapter used for as long as the list was on
		// screen.
		this.mCursor.close();
	}

}
