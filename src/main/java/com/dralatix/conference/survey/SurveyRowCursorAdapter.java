/*
 * Binds one survey row per SurveyTemplateEventLink read from a cursor. It fills time and location
 * from the link's Event and takes the title from the link. If building the row throws a
 * NullPointerException, only the title is kept. It then greys the row and shows the completion
 * indicator when ParentActivity.isEnabled rejects the link. styleContents colours the views that
 * bindContents last looked up, so it relies on those fields having been assigned.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

public class SurveyRowCursorAdapter extends QMCursorAdapter {
	private static final String TAG = SurveyRowCursorAdapter.class
			.getSimpleName();

	public SurveyRowCursorAdapter(Context context, Cursor c,
			int layout, boolean allowListItemClick) {
		super(context, c, layout, allowListItemClick);
	}

	protected TextView mTimeTextView;
	protected TextView mTitleTextView;
	protected TextView mLocationTextView;

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		SurveyTemplateEventLink surveyTemplateEventLink = new SurveyTemplateEventLink(cursor);

		mTimeTextView = (TextView) view.findViewById(R.id.surveyRowTime);
		mTitleTextView = (TextView) view.findViewById(R.id.surveyRowTitle);
		mLocationTextView = (TextView) view
				.findViewById(R.id.surveyRowLocation);
		mRowCompleteInd = (ImageView) view.findViewById(R.id.surveyRowCompleteInd);		
		// Any NullPointerException in this block is treated as a missing event. Only the link
		// title is then shown; time and location are cleared.
		try {
			Event event = new Event(surveyTemplateEventLink.getString("eventId"));

			String eventDate = DateTimeExtensions.formatDateString(event
					.getString("eventDate"),
					"MMM dd");
			String startTime = DateTimeExtensions.formatTime(event
					.getLong("startTime"));
			String endTime = DateTimeExtensions.formatTime(event
					.getLong("endTime"));

			// Here the title always comes from the link, never from the Event.
			String title = surveyTemplateEventLink.getString("title");
			// If the date formats to an empty string, the time line is blank even though start and
			// end times were formatted.
			if (!eventDate.equals("")) {
				TextUtility.setText(mTimeTextView, eventDate + " - " + startTime
						+ " - " + endTime);
			} else {
				TextUtility.setText(mTimeTextView, "");
			}

			TextUtility.setText(mTitleTextView, title);
			TextUtility.setText(mLocationTextView, event
					.getString("location"));
			event.invalidate();			
		} catch (NullPointerException e){
			Globals.showDebugMessage(context, "No eventId found in SurveyTemplateEventLink with id:" 
					+ surveyTemplateEventLink.getString("surveyTemplateEventLinkId"));
			
			TextUtility.setText(mTitleTextView, surveyTemplateEventLink.getString("title"));
			// Time and location are set to empty text rather than hidden, and their visibility is
			// not changed here.
			TextUtility.setText(mTimeTextView, "");
			TextUtility.setText(mLocationTextView, "");
		}

		// When ParentActivity.isEnabled rejects the link, the row turns light grey and the
		// indicator shows. Otherwise the background is cleared and the indicator is made
		// INVISIBLE, keeping its layout space.
		if(!ParentActivity.isEnabled(surveyTemplateEventLink)){
			view.setBackgroundColor(Color.LTGRAY);
			mRowCompleteInd.setVisibility(View.VISIBLE);
		}else {
			view.setBackgroundColor(Color.TRANSPARENT);
			mRowCompleteInd.setVisibility(View.INVISIBLE);
		}
	}

	
	
	/**
	 * bindContents assigns this field for each row it binds.
	 */
	protected ImageView mRowCompleteInd;
	
	@Override
	protected void styleContents() {
		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mLocationTextView, QMDefaultStyleSheet.getSecondaryColor());
	}	
}
