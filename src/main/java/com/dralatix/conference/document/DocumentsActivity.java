/*
 * Screen that lists all documents in the list_view layout and draws each row with documents_row,
 * using the parent's query, adapter and tap handling.
 */
package com.dralatix.conference.document;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class DocumentsActivity extends ParentActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();

		bindListViewContents(R.layout.documents_row);

	}

}
