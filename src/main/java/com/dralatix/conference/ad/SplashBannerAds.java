/*
 * Shows a sequence of splash-screen ads in one ImageView, optionally after a standard splash, and
 * tells the caller through a Handler message when the sequence ends. startRotate picks ads by
 * banner type and posts a LoadNewAdTask on an internal Handler. Each run shows the next ad and
 * reposts itself until the list runs out, an ad has no image, or mNbSplash splashes have been
 * counted; it then calls stopRotate. stopRotate cancels the task, hides the view and sends
 * HANDLER_SPLASH_ADS_FINISHED to the finish Handler. The last shown ad id is kept in shared
 * preferences, so the next sequence starts after it.
 */
package com.dralatix.conference.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.BannerAd;

import java.util.ArrayList;
import java.util.Iterator;

public class SplashBannerAds {

	/**
	 * Message code that stopRotate sends to the finish Handler.
	 */
	public static final int HANDLER_SPLASH_ADS_FINISHED = 4;
	
	private static String LOG_TAG = SplashBannerAds.class.getSimpleName();

	private Context mContext;
	private ImageView mSplashAdImageView;
	private ProgressBar mProgressBar;
	private Handler mFinishHandler;
	private Handler mHandler;
	private LoadNewAdTask mTask;

	private static long mDelayMillis = 5000;
	private String mBannerType;
	private boolean mFirstTime = true;
	private boolean mShowStandardSplash = true;
	/**
	 * Upper limit for mNbSplashShown, which also counts the standard splash when that one is
	 * shown.
	 */
	private int mNbSplash = 1;
	private int mNbSplashShown = 0;

	public SplashBannerAds(Context context, Handler finishSplashHandler, ImageView imageView, ProgressBar pb,
			int nbSplash, String bannerType, Bundle bundle) {
		mContext = context;
		mHandler = new Handler();
		mFinishHandler = finishSplashHandler;
		mSplashAdImageView = imageView;
		mBannerType = bannerType;
		mFirstTime = true;
		mNbSplash = nbSplash;
		mNbSplashShown = 0;
		mProgressBar = pb;
		// A missing key keeps the default of true, and the shorter constructor passes an empty
		// Bundle, so it always shows the standard splash.
		if(bundle!=null){
			mShowStandardSplash = bundle.getBoolean(QMBundleKeys.SPLASH_SHOW_DEFAULT_SPLASH_IMAGE, true);
		}
	}
	
	public SplashBannerAds(Context context, Handler finishSplashHandler, ImageView imageView, ProgressBar pb,
			int nbSplash, String bannerType) {
		this(context, finishSplashHandler, imageView, pb, nbSplash, bannerType, new Bundle());
	}

	public void startRotate() {
		Log.d(LOG_TAG, "startRotate()");


		Cursor cursor = null;
		// A null or empty banner type reads all ads; any other value reads only ads of that type.
		if (TextUtils.isEmpty(mBannerType)) {
			cursor = BannerAd.getBannerAdsList();
		} else {
			cursor = BannerAd.getBannerAdsListByBannerType(mBannerType);
		}
		ArrayList<BannerAd> splashAdsArrayList = BannerAd.getBannerAds(cursor);

		mSplashAdImageView.setVisibility(View.VISIBLE);

		if (mTask != null) {
			mHandler.removeCallbacks(mTask);
		}

		mTask = new LoadNewAdTask(splashAdsArrayList);

		// The standard splash counts as one of mNbSplash, and the first ad waits mDelayMillis so
		// the standard image stays up for 5 s; without it the view is hidden and the first ad runs
		// at once.
		if (mShowStandardSplash) {
			Log.d(LOG_TAG, "starting new task!");

			mNbSplashShown++;
			mHandler.postDelayed(mTask, mDelayMillis);
		} else {
			mSplashAdImageView.setVisibility(View.INVISIBLE);

			mHandler.post(mTask);
		}

	}

	/**
	 * Every call sends the finish message, whether the caller makes it or the task's run does.
	 */
	public void stopRotate() {
		Log.d(LOG_TAG, "stopRotate()");

		Animation fadeoutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
		fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}

		});

		if (mTask != null) {
			mHandler.removeCallbacks(mTask);
		}

		mSplashAdImageView.startAnimation(fadeoutAnimation);
		mSplashAdImageView.setVisibility(View.GONE);

		// The message goes out right away and not at the end of the fade, since the animation
		// listener's callbacks are empty.
		mFinishHandler.sendEmptyMessage(HANDLER_SPLASH_ADS_FINISHED);

	}

	private class LoadNewAdTask implements Runnable {

		private ArrayList<BannerAd> mSplashAdsArrayList;
		private Iterator<BannerAd> mIterator;

		private static final String SPLASH_PREF = "splash_pref";
		private static final String SPLASH_PREF_KEY_AD_ID = "key_ad_splash_id";

		/**
		 * This task never wraps around: with ads A, B, C and saved id B the sequence shows only C
		 * and stops, and the next sequence finds C saved and restarts at A.
		 */
		public LoadNewAdTask(ArrayList<BannerAd> splashAdsArrayList) {
			// Resume right after the last ad shown
			String lastAdId = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE).getString(SPLASH_PREF_KEY_AD_ID, "");
			Log.d(LOG_TAG, "last saved AdId is: " + lastAdId);

			mSplashAdsArrayList = splashAdsArrayList;

			if (mSplashAdsArrayList != null) {
				mIterator = mSplashAdsArrayList.iterator();

				if (lastAdId != null && !TextUtils.isEmpty(lastAdId.trim())) {
					while (mIterator.hasNext()) {
						BannerAd ad = mIterator.next();

						if (ad.getString("bannerAdId").equals(lastAdId)) {
							Log.d(LOG_TAG, "has found " + lastAdId);
							break;
						}
					}

					if (!mIterator.hasNext()) {
						mIterator = mSplashAdsArrayList.iterator();
					}
				}
			}
		}

		@Override
		public void run() {
			if (mSplashAdsArrayList.size() > 0) {

				if (mIterator.hasNext()) {
					BannerAd bannerAd = mIterator.next();

					AQuery aQuery = new AQuery(mContext);

					String imageUrl = bannerAd.getImageUrl();

					Log.d(LOG_TAG, "display new ad: " + bannerAd.getString("bannerAdId"));
					storeBannerAdId(bannerAd.getString("bannerAdId"));

					// The count rises before the check: with mNbSplash 2 and the standard splash,
					// the standard makes 1, the first ad makes 2 and is shown, and the next run
					// makes 3 and stops; without the standard splash two ads are shown.
					mNbSplashShown++;
					if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(imageUrl.trim())
							&& mNbSplashShown <= mNbSplash) {
						if (mProgressBar != null) {
							aQuery.progress(mProgressBar);
						}
						aQuery.id(mSplashAdImageView).image(imageUrl, true, true, Globals.SCREEN_WIDTH,
								R.drawable.splash);

						// rotateInterval is given in seconds; "0" falls back to the default delay
						String rotationTime = bannerAd.getString("rotateInterval");
						if (rotationTime != null && !(rotationTime.length() == 1 && rotationTime.equals("0"))) {
							mHandler.postDelayed(this, Long.parseLong(rotationTime) * 1000);
						} else {
							mHandler.postDelayed(this, mDelayMillis);
						}

					} else {
						SplashBannerAds.this.stopRotate();
					}

				} else {
					// Reaching the end of the list ends the sequence instead of wrapping to the
					// first ad.
					mSplashAdImageView.setVisibility(View.GONE);
					SplashBannerAds.this.stopRotate(); // only run once
				}
			} else {
				// An empty list ends the sequence at once without showing any ad.
				stopRotate(); // only run once
			}

		}

		/**
		 * commit writes synchronously, so the id is stored before the image for this ad starts
		 * loading.
		 */
		private void storeBannerAdId(String id) {
			SharedPreferences settings = mContext.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Log.d(LOG_TAG, "saving: " + id);
			editor.putString(SPLASH_PREF_KEY_AD_ID, id);
			editor.commit();
		}

	}

}
