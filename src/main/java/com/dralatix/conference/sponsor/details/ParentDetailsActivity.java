/*
 * Base for sponsor detail screens. onCreate loads the Sponsor whose id arrives under the "ID"
 * extra. setupActivity looks up the detail views, styleViews colours them, and bindContents fills
 * them from the sponsor's fields. A subclass must set a layout containing these view ids and call
 * setupActivity before styleViews and bindContents, because both use the view fields it assigns.
 * onDestroy invalidates the sponsor.
 */
package com.dralatix.conference.sponsor.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Sponsor;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {
	
	protected ImageView sponsorLogoImageView;
	protected TextView companyNameTextView;
	protected TextView companyURLTextView;
	protected TextView contactNameTextView;
	protected TextView contactEmailTextView;
	protected TextView contactPhoneTextView;
	protected TextView descriptionTextView;
	protected TextView addressTextView;
	
	protected Sponsor mSponsor;
	protected AQuery aq;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The intent must carry extras. If the "ID" key is absent, getLong returns 0.
		long _id = this.getIntent().getExtras().getLong("ID");
		mSponsor = new Sponsor(_id);
		
		aq = new AQuery(this);
		
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		sponsorLogoImageView = (ImageView) findViewById(R.id.sponsorDetailsCompanyLogo);
		companyNameTextView = (TextView) findViewById(R.id.sponsorDetailsCompanyName);
		companyURLTextView = (TextView) findViewById(R.id.sponsorDetailsCompanyURL);
		contactNameTextView = (TextView) findViewById(R.id.sponsorDetailsContactName);
		contactEmailTextView = (TextView) findViewById(R.id.sponsorDetailsEmail);
		contactPhoneTextView = (TextView) findViewById(R.id.sponsorDetailsPhone);
		descriptionTextView = (TextView) findViewById(R.id.sponsorDetailsDescription);
		addressTextView = (TextView) findViewById(R.id.sponsorDetailsAddress);
	}
	
	@Override
	protected void styleViews() {
		
		// The URL view is not coloured here; bindContents passes it the button text colour when
		// making it clickable.
		TextUtility.setTextColor(companyNameTextView, QMDefaultStyleSheet.getPrimaryColor());		
		TextUtility.setTextColor(contactNameTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(contactEmailTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(contactPhoneTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(descriptionTextView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(addressTextView, QMDefaultStyleSheet.getSecondaryColor());
		
	}

	@Override
	protected void bindContents() {
		
		TextUtility.setText(companyNameTextView, mSponsor.getString("company"));
		
		// The URL, email and phone views are shown as clickable labels ("Website", "E-mail",
		// "Call") built from the sponsor's fields, not as the raw values.
		TextUtility.setClickableWebURLTextView(companyURLTextView, mSponsor.getString("url"), "Website", QMDefaultStyleSheet.getButtonTextColor(), this, false);
		
		TextUtility.setText(contactNameTextView, mSponsor.getString("contactFirstName")+" "+mSponsor.getString("contactLastName"));
		
		TextUtility.setClickableEmailTextView(contactEmailTextView, mSponsor.getString("contactEmail"), "E-mail", QMDefaultStyleSheet.getButtonTextColor(), this, false);
		
		TextUtility.setClickablePhoneNumberTextView(contactPhoneTextView, mSponsor.getString("contactPhone"), "Call", QMDefaultStyleSheet.getButtonTextColor(), this, false, false);
		
		TextUtility.setText(descriptionTextView, mSponsor.getString("description"));
		
		// The state is passed with a ", " prefix, so it reads as "City, State" after the city. The
		// rest of the joining is done by formatAddress.
		TextUtility.setText(addressTextView, TextUtility.formatAddress(mSponsor.getString("contactStreet"), mSponsor.getString("contactCity"), ", " + mSponsor.getString("contactState"), mSponsor.getString("contactCountry"), mSponsor.getString("contactPostalCode")));
		// The address is filled and then hidden straight away, so it stays hidden unless a later
		// call makes it visible.
		TextUtility.setTextVisibility(addressTextView, View.GONE);
		// With no image URL the logo view is hidden. Otherwise the logo loads at full size, since
		// a target width of 0 means no downsampling, with a default placeholder.
		if(TextUtils.isEmpty(mSponsor.getString("imageUrl"))){
			sponsorLogoImageView.setVisibility(View.GONE);
		}else{
			sponsorLogoImageView.setVisibility(View.VISIBLE);
			aq.id(sponsorLogoImageView).image(mSponsor.getString("imageUrl"), true, true, 0,R.drawable.image_sponsor_default);
		}
		// The click listener that opens the browser is attached whether or not the logo view is
		// visible.
		BitmapDrawableUtility.setImageOpenBrowserViewOnClickListener(sponsorLogoImageView, mSponsor.getString("company"), mSponsor.getString("url"));
	}
	
	@Override
	protected String getDetailId() {
		// Returns the sponsor's own sponsorId field, not the row id received in the intent.
		return mSponsor.getString("sponsorId");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();			
		mSponsor.invalidate();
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
