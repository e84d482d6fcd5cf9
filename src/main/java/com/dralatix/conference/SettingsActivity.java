/*
 * Lets the current user choose whether to receive messages and whether to show their email and
 * phone, and saves those choices. onCreate loads the attendee for the stored user id, then runs
 * setupActivity, styleViews and bindContents in that order, since the last two use the views the
 * first looks up. When online, Save writes each checkbox as 1 or 0 into the attendee and calls
 * saveSettings. On status 200, its callback copies the flags into User and closes the screen. The
 * bar's right button offers logout instead.
 */
package com.dralatix.conference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.NestedEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class SettingsActivity extends QMFragmentActivity {
	
	private static final String TAG = SettingsActivity.class.getSimpleName();
	
	/**
	 * Filled at save time in the order attendee id, email, phone, message, e.g.
	 * attendeeId=42&allowEmail=1&allowPhone=0&allowMessage=1.
	 */
	private static final String SETTINGS_URL_PARAMS = "attendeeId=%s&allowEmail=%s&allowPhone=%s&allowMessage=%s";
	
	/**
	 * Stays null until Save is first pressed while online, and either web service outcome
	 * dismisses it through this field.
	 */
	private ProgressDialog dialog = null;

	/*
	 * View Controls
	 */
	private View settingsPreferenceLayout;
	private View settingsButtonLayout;
	
	private TextView attendeeNameTextView;
	private TextView welcomeTextLine1TextView;
	private TextView welcomeTextLine2TextView;
	
	private TextView receivingMessagesLabelTextView;
	
	private TextView showEmailLabelTextView;
	private TextView showPhoneLabelTextView;

	private CheckBox receiveMessagesCheckBox;
	private CheckBox displayEmailCheckBox;
	private CheckBox displayPhoneCheckBox;

	/*
	 * Member Variables
	 */
	private Attendee mAttendee;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		String attendeeId = User.getUserAttendeeId();
		// The attendee's allowMessage, allowEmail and allowPhone values seed the checkboxes in
		// bindContents and later carry the new choices to the save.
		mAttendee = new Attendee(attendeeId);
		
		setupActivity();
		styleViews();
		bindContents();
	}

	/**
	 * Saves the attendee locally first, then sends the three flags to the web service in the order
	 * email, message, phone. An exception from the local save is only printed, so the remote call
	 * still happens.
	 */
	private void saveSettings(String param) {
		try {
			this.mAttendee.save();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		WebServiceCallback cb = new WebServiceCallback() {

			@Override
			public void webServiceCallback(int type, String response,
					Object generic) {
				// Only status 200 updates the cached User settings and closes the screen. Any
				// other status just dismisses the dialog and leaves the screen open.
				if (type == 200) {
					try {
						User.setUserSettings(
								mAttendee.getInt("allowEmail"),
								mAttendee.getInt("allowMessage"),
								mAttendee.getInt("allowPhone"));
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The callback may arrive off the UI thread, so the dialog is dismissed through
				// runOnUiThread, and this happens for every status, not only 200.
				SettingsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}

			@Override
			public void webServiceCallback(int type, ArrayList<?> lists) {
			}

			@Override
			public void webServiceFail(Exception ex, Object generic) {
				// On failure only the dialog is dismissed, so the attendee keeps the new flags it
				// saved locally while User keeps the old ones.
				SettingsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		};

		JSONRPCWebService ws = new JSONRPCWebService(cb, null);
		ws.saveSettings(this.mAttendee.getInt("allowEmail"), this.mAttendee.getInt("allowMessage"),
				this.mAttendee.getInt("allowPhone"));
	}

	@Override
	protected void bindContents() {
		/*
		 * Bind attendee data to relevant controls
		 */
		attendeeNameTextView.setText(User.getUserName());
		// Appends the app's short name to the text the layout already holds, so each call of
		// bindContents appends it once more.
		welcomeTextLine2TextView.setText(welcomeTextLine2TextView.getText().toString() + " " + Globals.APP_SHORT_NAME);
		
		// The checkboxes read the flags as booleans, while the save path writes them as ints 1 or
		// 0.
		receiveMessagesCheckBox.setChecked(mAttendee.getBoolean("allowMessage"));
		displayEmailCheckBox.setChecked(mAttendee.getBoolean("allowEmail"));
		displayPhoneCheckBox.setChecked(mAttendee.getBoolean("allowPhone"));
		
		Button saveButton = (Button) findViewById(R.id.settingsSaveButton);
		saveButton.setOnClickListener(new View.OnClickListener() { //on save
			@Override
			public void onClick(View v) { //run in ui thread
				// Offline presses show a toast and change nothing: neither the attendee nor the
				// dialog is touched.
				if(Globals.isOnline(SettingsActivity.this)) {
					dialog = ProgressDialog.show(SettingsActivity.this, null, "Saving...", true);
					
					mAttendee.setValue("allowMessage", (receiveMessagesCheckBox.isChecked()? 1 : 0));
					mAttendee.setValue("allowEmail", (displayEmailCheckBox.isChecked()? 1 : 0));
					mAttendee.setValue("allowPhone", (displayPhoneCheckBox.isChecked()? 1 : 0));
					
					String attendeeId = User.getUserAttendeeId();
					String settingsParam = String.format(SETTINGS_URL_PARAMS, attendeeId, 
														mAttendee.getInt("allowEmail"),
														mAttendee.getInt("allowPhone"),
														mAttendee.getInt("allowMessage"));
					saveSettings(settingsParam);
				} else {
					ActivityUtility.showShortToastMessage(SettingsActivity.this, 
							getResources().getString(R.string.missing_required_internet_prefix) + " save your settings");
				}
			}});
		
		/*
		 * Manage Visibility of settings entry panel based on Globals.java
		 */
		RelativeLayout receiveMessagesBox = (RelativeLayout)findViewById(R.id.messageSettings);
		RelativeLayout showEmailBox = (RelativeLayout)findViewById(R.id.showEmailSettings);
		RelativeLayout showPhoneBox = (RelativeLayout)findViewById(R.id.showPhoneSettings);
		
		// Each settings row is shown or removed from the layout by its own Globals flag. A hidden
		// row's checkbox still holds its bound value, and that value is still saved.
		if (Globals.SETTINGS_RECEIVE_MESSAGES)
			receiveMessagesBox.setVisibility(View.VISIBLE);
		else
			receiveMessagesBox.setVisibility(View.GONE);
		
		if (Globals.SETTINGS_SHOW_EMAIL)
			showEmailBox.setVisibility(View.VISIBLE);
		else
			showEmailBox.setVisibility(View.GONE);
		
		if (Globals.SETTINGS_SHOW_PHONE)
			showPhoneBox.setVisibility(View.VISIBLE);
		else
			showPhoneBox.setVisibility(View.GONE);
		
	}

	@Override
	protected void styleViews() {
		// The three header lines use the primary color, in bold, two units above the default text
		// size. The three option labels below use the secondary color at the default size.
		attendeeNameTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextSize(attendeeNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
		attendeeNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));		
		
		welcomeTextLine1TextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextSize(welcomeTextLine1TextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
		welcomeTextLine1TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		welcomeTextLine2TextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextSize(welcomeTextLine2TextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
		welcomeTextLine2TextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		receivingMessagesLabelTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextSize(receivingMessagesLabelTextView, QMDefaultStyleSheet.getDefaultTextSize());
		receivingMessagesLabelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));	
		
		showEmailLabelTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextSize(showEmailLabelTextView, QMDefaultStyleSheet.getDefaultTextSize());
		showEmailLabelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		
		showPhoneLabelTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextSize(showPhoneLabelTextView, QMDefaultStyleSheet.getDefaultTextSize());
		showPhoneLabelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	/*
	 * Set up activity
	 */
	@Override
	protected void setupActivity() {
		// These lookups rely on setContentView having run in onCreate, since findViewById returns
		// null before a layout is set.
		super.setupActivity();

		/*
		 * Set up view controls and relevant references 
		 */
		settingsPreferenceLayout = findViewById(R.id.settingsSectionLayout);
		settingsButtonLayout = findViewById(R.id.settingsButtons);
		
		attendeeNameTextView = (TextView) findViewById(R.id.settingsName);
		welcomeTextLine1TextView = (TextView) findViewById(R.id.settingsWelcomeLine1);
		welcomeTextLine2TextView = (TextView) findViewById(R.id.settingsWelcomeLine2);
		
		receivingMessagesLabelTextView = (TextView) findViewById(R.id.settingsReceiveMessagesLabel);
		
		showEmailLabelTextView = (TextView) findViewById(R.id.showEmailLabel);
		showPhoneLabelTextView = (TextView) findViewById(R.id.showPhoneLabel);
		
		receiveMessagesCheckBox = (CheckBox)findViewById(R.id.settingsMessageCheckBox);
		displayEmailCheckBox = (CheckBox)findViewById(R.id.settingsEmailCheckBox);
		displayPhoneCheckBox = (CheckBox)findViewById(R.id.settingsPhoneCheckBox);
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {	//handle logout action
		handleLogoutAction();
	}

	/**
	 * Logs out only after confirmation. The positive button clears the user and launches
	 * ApplicationStart with FLAG_ACTIVITY_CLEAR_TOP, which removes the screens above it on the
	 * back stack. Cancel just closes the dialog.
	 */
	private void handleLogoutAction() {
		new AlertDialog.Builder(this)
		.setTitle("Logout")
		.setMessage("Are you sure you you want to logout? (Note: You need an internet connection to login again)")
		.setPositiveButton("Logout", new DialogInterface.OnClickListener() { 	//logout and return to application start
            public void onClick(DialogInterface dialog, int whichButton) {
            	User.logout(SettingsActivity.this);
            	launchDetailsActivity(new Bundle(), "ApplicationStart", Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {	//no action
            public void onClick(DialogInterface dialog, int whichButton) {
            	/* User clicked Cancel */	
            }
        }).show();
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {	//handle nested button action
		NestedEvent.launchNested(this, "");
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
	
}
