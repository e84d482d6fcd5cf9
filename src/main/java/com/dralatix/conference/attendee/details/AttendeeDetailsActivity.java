/*
 * Shows one attendee loaded from the "ID" extra. onCreate loads the record and sets the layout,
 * then setupActivity finds the views, styleViews styles them and bindContents fills them. E-mail
 * and phone reach their helpers as null unless the attendee's allow flags are set. The description
 * is rendered as HTML in a transparent WebView and hidden when empty, and the large image is
 * loaded or its view hidden. The record is invalidated in onDestroy.
 */
package com.dralatix.conference.attendee.details;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

/**
 * One attendee: name, title, company, image and description. E-mail and phone are shown only
 * when the attendee allows them (allowEmail, allowPhone).
 */
public class AttendeeDetailsActivity extends QMActivity {

	protected ImageView mProfileImageView;
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected TextView mEmailTextView;
	protected TextView mPhoneTextView;
	protected WebView mDescriptionWebView;
	protected Attendee mAttendee;
	protected AQuery aq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "ID" extra must be present; getExtras() returns null when the intent carries no
		// extras.
		mAttendee = new Attendee(getIntent().getExtras().getLong("ID"));
		aq = new AQuery(this);

		// The layout has to be set before setupActivity, because findViewById searches the content
		// view.
		setContentView(R.layout.attendee_details);
		setupActivity();
		styleViews();
		// Text is bound after styling, so the helpers set content only and leave the styles from
		// styleViews in place.
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mProfileImageView = (ImageView) findViewById(R.id.attendeeDetailsImage);
		mNameTextView = (TextView) findViewById(R.id.attendeeDetailsName);
		mTitleTextView = (TextView) findViewById(R.id.attendeeDetailsTitle);
		mCompanyTextView = (TextView) findViewById(R.id.attendeeDetailsCompany);
		mEmailTextView = (TextView) findViewById(R.id.attendeeDetailsEmail);
		mPhoneTextView = (TextView) findViewById(R.id.attendeeDetailsPhone);
		mDescriptionWebView = (WebView) findViewById(R.id.descriptionWebView);
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyle(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mNameTextView, mAttendee.getFullName());
		TextUtility.setText(mTitleTextView, mAttendee.getString(Attendee.Title));
		TextUtility.setText(mCompanyTextView, mAttendee.getString(Attendee.Company));

		// When AllowEmail is false, null is passed both as the shown text and as the address,
		// instead of the stored e-mail.
		String email = mAttendee.getBoolean(Attendee.AllowEmail) ? mAttendee.getString(Attendee.Email) : null;
		TextUtility.setClickableEmailTextView(mEmailTextView, email, email, QMDefaultStyleSheet.getButtonTextColor(), this, true);
		String phone = mAttendee.getBoolean(Attendee.AllowPhone) ? mAttendee.getString(Attendee.Phone) : null;
		// The phone follows the same rule with AllowPhone, and the clickable view is labelled
		// "Call".
		TextUtility.setClickablePhoneNumberTextView(mPhoneTextView, phone, "Call", QMDefaultStyleSheet.getButtonTextColor(), this, true, true);

		String description = mAttendee.getString(Attendee.Description);
		if (TextUtils.isEmpty(description)) {
			mDescriptionWebView.setVisibility(View.GONE);
		} else {
			// The description is wrapped in HTML using the tertiary color, and the same fixed
			// string serves as both base URL and history URL.
			mDescriptionWebView.loadDataWithBaseURL("www.fake.com", TextUtility.getHTMLStringContentForWebView(description, Globals.TERTIARY_RGB_COLOR), "text/html", "utf-8", "www.fake.com");
		}

		String imageUrl = mAttendee.getString(Attendee.LargeImageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			// The default speaker drawable is the fallback when the image cannot be loaded.
			aq.id(mProfileImageView).image(imageUrl, true, true, 0, R.drawable.image_speaker_default);
		} else {
			// With no large image URL, the image view is removed from the layout rather than left
			// blank.
			mProfileImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getDetailId() {
		// This returns the AttendeeId column, not the row _id that arrived in the "ID" extra.
		return mAttendee.getString(Attendee.AttendeeId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The attendee record is released once the activity is torn down.
		mAttendee.invalidate();
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
}
