/*
 * Shows one database-info record, loaded from the long "ID" extra of the launching intent, with
 * its full name as the screen title and its HTML description as body text. onCreate only loads the
 * record, so a subclass must set the layout and then call setupActivity to find the views and
 * bindContents to fill them, in that order. The bottom button hands the launching intent back with
 * RESULT_OK and closes the screen. A successful result for request code 10914 opens the
 * "ApplicationStart" screen, and the record is invalidated when the activity is destroyed.
 */
package com.dralatix.conference.databaseInfo.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.NestedEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {
	
	protected DatabaseInfo mDatabaseInfo;
	
	protected ImageView mImageView;
	protected TextView mDescriptionView;
	protected TextView mDetailsView;
	protected TextView mNoteView;
	protected TextView mNoteDetailsView;
	protected Button mLoginButton;
	
	public ParentDetailsActivity() {}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras; Bundle.getLong gives 0 when the "ID" key is
		// missing.
		long databaseInfo_id = getIntent().getExtras().getLong("ID");
		mDatabaseInfo = new DatabaseInfo(databaseInfo_id);
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		mImageView = (ImageView) findViewById(R.id.databaseInfoDetailsIcon);
		mDescriptionView = (TextView) findViewById(R.id.databaseInfoDetailsDescription);
		mDetailsView = (TextView) findViewById(R.id.databaseInfoDetails);
		mNoteView = (TextView) findViewById(R.id.databaseInfoDetailsNotes);
		mNoteDetailsView = (TextView) findViewById(R.id.databaseInfoDetailsNotesDetails);
		mLoginButton = (Button) findViewById(R.id.databaseInfoDetailsLogin);
	}
	
	@Override
	protected void bindContents() {
		setTitle(mDatabaseInfo.getString("fullName"));
				
	    TextUtility.setText(mDescriptionView, Html.fromHtml(mDatabaseInfo.getString("description")));
	    // Details and note views are emptied rather than hidden, so they keep their place in the
	    // layout but show no text.
	    TextUtility.setText(mDetailsView, "");
		TextUtility.setText(mNoteView, "");
		TextUtility.setText(mNoteDetailsView, "");
		
		mImageView.setVisibility(View.GONE);
		
		// The label is "Login" only when the event needs a login and no user is logged in for this
		// record's shortName; in every other case it reads "Launch Event".
		if (NestedEvent.requiresEventLogin() && !User.getUserLoggedIn(mDatabaseInfo.getString("shortName"))) {
			mLoginButton.setText("Login");
		} else {
			mLoginButton.setText("Launch Event");
		}
		
		// The same listener is attached whatever the label says, so a click always returns
		// RESULT_OK with this activity's own intent, which still holds the "ID" extra, and
		// finishes.
		mLoginButton.setOnClickListener(getLoginButtonGoToMainPageClickListener());
		
		styleViews();
	}

	/**
	 * The three middle-bar setters have empty bodies, so calls to them on this screen do nothing.
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String title) {}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {}
	
	/**
	 * Opens the LoginDetails screen for a result under request code 10914, the code that
	 * onActivityResult checks for.
	 */
	private View.OnClickListener getLoginButtonLoginClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				QMCommon.launchDetailsActivityForResult(ParentDetailsActivity.this, bundle, "LoginDetails", 10914);
			}
		};
	}
	
	private View.OnClickListener getLoginButtonGoToMainPageClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ParentDetailsActivity.this.setResult(RESULT_OK, ParentDetailsActivity.this.getIntent());
				finish();
			}
		};
	}
	
	private void goToEventMainPage(Bundle bundle) {
		launchDetailsActivity(bundle, "ApplicationStart");
	}
	
	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mDescriptionView, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextColor(mDetailsView, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextColor(mNoteView, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(mNoteDetailsView, QMDefaultStyleSheet.getSecondaryColor());
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return for request 10914 opens the event main page, and it does so with
		// an empty bundle; any other result is ignored.
		if (requestCode == 10914 && resultCode == RESULT_OK) {
			Bundle bundle = new Bundle();
			goToEventMainPage(bundle);
		}
	}
	
	@Override
	public void onDestroy() {
		// The record is invalidated before the base class tears the activity down.
		mDatabaseInfo.invalidate();
		super.onDestroy();
	}
}
