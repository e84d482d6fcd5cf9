/*
 * Base screen for one speaker's details. onCreate reads the speaker id from the "ID" intent extra
 * into mSpeaker. Subclasses then call setupActivity, styleViews and bindContents in that order,
 * because the later two use the view fields setupActivity fills. bindContents writes the text
 * fields, loads the bio as HTML and the photo, then builds the speaker's event list, and tapping
 * an event opens "EventDetails" with that row's id. onDestroy invalidates the speaker and closes
 * the events cursor.
 */
package com.dralatix.conference.speaker.details;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Speaker;
import com.dralatix.quickstart.model.SpeakerCategory;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {
	private static final String TAG = ParentDetailsActivity.class.getSimpleName();

	protected WebView mDescriptionWebView;
	protected ImageView mProfileImageView;
	protected ListView mEventsListView;
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected TextView mEmailTextView;
	protected TextView mEventsBarTextView;
	protected AQuery aq;
	/**
	 * Replaced each time setSpeakerEventsList runs, and closed in onDestroy.
	 */
	protected Cursor mCursor;
	protected Speaker mSpeaker;
	/**
	 * Optional drawer: when set, it is shown only if the speaker has events.
	 */
	protected SlidingDrawer drawer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires intent extras. Bundle.getLong returns 0 when the "ID" key is missing.
		long speakerId = getIntent().getExtras().getLong("ID");
		mSpeaker = new Speaker(speakerId);

	}

	/**
	 * The three middle-bar button hooks are left empty, so this screen adds no middle-bar buttons.
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String outletName) {

	}

	@Override
	public void setCenterMiddleBarButton(Context c, String outletName) {

	}

	@Override
	public void setLeftMiddleBarButton(Context c, String outletName) {

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		// Created here so that bindContents can load the profile image. setupActivity must
		// therefore run before bindContents.
		aq = new AQuery(this);
		mNameTextView = (TextView) findViewById(R.id.speakerDetailsName);
		mTitleTextView = (TextView) findViewById(R.id.speakerDetailsTitle);
		mCompanyTextView = (TextView) findViewById(R.id.speakerDetailsCompany);
		mEmailTextView = (TextView) findViewById(R.id.speakerDetailsEmail);
		mDescriptionWebView = (WebView) findViewById(R.id.descriptionWebView);
		mProfileImageView = (ImageView) findViewById(R.id.speakerDetailsImage);
		mEventsListView = (ListView) findViewById(R.id.speakerEventListView);
		mEventsBarTextView = (TextView) findViewById(R.id.headerTextView);

	}

	@Override
	protected void styleViews() {

		mNameTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		mTitleTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		mCompanyTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		mEmailTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		
		TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
		TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mEmailTextView, QMDefaultStyleSheet.getDefaultTextSize());
		

		mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mEmailTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		// Transparent, so the layout background shows behind the bio.
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mNameTextView, mSpeaker.getString("firstName") + " " + mSpeaker.getString("lastName"));
		TextUtility.setText(mTitleTextView, mSpeaker.getString("title"));
		TextUtility.setText(mCompanyTextView, mSpeaker.getString("company"));
		TextUtility.setText(mEmailTextView, mSpeaker.getString("email"));

		// Sets description webview to the speaker's description obtained from
		// model
		String bio = mSpeaker.getString("description");
		if (!TextUtils.isEmpty(bio)) {
			// Prepends a style block so the bio text uses the tertiary color. For example,
			// "<p>Hi</p>" becomes "<style type=\"text/css\">body {color:X;}</style><p>Hi</p>",
			// with X taken from Globals.TERTIARY_RGB_COLOR.
			String tertiary = "<style type=\"text/css\">body {color:" + Globals.TERTIARY_RGB_COLOR + ";}</style>";
			bio = tertiary + bio;
			mDescriptionWebView.loadDataWithBaseURL("www.fake.com", bio, "text/html", "utf-8", "www.fake.com");
		} else {
			// With an empty or null bio, the localized placeholder text is loaded without the
			// color style block.
			mDescriptionWebView.loadDataWithBaseURL("www.fake.com", getResources().getString(R.string.speakerDetails_NoBio), "text/html", "utf-8",
					"www.fake.com");
		}

		String speakerImageURL = mSpeaker.getString("largeImageUrl");
		if (!TextUtils.isEmpty(speakerImageURL)) {
			aq.id(mProfileImageView).image(speakerImageURL, true, true, 0, R.drawable.image_speaker_default);
		} else {
			// Without an image URL, the photo view is removed from the layout.
			mProfileImageView.setVisibility(View.GONE);
		}
		// Builds the events list with the default events_row layout. Subclasses may rebuild it
		// with another layout.
		setSpeakerEventsList(R.layout.events_row);

		// Styling is applied again after binding, so the stylesheet colors and sizes end up on the
		// filled views.
		styleViews();
	}

	/**
	 * The clicked row's id is passed on under the same "ID" key that onCreate reads for speakers.
	 */
	protected AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Bundle extras = new Bundle();
			extras.putLong("ID", id);
			launchDetailsActivity(extras, "EventDetails");
		}
	};

	protected void setSpeakerEventsList(int xmlLayoutId) {

		// Events are looked up by the speaker's "speakerId" string, not by the numeric intent id.
		mCursor = Event.getEventsListBySpeakerId(mSpeaker.getString("speakerId"));
		manageCursor(mCursor, TAG);
		EventRowCursorAdapter cAdapter = new EventRowCursorAdapter(this, mCursor, xmlLayoutId);

		// The header bar and drawer are shown only when at least one event exists. With no events,
		// both are hidden.
		if (mCursor.getCount() > 0) {
			TextUtility.setTextVisibility(mEventsBarTextView, View.VISIBLE);

			String qKeynoteSpeakerCategoryId =  Literal.getLiteralStringByKey("keynoteSpeakerCategoryId");
			String qCurrentSpeakerCategoryId =  mSpeaker.getString("speakerCategoryId");
			SpeakerCategory qKeynoteSpeakerCategory = new SpeakerCategory(qKeynoteSpeakerCategoryId);
			SpeakerCategory qCurrentSpeakerCategory = new SpeakerCategory(qCurrentSpeakerCategoryId);
			// Keynote speakers and most other speakers both get the speakerDetails_eventsBar
			// title. Only a category whose name is "Labs" gets the header "Labs". The keynote
			// literal and the category name must be non-null for these comparisons.
			if (qKeynoteSpeakerCategoryId.equals(qCurrentSpeakerCategoryId)) {
				TextUtility.setText(mEventsBarTextView, getResources().getString(R.string.speakerDetails_eventsBar));
			} else if (qCurrentSpeakerCategory.getString("name").equals("Labs")) {
				TextUtility.setText(mEventsBarTextView, "Labs");
			} else {
				TextUtility.setText(mEventsBarTextView, getResources().getString(R.string.speakerDetails_eventsBar));
			}

			TextUtility.setTextColor(mEventsBarTextView, QMDefaultStyleSheet.getRowHeaderTextColor());
			TextUtility.setTextBackgroundColor(mEventsBarTextView, QMDefaultStyleSheet.getRowHeaderBackgroundColor());
			
			// Both category objects are used only to pick the header text, and they are
			// invalidated once it is set.
			qKeynoteSpeakerCategory.invalidate();
			qCurrentSpeakerCategory.invalidate();

			if (drawer != null) {
				drawer.setVisibility(View.VISIBLE);
			}

		} else {
			if (drawer != null) {
				drawer.setVisibility(View.GONE);
			}
			TextUtility.setTextVisibility(mEventsBarTextView, View.GONE);
		}

		// Reports the count as a debug message, e.g. "3 events found".
		Globals.showDebugMessage(this, mCursor.getCount() + " events found");
		cAdapter.setShowDate(true);
		mEventsListView.setAdapter(cAdapter);
		mEventsListView.setOnItemClickListener(onListClick);

		super.manageCursor(mCursor, "prtSpkrDtl");
	}

	@Override
	protected String getDetailId() {
		// The detail id is the speaker's "speakerId" string, the same key used for the events
		// query.
		return mSpeaker.getString("speakerId");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSpeaker.invalidate();
		mCursor.close();
	}
}
