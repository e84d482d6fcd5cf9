/*
 * Displays one exhibitor's details, loaded in onCreate as an Exhibitor record from the "ID" long
 * extra of the launching intent. setupActivity looks up the views, styleViews colors them and
 * bindContents fills them from the record, so the lookup must happen before the other two. Empty
 * sections have their headings hidden. When the exhibitor has a linked map landmark, the right
 * middle bar button opens the interactive map behind a progress dialog that is dismissed in
 * onStop. TextUtility link callbacks report analytics tagged with the exhibitor's id, and
 * onDestroy invalidates the record.
 */
package com.dralatix.conference.exhibitor.details;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity implements TextUtility.TextUtilsCallback, BitmapDrawableUtility.BitmapDrawableUtilityCallback {

	private static final String TAG = ParentDetailsActivity.class.getName();

	/**
	 * Id of the managed "Loading Map" progress dialog, shared by onCreateDialog,
	 * setRightMiddleBarButton and dismissMapDialog.
	 */
	protected static final int DIALOG_MAP_IT_PROGRESS = 33453;

	protected Exhibitor mExhibitor;

	/**
	 * Set only in bindContents when a landmark row exists for this exhibitor; the map button is
	 * made visible only in that case, which is what lets setRightMiddleBarButton read it.
	 */
	protected Landmark mExhibitorLandmark;

	protected ImageView mExhibitorLogoImageView;
	protected TextView mCompanyNameTextView;
	protected TextView mBoothNumberHeadingTextView;
	protected TextView mBoothNumberTextView;
	protected TextView mAddressHeadingTextView;
	protected TextView mAddressTextView;
	protected TextView mDescriptionHeadingTextView;
	protected WebView mDescriptionWebView;
	protected TextView mUrlTextView;
	protected TextView mContactHeadingTextView;
	protected TextView mContactEmailTextView;
	protected TextView mContactPhoneTextView;
	protected TextView mContactNameAndTitleTextView;
	protected Button mMapButton;
	
	protected AQuery aq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras with an "ID" long. Without extras, getExtras()
		// returns null and this line throws.
		long _id = getIntent().getExtras().getLong("ID");
		mExhibitor = new Exhibitor(_id);
		
		// Bound to this activity and used by bindContents to load the exhibitor logo.
		aq = new AQuery(this);

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		// These lookups must come before styleViews and bindContents, which use every one of these
		// fields.
		mExhibitorLogoImageView = (ImageView) findViewById(R.id.exhibitorLogo);
		mCompanyNameTextView = (TextView) findViewById(R.id.exhibitorName);
		mBoothNumberHeadingTextView = (TextView) findViewById(R.id.boothNumberHeading);
		mBoothNumberTextView = (TextView) findViewById(R.id.boothNumber);
		mAddressHeadingTextView = (TextView) findViewById(R.id.addressHeading);
		mAddressTextView = (TextView) findViewById(R.id.address);
		mDescriptionHeadingTextView = (TextView) findViewById(R.id.exhibitorDescriptionHeading);
		mDescriptionWebView = (WebView) findViewById(R.id.descriptionWebView);
		mUrlTextView = (TextView) findViewById(R.id.exhibitorWebsiteUrl);
		mContactHeadingTextView = (TextView) findViewById(R.id.exhibitorContactHeading);
		mContactEmailTextView = (TextView) findViewById(R.id.exhibitorContactEmail);
		mContactPhoneTextView = (TextView) findViewById(R.id.exhibitorContactPhoneNumber);
		mContactNameAndTitleTextView = (TextView) findViewById(R.id.exhibitorContactNameAndTitle);

	}

	@Override
	protected void styleViews() {
		mCompanyNameTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		mBoothNumberHeadingTextView.setTextColor(Color.BLACK);
		mBoothNumberTextView.setTextColor(Color.BLACK);
		mAddressHeadingTextView.setTextColor(Color.BLACK);
		mAddressTextView.setTextColor(Color.BLACK);
		mDescriptionHeadingTextView.setTextColor(Color.BLACK);
		mContactHeadingTextView.setTextColor(Color.BLACK);
		mContactNameAndTitleTextView.setTextColor(Color.BLACK);

		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {

		mCompanyNameTextView.setText(mExhibitor.getString("company"));
		
		TextUtility.setText(mBoothNumberTextView,mExhibitor.getString("boothNumber"));

		String contentHTML = mExhibitor.getString("description");
		// Masking with 0xFFFFFF drops the alpha byte of Color.BLACK (0xFF000000), leaving 0, so
		// colorHex is "#000000". The style block prepended next gives the description text the
		// same black as the other labels.
		String colorHex = String.format("#%06X", (0xFFFFFF & Color.BLACK));
		contentHTML = String.format("<style type=\"text/css\">body {color:%s;}</style>", colorHex) + contentHTML;
		mDescriptionWebView.loadDataWithBaseURL("www.fake.com", contentHTML, "text/html", "utf-8", "www.fake.com");
		
		// The raw description is checked rather than contentHTML, because contentHTML always
		// contains the style prefix and so is never empty.
		if (TextUtils.isEmpty(mExhibitor.getString("description"))) {
			TextUtility.setTextVisibility(mDescriptionHeadingTextView, View.GONE);
			mDescriptionWebView.setVisibility(View.GONE);
		}

		// State and country are pre-joined into one piece that starts with ", ". For example,
		// state "MA" and country "USA" give ", MA USA", which formatAddress combines with the
		// street, city and zip code.
		String address = TextUtility.formatAddress(mExhibitor.getString("address"), mExhibitor.getString("city"), ", " + mExhibitor.getString("state") + " "
				+ mExhibitor.getString("country"), mExhibitor.getString("zipCode"));
		TextUtility.setText(mAddressTextView, address);
		// The heading is hidden only when the whole formatted address comes out empty.
		if (TextUtils.isEmpty(address)) {
			mAddressHeadingTextView.setVisibility(View.GONE);
		}

		TextUtility.setClickableWebURLTextView(mUrlTextView, mExhibitor.getString("url"), "Website", QMDefaultStyleSheet.getButtonTextColor(), this, true);

		// Worked example: first name "Ana" and an empty last name give "Ana " trimmed to "Ana".
		// With the title "CTO" the text becomes "Ana - CTO". With no name the text is just "CTO",
		// and no dash is added.
		String contactNameAndTitle = (mExhibitor.getString("mainContactFirstName") + " " + mExhibitor.getString("mainContactLastName")).trim();
		String contactTitle = mExhibitor.getString("mainContactTitle");
		if (!TextUtils.isEmpty(contactNameAndTitle) && !TextUtils.isEmpty(contactTitle)) {
			contactNameAndTitle += " - ";
		}
		contactNameAndTitle += contactTitle;
		TextUtility.setText(mContactNameAndTitleTextView, contactNameAndTitle);

		TextUtility.setClickableEmailTextView(mContactEmailTextView, mExhibitor.getString("mainContactEmail"), "E-mail", QMDefaultStyleSheet.getButtonTextColor(), this, true);

		TextUtility.setClickablePhoneNumberTextView(mContactPhoneTextView, mExhibitor.getString("mainContactPhone"), "Call", QMDefaultStyleSheet.getButtonTextColor(), this, true, false);

		// The contact heading is hidden only when name/title, email and phone are all empty; the
		// clickable email and phone views are handled by TextUtility itself.
		if (TextUtils.isEmpty(contactNameAndTitle) && TextUtils.isEmpty(mExhibitor.getString("mainContactEmail")) && TextUtils.isEmpty(mExhibitor.getString("mainContactPhone"))) {
			mContactHeadingTextView.setVisibility(View.GONE);
		}

		String imagePath = mExhibitor.getString("imageUrl");
		if(TextUtils.isEmpty(imagePath)){
			mExhibitorLogoImageView.setVisibility(View.GONE);
		}else{
			mExhibitorLogoImageView.setVisibility(View.VISIBLE);
			// AQuery loads the logo asynchronously with memory and file caching on and no target
			// width, and shows image_sponsor_default if loading fails.
			aq.id(mExhibitorLogoImageView).image(imagePath, true, true, 0, R.drawable.image_sponsor_default);
		}

		// Looks up landmark rows that point at this exhibitor's exhibitorId in the Exhibitors
		// table. manageCursor hands the cursor to the activity under TAG.
		Cursor exhibitorLandmark = Landmark.getLandmarkByTableAndId(Database.TABLES_INFO.TABLES.Exhibitors.getObjectName(), mExhibitor.getString("exhibitorId"));
		manageCursor(exhibitorLandmark,TAG);
		// With a match, the map button is shown and the landmark is built from the cursor. Without
		// one, the button stays hidden and the empty cursor is closed right away.
		if (exhibitorLandmark.getCount() > 0) {
			rightMiddleBarButton.setVisibility(View.VISIBLE);
			mExhibitorLandmark = new Landmark(exhibitorLandmark);

		} else {
			rightMiddleBarButton.setVisibility(View.GONE);
			exhibitorLandmark.close();
		}

	}

	@Override
	protected String getDetailId() {
		// The detail id is the exhibitor's exhibitorId string, not the numeric row id taken from
		// the intent.
		return mExhibitor.getString("exhibitorId");
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {

		// The progress dialog stays up while the map screen starts; onStop dismisses it once this
		// activity is no longer visible.
		showDialog(DIALOG_MAP_IT_PROGRESS);
		
		Bundle bundle = new Bundle();
		// mExhibitorLandmark is non-null here because the button is only visible after
		// bindContents found a landmark.
		bundle.putLong("ID", mExhibitorLandmark.getId());
		launchDetailsActivity(bundle, "InteractiveMapDetails");

	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		switch (id) {
		case DIALOG_MAP_IT_PROGRESS:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setTitle("");
			((ProgressDialog) dialog).setMessage("Loading Map. Please wait...");
			((ProgressDialog) dialog).setIndeterminate(true);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * dismissDialog throws IllegalArgumentException for a dialog that was never shown, for example
	 * in onStop when the map button was not tapped. The exception is swallowed so onStop always
	 * finishes.
	 */
	protected void dismissMapDialog() {
		try {
			dismissDialog(DIALOG_MAP_IT_PROGRESS);
		} catch (IllegalArgumentException e) {

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissMapDialog();
	}

	@Override
	protected void onDestroy() {
		// The record is invalidated before the superclass teardown runs.
		mExhibitor.invalidate();
		super.onDestroy();
	}

	@Override
	public void emailClicked(String email) {
		reportAnalytics("ExhibitorComposeEmailView", mExhibitor.getString("exhibitorId"));
	}

	@Override
	public void phoneClicked(String phone) {
		reportAnalytics("ExhibitorPhone", mExhibitor.getString("exhibitorId"));
	}

	@Override
	public void urlClicked(String url) {
		reportAnalytics("ExhibitorWebSite", mExhibitor.getString("exhibitorId"));
	}

	@Override
	public void imageViewClicked(String url) {
		// Image clicks are reported under the same event name as website link clicks.
		reportAnalytics("ExhibitorWebSite", mExhibitor.getString("exhibitorId"));
	}
}
