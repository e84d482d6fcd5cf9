/*
 * Shows rotating splash banner ads and closes itself when they end. bindContents gives
 * SplashBannerAds the image button, progress bar, splash count and launch extras together with a
 * Handler, then starts the rotation. The handler finishes with RESULT_OK on the finished message,
 * or RESULT_CANCELED on any other message, with no exit animation. Back and search keys are
 * swallowed so the user cannot leave early.
 */
package com.dralatix.conference;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dralatix.conference.ad.SplashBannerAds;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.BannerAd;

public class SplashActivity extends QMActivity {

	private Bundle mBundle;
	/**
	 * Copied from Globals.SPLASH_COUNT when the activity is constructed and passed to the banner
	 * rotator as its count.
	 */
	private int nbSplash = Globals.SPLASH_COUNT;
	
	protected ProgressBar mProgressBar;
	protected SplashBannerAds mSplashBanners;
	
	protected ImageButton splashScreenButton = null;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		// Extras are null when the launching intent has none, and they are passed to the rotator
		// as they are.
		mBundle = getIntent().getExtras();
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		splashScreenButton = (ImageButton) findViewById(R.id.splashscreenButton);
		mProgressBar = (ProgressBar)findViewById(R.id.loadingProgressBar);
	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void bindContents() {
		mSplashBanners = new SplashBannerAds(
				this,
				createFinishSplashAdHandler(),
				splashScreenButton,
				mProgressBar,
				nbSplash,
				BannerAd.BANNER_TYPE_SPLASH,
				mBundle);
		splashScreenButton.setVisibility(View.VISIBLE);
		mSplashBanners.startRotate();
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with no repeat, or any search key, returns true so nothing further handles
		// it. Other keys return false without calling super.
		if ( (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			//do nothing, but don't propagate
			return true;
		}
		return false;
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		// Not implemented
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		// Not implemented
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
		// Not implemented
	}

	private Handler createFinishSplashAdHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SplashBannerAds.HANDLER_SPLASH_ADS_FINISHED: // splash ads finished
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(0,0);
					break;
				default:
					setResult(RESULT_CANCELED);
					finish();
					overridePendingTransition(0,0);
					
					break;
				}
			}
		};
	}
}
