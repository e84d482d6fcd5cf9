/*
 * Entry screen that steps the user through a chain of startup screens, each launched for a result.
 * Unless started with a login-request flag, it shows a splash first. With the flag set, it opens
 * the login screen and hands that result back to its caller. After the splash and after each
 * successful child result, redirectApplicationStart reads global settings and user state again to
 * pick the next step: global login, the nested event chooser, event login, a one-time intro video,
 * or the main home screen. It also starts and stops the analytics session when it is the task
 * root.
 */
package com.dralatix.conference.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.NestedEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QMSharePreferenceUtility;
import com.dralatix.utility.TextUtility;

public class ApplicationStart extends QMActivity {

	private static final String TAG = ApplicationStart.class.getSimpleName();

	public static final int INTENT_INITIAL_SPLASH = 53;
	public static final int INTENT_NESTED_APP_RETRIEVAL = 55;
	public static final int INTENT_LOGIN_EVENT_COMPONENT_REQUEST = 56;
	public static final int INTENT_INITIAL_VIDEO = 57;
	private TextView mLoadingText;
	/**
	 * Counts consecutive back presses. It is reset on pause, on any other key, and after the task
	 * is sent to the background.
	 */
	private int backCounter = 0;
	
	/**
	 * Read from the intent extras. When true, the splash is skipped and this activity only wraps
	 * the login screen and returns its result.
	 */
	private boolean mCalledForLogin = false;

	private static final int GLOBAL_LOGIN = 987;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		Bundle callingBundle = getIntent().getExtras();
		if(callingBundle != null)
			mCalledForLogin = callingBundle.getBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, false);
			
		// Only the task root starts the analytics session and sets the Globals context, matching
		// onDestroy, which stops the session only in the same case.
		if (isTaskRoot()) {
			QuickAnalytics.startSession(this, "");
			Globals.setContext(this);
		}

		View mainLayout = findViewById(R.id.layout);
		// The background drawable is looked up by name at runtime, and getIdentifier returns 0
		// when no drawable has that name.
		int mainBg = getResources().getIdentifier(Globals.MAIN_VERTICAL_BACKGROUND, "drawable", getPackageName());
		mainLayout.setBackgroundResource(mainBg);

		// Obtains instances for both named database files before any child screen is launched.
		Database.getInstance(this, "UserInfoDB.mp3");
		Database.getInstance(this, "ConferenceDB.mp3");
		setupActivity();
		styleViews();
		bindContents();
		if(!mCalledForLogin){
			launchDetailsActivityForResult(this, new Bundle(), "SplashDetails", INTENT_INITIAL_SPLASH);
		} else{
			redirectApplicationStart();
		}
	}

	private void redirectApplicationStart() {
		if(mCalledForLogin){
			// In login mode the caller's extras are forwarded unchanged to the login screen.
			launchDetailsActivityForResult(this, getIntent().getExtras(), "LoginDetails", INTENT_LOGIN_EVENT_COMPONENT_REQUEST);
		}else{
			Bundle bundle = new Bundle();
			// The order of checks matters: global login comes before event selection, event login
			// applies only to non-nested apps, and the video plays only once login and selection
			// are satisfied. Every successful child result re-enters here, so the chain advances
			// one step at a time.
			if (Globals.LOGIN_TYPE.equals(NestedEvent.LOGIN_TYPE.global) && !User.getUserLoggedIn()) {
				bundle.putBoolean("loginIsGlobalLogin", true);
				// Request code 10914 is shared with the event login below, and onActivityResult
				// answers both by running this method again.
				launchDetailsActivityForResult(this, bundle, "LoginDetails", 10914);
			}else
			if (Globals.NESTED_IS_NESTED_APP
					&& !User.getUserHasChosenEvent()) {
				launchDetailsActivityForResult(this, bundle, "NestedAppHome", INTENT_NESTED_APP_RETRIEVAL);
			} else if (Globals.LOGIN_TYPE.equals(NestedEvent.LOGIN_TYPE.event) && !Globals.NESTED_IS_NESTED_APP && !User.getUserLoggedIn()) {
				bundle.putBoolean("loginIsGlobalLogin", false);
				launchDetailsActivityForResult(this, bundle, "LoginDetails", 10914);
			} else if (checkShouldShowIntroVideo()) {

				int videoURI = getResources().getIdentifier(Globals.SETTING_INTRO_VIDEO_NAME, "raw", getPackageName());
				bundle.putInt(QMBundleKeys.VIDEOS_URI, videoURI);
				bundle.putBoolean(QMBundleKeys.VIDEOS_SHOW_CONTROLS, false);
				launchDetailsActivityForResult(this, bundle, "VideoDetails", INTENT_INITIAL_VIDEO);
			} else {

				// Launched without a result, so the chain ends here.
				launchDetailsActivity(bundle, "MainEventHome");
			}
		}
	}
	
	@Override
	protected void bindContents() {
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mLoadingText = (TextView) findViewById(R.id.loadingText);
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(mLoadingText, QMDefaultStyleSheet.getPrimaryColor());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The splash is checked before resultCode, so even a cancelled splash advances the chain.
		if (requestCode == INTENT_INITIAL_SPLASH) {
			redirectApplicationStart();
		} else if (resultCode == Activity.RESULT_OK) {
			Bundle returningBundle = data.getExtras();
			if (requestCode == INTENT_INITIAL_VIDEO) {
				// Persisting this flag makes checkShouldShowIntroVideo return false from now on,
				// so the video is not replayed.
				QMSharePreferenceUtility.putBooleanSharedPreferences(ApplicationStart.this, "hasViewedIntroVideo", true);
				redirectApplicationStart();
			}	else if (requestCode == 10914) {
				redirectApplicationStart();
			} else if (requestCode == INTENT_NESTED_APP_RETRIEVAL) {
				boolean hasChosenEvent = returningBundle.getBoolean(QMBundleKeys.APPLICATION_START_EVENT_CHOSEN);
				// Only a true value is stored. If no event was chosen, the redirect launches the
				// chooser again.
				if (hasChosenEvent)
					User.setUserHasChosenEvent(hasChosenEvent);
				redirectApplicationStart();
			} else if (requestCode == INTENT_LOGIN_EVENT_COMPONENT_REQUEST) {
				// The login result and its data are passed straight back to whoever started this
				// activity in login mode.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}else if(requestCode == INTENT_LOGIN_EVENT_COMPONENT_REQUEST){
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		bindContents();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Post-increment compares the old value. Presses one and two show the toast (counter
			// 0→1→2), and press three sees 2, resets the counter and backgrounds the task instead
			// of finishing it. Held-key repeats are ignored by the repeat-count test.
			if (backCounter++ == 2) {
				resetBackButtonCounter();
				moveTaskToBack(true);
				return true;
			} else {
				ActivityUtility.showShortToastMessage(this, "Press back again to exit the app.");
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Globals.showDebugMessage(ApplicationStart.this, "Search clicked");
			launchSearchView();
			resetBackButtonCounter();
			return true;
		}else{
			resetBackButtonCounter();
		}
		return false;
	}

	private void resetBackButtonCounter() {
		backCounter = 0;
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
		resetBackButtonCounter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isTaskRoot()) {
			QuickAnalytics.stopSession("");
		}
	}

	/**
	 * Each of the three bar-button setters is overridden with an empty body, so calls to them on
	 * this activity change nothing.
	 */
	@Override
	public void setRightMiddleBarButton(Context context, String text) {
		return;

	}

	@Override
	public void setCenterMiddleBarButton(Context context, String text) {
		return;
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String text) {
		return;
	}

	private boolean checkShouldShowIntroVideo() {
		boolean shouldPlay = false;
		// The video plays only when a name is configured, a raw resource of that name exists
		// (non-zero identifier), and the viewed flag is not yet set. With an empty name, the check
		// stops before the resource lookup.
		if (!TextUtils.isEmpty(Globals.SETTING_INTRO_VIDEO_NAME) && getResources().getIdentifier(Globals.SETTING_INTRO_VIDEO_NAME, "raw", getPackageName()) != 0&& !QMSharePreferenceUtility.getBooleanSharedPreferences(ApplicationStart.this, "hasViewedIntroVideo"))
			shouldPlay = true;
		return shouldPlay;
	}
}
