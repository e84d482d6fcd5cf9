/*
 * Base list screen for documents that queries every document, wraps the cursor in a
 * DocumentRowCursorAdapter and reveals the empty-text view when no rows come back. The click
 * listener created in onCreate reads the document id from the tapped row's tag, which the row
 * adapters set to the _id string. It then opens "DocumentDetails" with that id as the "ID" extra.
 * A subclass sets the layout and calls setupActivity before bindListViewContents.
 */
package com.dralatix.conference.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Document;

public class ParentActivity extends QMListActivity {

	protected DocumentRowCursorAdapter mDocumentAdapter;
	protected TextView mEmptyTextView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				// The row tag must be the document _id as a numeric string, because Long.parseLong
				// throws on any other text.
				b.putLong("ID", Long.parseLong(view.getTag().toString()));
				launchDetailsActivity(b, "DocumentDetails");
			}
		};
	}

	@SuppressWarnings("deprecation")
	protected void bindListViewContents(int documentRow) {

		mEmptyTextView = (TextView) findViewById(R.id.empty);
		mListView.setVisibility(View.VISIBLE);
		
		if (mEmptyTextView != null) {
			mEmptyTextView.setVisibility(View.GONE);
		}

		Cursor cursor = Document.getDocumentsList();
		// The cursor is tied to the activity's lifecycle through this deprecated call, which is
		// why the method suppresses deprecation warnings.
		startManagingCursor(cursor);
		cursor.moveToFirst();
		
		if (cursor.getCount() == 0) {
			Globals.showDebugMessage(this, "No document found in the database");
        } else {
        	Globals.showDebugMessage(this, cursor.getCount() + " document found");
        }

		mDocumentAdapter = new DocumentRowCursorAdapter(this, cursor, documentRow, mListView);

		mListView.setAdapter(mDocumentAdapter);
		mListView.setOnItemClickListener(onListClick);

		mListView.requestFocus();

		// Unlike the event-filtered subclass, the list stays visible and the empty text is shown
		// as well.
		if (cursor.getCount() < 1 && mEmptyTextView != null) {
			mEmptyTextView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void bindContents() {}

	@Override
	protected void styleViews() {
		// No need to style
	}

}
