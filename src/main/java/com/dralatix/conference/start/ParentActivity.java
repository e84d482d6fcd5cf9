/*
 * Builds the main start screen: a header image, an optional rotating banner ad, and a swipeable
 * pager of icon buttons (one per configured component) with a dot indicator. onCreate measures the
 * vertical space left after the header, indicator and banner, then saves it and a tablet flag to
 * shared preferences. It also registers for push messages and starts a background message updater.
 * Subclasses supply the icon buttons' click handling through buttonResponder; banner rotation
 * follows onStart and onStop, and the updater is stopped in onDestroy.
 */
package com.dralatix.conference.start;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralatix.conference.ad.RotatingBannerAds;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.BackgroundMessageUpdater;
import com.dralatix.utility.QMSharePreferenceUtility;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public abstract class ParentActivity extends QMFragmentActivity {
	
	private static final float HORIZONTAL_PAGER_HEIGHT_RATIO = .57f;
	
	protected ImageView mMainHeaderView;
	protected ViewPager mMainIconPager;
	protected CirclePageIndicator mIndicator;
	protected ArrayList<ImageButton> mainIconImageButtons;
	protected MainIconPagerAdapter mAdapter;
	
	protected ImageView mBannerAdImageView;
	protected RelativeLayout mMainContentView;
	protected BackgroundMessageUpdater mMessageUpdater;
	
	protected static boolean firstStart = true;
   
	protected RotatingBannerAds mBanners;  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		Globals.getWindowHeight(this);
		
		Globals.getWindowWidth(this);
		
		mMainIconPager = (ViewPager) this.findViewById(R.id.horizontalPager);				
		mIndicator =  (CirclePageIndicator) findViewById(R.id.pagerIndicator);
		mMainHeaderView = (ImageView) this.findViewById(R.id.mainHeaderView);
		mMainContentView = (RelativeLayout)this.findViewById(R.id.mainContentLayout);

		// Space left for the pager is the window height less the header's minimum height, then
		// less the indicator and, if the banner view exists, the banner. For example, 800 - 100 -
		// 20 - 50 = 630 pixels is what gets saved.
		int pixelsAvailable = Globals.getWindowHeight(this) - mMainHeaderView.getBackground().getMinimumHeight();
		boolean isDeviceTablet = isDeviceATablet();
		QMSharePreferenceUtility.putBooleanSharedPreferences(this, "deviceIsTablet", isDeviceTablet);
		pixelsAvailable -= mIndicator.getLayoutParams().height;
		
		// Asks the platform push-messaging service to register this app; the broadcast
		// PendingIntent identifies the app to that service.
		Intent registrationIntent= new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "c2dm-sender@mail.example");
		registrationIntent.setPackage("com.google.android.gsf");
		startService(registrationIntent);

		mBannerAdImageView = (ImageView)this.findViewById(R.id.mainBannerAd); 
		// The banner view is optional in the layout, so the ad setup and its height deduction only
		// happen when it is present.
		if (mBannerAdImageView != null) {
			enableBannerAd(Globals.ALLOW_BANNER_AD);
			pixelsAvailable -= mBannerAdImageView.getLayoutParams().height;
		}
		
		mMessageUpdater = new BackgroundMessageUpdater(this.getApplicationContext());
		mMessageUpdater.startMessageUpdate();
		
		QMSharePreferenceUtility.putIntSharedPreferences(this, "pixelsAvaialble", pixelsAvailable);
		
		layoutButtons();	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * When enabled, this creates the rotator that onStart and onStop drive. When disabled,
	 * mBanners stays null so those calls are skipped, and the GONE banner takes no space.
	 */
	private void enableBannerAd(boolean yesOrNo) {
		if (yesOrNo) {
			mBanners = new RotatingBannerAds(this, mBannerAdImageView, "");
			mBannerAdImageView.setVisibility(View.VISIBLE);
		} else {
			mBannerAdImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns true only on the call that finds the stored flag set, and clears the flag in the
	 * same step, so later calls return false until something sets it again.
	 */
	protected boolean isFirstApplicationStart() {
		boolean isFirst = false;
		boolean firstTime = QMSharePreferenceUtility.getBooleanSharedPreferences(this, "firstOnActivityResult");
		if (firstTime) {
			QMSharePreferenceUtility.putBooleanSharedPreferences(this, "firstOnActivityResult", false);
			isFirst = true;
		}
		return isFirst;
	}
	
	/**
	 * The buttons are built first because the adapter is given the field that holds them. The
	 * indicator is attached only after the pager has its adapter, then coloured from the default
	 * style sheet.
	 */
	private void layoutButtons() {
		getMainScreenMainIconButtons();
		mAdapter = new MainIconPagerAdapter(getSupportFragmentManager(), mainIconImageButtons);
		mMainIconPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mMainIconPager);
		mIndicator.setFillColor(QMDefaultStyleSheet.getPrimaryColor());
		mIndicator.setPageColor(QMDefaultStyleSheet.getSecondaryColor());
		mIndicator.setStrokeColor(QMDefaultStyleSheet.getSecondaryColor());
	}	
	
	/**
	 * Creates the buttons once and returns the same list on later calls. Each button is tagged
	 * with its component's index so a shared listener can tell them apart. Its background is the
	 * drawable named by the component's icon; getIdentifier returns 0 when no such drawable
	 * exists.
	 */
	protected ArrayList<ImageButton> getMainScreenMainIconButtons() {
		if (mainIconImageButtons == null) {
			ArrayList<QMComponent> comps = Globals.components;
			int compsSize = comps.size();
			mainIconImageButtons = new ArrayList<ImageButton>();
			for (int i = 0; i < compsSize; i++) {
				QMComponent comp = comps.get(i);			
				ImageButton aButton = new ImageButton(this);			
				aButton.setVisibility(View.VISIBLE);
				aButton.setTag(i);
				int imageRsId = getResources().getIdentifier(comp.icon, "drawable", getPackageName());
				if (imageRsId != 0) {
					aButton.setBackgroundResource(imageRsId);
				} else {
					imageRsId = getResources().getIdentifier(comp.icon, "drawable", getPackageName());
					aButton.setBackgroundResource(imageRsId);
				}
				aButton.setOnClickListener(buttonResponder());			
				mainIconImageButtons.add(aButton);
			}			
			return mainIconImageButtons;
		} else {
			return mainIconImageButtons;
		}
	}
	
	
	protected abstract View.OnClickListener buttonResponder();
	
	@Override
	protected void bindContents() {}

	@Override
	protected void styleViews() {}

	@Override
	protected void onStart() { 
		super.onStart();
		if (mBanners != null) {
			mBanners.startRotate();
		}
	}
	
	@Override
	protected void onStop() { 
		super.onStop();
		if (mBanners != null) {
			mBanners.stopRotate();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMessageUpdater.stopMessageUpdate();
	}

	@Override
	public void setRightMiddleBarButton(Context context, String title) {}

	@Override
	public void setCenterMiddleBarButton(Context context, String title) {}

	@Override
	public void setLeftMiddleBarButton(Context context, String title) {}
	
	/**
	 * A web view user agent without the word mobile, in any case, marks the device as a tablet.
	 * The test web view is shown only long enough to read its settings and is then removed, so
	 * this can run only once per inflated layout.
	 */
	private boolean isDeviceATablet() {
		//check user agent
		 ViewGroup mainLayout = (ViewGroup)findViewById(R.id.layout);

		 WebView qWV = (WebView)mainLayout.findViewById(R.id.tabletTestWebview);
		 qWV.setVisibility(View.VISIBLE);
		 String userAgentString = qWV.getSettings().getUserAgentString();
		 qWV.setVisibility(View.GONE);
		 mainLayout.removeView(qWV);
		 return !userAgentString.toLowerCase().contains("mobile");
	}
	
}
