/*
 * Cursor adapter for briefcase rows. For each row it wraps the cursor in a MyBriefcase, loads the
 * Document named by its documentId, and shows that document's title in Globals.PRIMARY_RGB_COLOR.
 */
package com.dralatix.conference.briefcase;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyBriefcase;

public class BriefcaseRowCursorAdapter extends QMCursorAdapter{
	
	public BriefcaseRowCursorAdapter(Context context, Cursor c, int rowLayout) {
		super(context, c, rowLayout, true);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		
		// initialize widgets
		TextView titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);

		// A NullPointerException anywhere in the lookup or binding is caught and ignored, so the
		// title view keeps whatever text and color it already had.
		try {
			MyBriefcase bf = new MyBriefcase(cursor);
			// bind contents
			Document doc = new Document(bf.getString("documentId"));
			titleTextView.setText(doc.getString("title"));
			titleTextView.setTextColor(Color.parseColor(Globals.PRIMARY_RGB_COLOR));

		} catch (NullPointerException e) {

		}
	}

	@Override
	protected void styleContents() {
		
	}
}
