/*
 * Lists galleries. onCreate prepares a click listener that opens GalleryDetails with the tapped
 * row's id under "ID". bindListViewContents queries every gallery, wraps the cursor in
 * GalleryRowCursorAdapter and attaches the adapter and listener to mListView. The cursor is kept
 * in mCursor for closing in onDestroy, and the right bar button shows managed dialog 0.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dralatix.quickstart.model.Gallery;

public class ParentActivity extends CommonActivity {
	private static final String TAG = ParentActivity.class.getSimpleName();

	protected GalleryRowCursorAdapter mAdapter;
	protected Button mContributeButton;
	protected Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The listener must exist before bindListViewContents runs, because that method attaches
		// it to the list.
		onListClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle bundle = new Bundle();
				// id is the row id the adapter reports for the tapped item.
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "GalleryDetails");
			}

		};
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

	}
	
	@Override
	protected void bindListViewContents(int currentListViewId) {

		mCursor = Gallery.getGalleriesList();
		// currentListViewId is passed to the adapter as its row layout.
		mAdapter = new GalleryRowCursorAdapter(this, mCursor, currentListViewId, true);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onListClick);

	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {

	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		showDialog(0);
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {

	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {

	}

	@Override
	protected void onDestroy() {
		// The gallery cursor is closed before the superclass teardown. It is set in
		// bindListViewContents, which screens without a list (GalleryActivity1) never run.
		if (mCursor != null) {
			mCursor.close();
		}

		super.onDestroy();
	}

}
