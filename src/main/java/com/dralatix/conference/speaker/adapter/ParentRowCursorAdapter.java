/*
 * Fills and filters a cursor-backed list of speaker rows. bindContents wraps the current cursor
 * row in a Speaker, finds the row's views and writes the full name, title and company into them.
 * styleContents then styles those same views through the shared view fields, so it must run after
 * bindContents. runQueryOnBackgroundThread returns the cursor used for type-ahead filtering: a
 * filter query provider, if one is set, takes priority, and otherwise the search type picks a name
 * or company query.
 */
package com.dralatix.conference.speaker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Speaker;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {
	protected ListView mListView;

	/**
	 * Used as both the show type and the search type. As a search type, 0 selects filtering by
	 * names.
	 */
	public static final int SHOW_NAME = 0x0;

	/**
	 * Reassigned on every bind, so these always point at the views of the row bound most recently,
	 * which is what styleContents styles.
	 */
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mSpeakerImageView;

	public ParentRowCursorAdapter(Context context, Cursor c, int cursorResourceId, ListView listView, boolean autoRequery) {
		super(context, c, cursorResourceId, autoRequery);
		mListView = listView;
        setShowType(SHOW_NAME);
        setSearchType(SHOW_NAME);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		// For firstName "Ada" and lastName "Lovelace", the name view shows "Ada Lovelace". Java
		// string concatenation turns a null part into the text "null".
		Speaker qSpeaker = new Speaker(cursor); 
		mNameTextView = (TextView) view.findViewById(R.id.speakerRowName);
		mTitleTextView = (TextView) view.findViewById(R.id.speakerRowTitle);
		mCompanyTextView = (TextView) view.findViewById(R.id.speakerRowCompany);
		mSpeakerImageView = (ImageView) view.findViewById(R.id.speakerRowImage);

		String firstname = qSpeaker.getString("firstName");
		String lastname = qSpeaker.getString("lastName");

		String title = qSpeaker.getString("title");
        String company = qSpeaker.getString("company");

        mNameTextView.setText(firstname + " " + lastname);

        mTitleTextView.setText(title);
        mCompanyTextView.setText(company);

	}

	@Override
	protected void styleContents() {
		// If no row has been bound yet, the view fields are null, the NullPointerException is
		// caught and that styling pass does nothing.
		try{
			// Set textcolor based on usage of stylesheet
			mNameTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
			// The name is drawn two units larger than the other fields: a default of 14 gives 16.
			TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);

			mTitleTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize());

			mCompanyTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize());

			mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}catch(NullPointerException e){
			
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;

        // A filter query provider set on the adapter replaces the built-in speaker queries
        // entirely.
        if (getFilterQueryProvider() != null) {

            cursor =  getFilterQueryProvider().runQuery(constraint);

        }
        else{
            // Search type 1 filters by company, and 0 or any other value falls back to filtering
            // by name.
            switch (getSearchType()) {
            case SHOW_NAME:
            	cursor = Speaker.getSpeakersListFilterByNames(constraint.toString());
                break;
            case 1:
            	cursor = Speaker.getSpeakersListFilterByCompanies(constraint.toString());
                break;
            default:
            	cursor = Speaker.getSpeakersListFilterByNames(constraint.toString());
            		 break;
        };
        }
		return cursor;
	}
}
