/*
 * Base cursor adapter for document rows that builds a Document from each cursor row. It tags the
 * row view with the document's _id string, which click handlers parse as the document id, and sets
 * the title text. styleContents makes the last bound title view bold, gives it the primary colour
 * and sets its size two units above the default.
 */
package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Document;

public class ParentRowCursorAdapter extends QMCursorAdapter {

	protected ListView mListView;
	protected TextView mTextView;
	protected Context context;
	public static final int SHOW_NAME = 0;

	public ParentRowCursorAdapter(Context context, Cursor c, int row, ListView listView, boolean allowListItemClick) {
		super(context, c, row, allowListItemClick);
		this.mListView = listView;
		this.context = context;

	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		Document document = new Document(cursor);
		
		view.setTag(document.getString("_id"));
		mTextView = (TextView) view.findViewById(R.id.documentRowTitle);

		String title = document.getString("title");

		mTextView.setText(title);

	

	}
	@Override
	protected void styleContents() {
		
		try{
		mTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		// The size is the style sheet default plus 2 in TextView's default scaled-pixel unit, so a
		// default of 14 gives 16.
		mTextView.setTextSize(QMDefaultStyleSheet.getDefaultTextSize() + 2);
		mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		catch(NullPointerException e){
			
		}

	}
}
