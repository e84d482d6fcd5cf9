/*
 * Lists only the documents of one event, which is chosen by the long "ID" extra of the launching
 * intent, and hides the header bar. onCreate must call bindContents before bindListViewContents,
 * because the list query reads the event's "eventId" from mEvent and bindContents is what creates
 * it. Row taps use the listener set in the parent's onCreate, which opens document details.
 */
package com.dralatix.conference.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Event;

public class EventDocumentsFragment extends ParentActivity {

	private DocumentRowCursorAdapter mDocumentAdapter;
	private Event mEvent;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		bindContents();

		bindListViewContents(R.layout.documents_row);
		// The header bar is hidden only after the list is bound, and the layout must contain
		// headerBarLayout or this call throws.
		findViewById(R.id.headerBarLayout).setVisibility(View.GONE);

	}
	
	@Override
	protected void bindContents() {
		super.bindContents();
		long _id = getIntent().getExtras().getLong("ID");
		mEvent = new Event(_id);
	}

	/**
	 * Unlike the parent version, the query is filtered by event and the list itself is hidden when
	 * empty.
	 */
	@SuppressWarnings("deprecation")
	protected void bindListViewContents(int documentRow) {

		mEmptyTextView = (TextView) findViewById(R.id.empty);
		mListView.setVisibility(View.VISIBLE);
		if (mEmptyTextView != null)
			mEmptyTextView.setVisibility(View.GONE);

		// The query is filtered by the event's "eventId" string, so mEvent must already be set.
		Cursor cursor = Document.getDocumentsByEventId(mEvent.getString("eventId"));
		startManagingCursor(cursor);

		if (cursor.getCount() == 0)
			Globals.showDebugMessage(this, "No document found in the database");
		else
			Globals.showDebugMessage(this, cursor.getCount() + " document found");

		mDocumentAdapter = new DocumentRowCursorAdapter(this, cursor, documentRow, mListView);

		mListView.setAdapter(mDocumentAdapter);
		mListView.setOnItemClickListener(onListClick);

		mListView.requestFocus();

		// When there are no rows and the layout has an empty view, the list is swapped for the
		// empty text; without an empty view the empty list stays visible.
		if (cursor.getCount() < 1) {

			if (mEmptyTextView != null) {
				mListView.setVisibility(View.GONE);
				mEmptyTextView.setVisibility(View.VISIBLE);
			}

		}

	}


}
