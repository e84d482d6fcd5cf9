/*
 * Binds a list that mixes header rows and survey rows, both taken from SurveyTemplateEventLink
 * items in the inherited qList. For a header, two tests choose one of four fixed captions: whether
 * the linked SurveyTemplate reports isSurvey, and whether the link's eventId is empty. For other
 * rows it styles the time, title and location views. It fills them from the linked Event when
 * there is an eventId, and otherwise from the link's own title. It then asks
 * ParentActivity.isEnabled whether to grey the row and show its completion indicator.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SurveyHeaderRowAdapter extends QMHeaderRowArrayAdapter {
	private String TAG = SurveyHeaderRowAdapter.class.getSimpleName();
	private TextView mTimeTextView;
	private TextView mTitleTextView;
	private TextView mLocationTextView;
	private ImageView mRowCompleteInd;
	/**
	 * The view fields are looked up again on every bindViews call, so they only ever refer to the
	 * views of the row bound most recently.
	 */
	private TextView mHeaderTextView;
	
	public SurveyHeaderRowAdapter(Context context, int aRowResourceId, int aRowHeaderResourceId,
			ArrayList<?> someEnabledItems, boolean useHeaders,
			Class aClass, ListView listView) {
		super(context, aRowResourceId, aRowHeaderResourceId, someEnabledItems,
				useHeaders, aClass, listView);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Returning false tells the list that not every row is enabled, so it checks enabled state
		// per position instead of treating all rows, headers included, as clickable.
		return false;
	}

	@Override
	protected void bindViews(View view, int position) {
		// Every item in qList must be a SurveyTemplateEventLink; anything else fails this cast
		// with a ClassCastException.
		SurveyTemplateEventLink surveyTemplateEventLink = (SurveyTemplateEventLink) qList.get(position);
		if(surveyTemplateEventLink.isHeader) {
			mHeaderTextView = (TextView) view.findViewById(R.id.headerTextView);
			// The template is loaded only to tell surveys from polls. With isSurvey true, an empty
			// eventId gives "General Surveys" and a present one gives "Session Surveys". The poll
			// branch mirrors this with "General Polls" and "Session Polls".
			SurveyTemplate surveyTemplate = new SurveyTemplate(surveyTemplateEventLink.getString("surveyTemplateId"));
			if(surveyTemplate.isSurvey()) {
				// TextUtils.isEmpty counts both null and "" as empty, so a link with no eventId
				// value lands in the General caption.
				if(TextUtils.isEmpty(surveyTemplateEventLink.getString("eventId"))) {
					TextUtility.setText(mHeaderTextView, "General Surveys");					
				}else {
					TextUtility.setText(mHeaderTextView, "Session Surveys");					
				}
			}else {
				if(TextUtils.isEmpty(surveyTemplateEventLink.getString("eventId"))) {
					TextUtility.setText(mHeaderTextView, "General Polls");					
				}else {
					TextUtility.setText(mHeaderTextView, "Session Polls");
				}				
			}
			
			// Header colours are set on every bind, so a recycled header view always takes the
			// style sheet's current row header colours.
			TextUtility.setTextColor(mHeaderTextView, QMDefaultStyleSheet.getRowHeaderTextColor());	        
			mHeaderTextView.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
		}else {
			
			mTimeTextView = (TextView)view.findViewById(R.id.surveyRowTime);
			mTitleTextView = (TextView)view.findViewById(R.id.surveyRowTitle);
			mLocationTextView = (TextView)view.findViewById(R.id.surveyRowLocation);	
			mRowCompleteInd = (ImageView) view.findViewById(R.id.surveyRowCompleteInd);		

			
			TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getPrimaryColor());
			TextUtility.setTextColor(mLocationTextView, QMDefaultStyleSheet.getSecondaryColor());
			
			// The title is bold at the style sheet's default size plus 2, so a default of 14 gives
			// 16. Time is bold and location is normal, both at the default size.
			mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			TextUtility.setTextSize(mTitleTextView,  (QMDefaultStyleSheet.getDefaultTextSize() + 2.0F));
			
			mTimeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			TextUtility.setTextSize(mTimeTextView, (QMDefaultStyleSheet.getDefaultTextSize()));
			
			mLocationTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			TextUtility.setTextSize(mLocationTextView, (QMDefaultStyleSheet.getDefaultTextSize()));
			
			
			// All three views are made visible first because a recycled row may have had time and
			// location set to GONE by an earlier link without an event.
			mTimeTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mLocationTextView.setVisibility(View.VISIBLE);
			
			// This test calls length() on the value, so it needs a non-null string. An empty
			// eventId shows only the link title and hides the time and location views.
			if(surveyTemplateEventLink.getString("eventId").length() == 0){
				Globals.showDebugMessage(this.getContext(), "No eventId found in SurveyTemplateEventLink with id:" + surveyTemplateEventLink.getString("surveyTemplateEventLinkId"));
				TextUtility.setText(mTitleTextView, surveyTemplateEventLink.getString("title"));
				mTimeTextView.setVisibility(View.GONE);
				mLocationTextView.setVisibility(View.GONE);
			} else {
				Event event = new Event(surveyTemplateEventLink.getString("eventId"));
				String eventDate = DateTimeExtensions.formatDateString(event.getString("eventDate"), "MMM dd");
				String startTime = DateTimeExtensions.formatTime(event.getLong("startTime"));
				String endTime = DateTimeExtensions.formatTime(event.getLong("endTime"));
				String title=event.getString("title");
				// The Event's own title takes priority, and the link's title is used only when the
				// Event title is empty.
				if(title.equals("")) {
					title=surveyTemplateEventLink.getString("title");
				}
				// The time line joins the formatted date, start time and end time with " - ". If
				// the date formats to an empty string, the whole line is blank even though start
				// and end times were formatted.
				if(!eventDate.equals("")) {
					TextUtility.setText(mTimeTextView, eventDate + " - " + startTime + " - " + endTime);
				} else {
					TextUtility.setText(mTimeTextView, "");
				}
				TextUtility.setText(mTitleTextView, title);
				TextUtility.setText(mLocationTextView, event.getString("location"));
				// The Event is invalidated only after its values have been copied into the views.
				event.invalidate();
			}
			// When ParentActivity.isEnabled rejects the link, the row turns light grey and the
			// completion indicator shows. Otherwise the background is cleared and the indicator is
			// made INVISIBLE, which still keeps its space in the layout.
			if(!ParentActivity.isEnabled(surveyTemplateEventLink)){
				view.setBackgroundColor(Color.LTGRAY);
				mRowCompleteInd.setVisibility(View.VISIBLE);
			}else {
				view.setBackgroundColor(Color.TRANSPARENT);
				mRowCompleteInd.setVisibility(View.INVISIBLE);
			}
		}


	}

}
