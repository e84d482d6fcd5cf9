/*
 * Speaker list adapter that adds each speaker's photo to the parent's name, title and company
 * rows. It always requeries automatically. Its filtering follows the same rules as the parent: a
 * filter query provider first, otherwise search type 1 by company and any other type by name.
 */
package com.dralatix.conference.speaker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Speaker;

public class SpeakerRowCursorAdapter extends ParentRowCursorAdapter {
	private AQuery aq;
	
	public SpeakerRowCursorAdapter(Context context, Cursor c,
			int cursorResourceId, ListView listView) {
		super(context, c, cursorResourceId, listView, true);
		// One AQuery instance is created per adapter and reused for every row it binds.
		aq = new AQuery(context);
	}
	
	@Override
	protected void bindContents(View view, Context context, Cursor cursor){
		// Must run first, because the parent looks up mSpeakerImageView for this row.
		super.bindContents(view, context, cursor);

		Speaker qSpeaker = new Speaker(cursor);
		String speakerImageUrl = qSpeaker.getString("largeImageUrl");

		if (!TextUtils.isEmpty(speakerImageUrl)) {
			// Loads the URL with memory and file caching and no target width, and shows
			// image_speaker_default if the load fails.
			aq.id(mSpeakerImageView).image(speakerImageUrl, true,true, 0,
					R.drawable.image_speaker_default);
		} else {
			// With no URL, the image view is taken out of the row layout rather than left blank.
			mSpeakerImageView.setVisibility(View.GONE);
		}

	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = null;

        if (getFilterQueryProvider() != null) {

            cursor =  getFilterQueryProvider().runQuery(constraint);

        }
        else{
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
