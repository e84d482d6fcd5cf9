/*
 * Cycles banner ads through one ImageView on a timer, loading each ad's image and making a tap on
 * it open that ad's link. startRotate reads the ad list, cancels any earlier task and posts a
 * LoadNewAdTask. That task shows one ad per run and reposts itself on the same Handler until
 * stopRotate removes it. The id of each shown ad is saved in shared preferences, so a later task
 * resumes after it.
 */
package com.dralatix.conference.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.BannerAd;

import java.util.ArrayList;
import java.util.Iterator;

public class RotatingBannerAds {

	private static String LOG_TAG = RotatingBannerAds.class.getSimpleName();

	private Context mContext;
	private ImageView mBannerAdImageView;
	/**
	 * The Handler is created in the constructor, so it posts to the looper of the thread that
	 * built this object, and ad display and view changes run on that thread.
	 */
	private Handler mHandler;
	private LoadNewAdTask mTask;

	/**
	 * Time each ad stays on screen before the task moves to the next one, in milliseconds.
	 */
	private static long mDelayMillis = 5000;
	private String mBannerType = "";

	public RotatingBannerAds(Context context, ImageView imageView) {
		mContext = context;
		mHandler = new Handler();
		mBannerAdImageView = imageView;
		mBannerType = "";
		aq = new AQuery(context);
	}

	public RotatingBannerAds(Context context, ImageView imageView, String bannerType) {
		mContext = context;
		mHandler = new Handler();
		mBannerAdImageView = imageView;
		mBannerType = bannerType;
		aq = new AQuery(context);

	}

	/**
	 * Calling this again does not stack tasks, because the earlier task is removed before a new
	 * one is posted; with no ads the view is hidden and nothing is scheduled.
	 */
	public void startRotate() {
		Log.d(LOG_TAG, "startRotate()");
		ArrayList<BannerAd> bannerAdsArrayList = BannerAd.getBannerAds(BannerAd.getBannerAdsList());

		if (bannerAdsArrayList.size() > 0) {
			mBannerAdImageView.setVisibility(View.VISIBLE);

			Iterator<BannerAd> itr = bannerAdsArrayList.iterator();
			while (itr.hasNext()) {
				Log.d(LOG_TAG, "getting ad: " + itr.next().getString("bannerAdId"));
			}

			if (mTask != null) {
				mHandler.removeCallbacks(mTask);
			}

			mTask = new LoadNewAdTask(bannerAdsArrayList);

			Log.d(LOG_TAG, "starting new task!");
			// The first ad appears after 500 ms, and each later one after mDelayMillis.
			mHandler.postDelayed(mTask, 500);
		} else {
			mBannerAdImageView.setVisibility(View.GONE);
		}
	}

	public void stopRotate() {
		Log.d(LOG_TAG, "stopRotate()");
		if (mTask != null) {
			mHandler.removeCallbacks(mTask);
		}
	}

	private class LoadNewAdTask implements Runnable {

		private ArrayList<BannerAd> mBannerAdsArrayList;
		private Iterator<BannerAd> mIterator;

		private static final String BANNER_PREF = "banner_pref";
		private static final String BANNER_PREF_KEY_AD_ID = "key_ad_id";

		/**
		 * Places the iterator just after the ad whose id was saved last: with ads A, B, C and
		 * saved id B the first run shows C, while saved id C or an id not in the list exhausts the
		 * scan and the iterator restarts at A.
		 */
		public LoadNewAdTask(ArrayList<BannerAd> bannerAdsArrayList) {
			// Resume right after the last ad shown
			String lastAdId = mContext.getSharedPreferences(BANNER_PREF, Context.MODE_PRIVATE).getString(BANNER_PREF_KEY_AD_ID, "");
			Log.d(LOG_TAG, "last saved AdId is: " + lastAdId);

			mBannerAdsArrayList = bannerAdsArrayList;

			if (mBannerAdsArrayList != null) {
				mIterator = mBannerAdsArrayList.iterator();

				if (lastAdId != null && !TextUtils.isEmpty(lastAdId.trim())) {
					while (mIterator.hasNext()) {
						BannerAd ad = mIterator.next();

						if (ad.getString("bannerAdId").equals(lastAdId)) {
							Log.d(LOG_TAG, "has found " + lastAdId);
							break;
						}
					}

					if (!mIterator.hasNext()) {
						mIterator = mBannerAdsArrayList.iterator();
					}
				}
			}
		}

		@Override
		public void run() {
			// With an empty list nothing is reposted, so the cycle ends here.
			if (mBannerAdsArrayList.size() > 0) {
				if (mIterator.hasNext()) {
					BannerAd bannerAd = mIterator.next();

					String webUrl = bannerAd.getString("link");
					String imageUrl = bannerAd.getImageUrl();
					String bannerTitle = bannerAd.getString("title");

					Log.d(LOG_TAG, "display new ad: " + bannerAd.getString("bannerAdId"));
					storeBannerAdId(bannerAd.getString("bannerAdId"));

					mBannerAdImageView.setOnClickListener(new BannerClickListener(webUrl, bannerTitle));

					if (imageUrl != null && !TextUtils.isEmpty(imageUrl.trim())) {
						aq.id(mBannerAdImageView).image(imageUrl, true, true, 0, R.drawable.image_banner_placeholder);
					} else {
						mBannerAdImageView.setImageResource(R.drawable.image_banner_placeholder);
					}

					// Reposting schedules the next ad, and the loop keeps going until stopRotate
					// removes the callbacks.
					mHandler.postDelayed(this, mDelayMillis);
				} else {
					// After the last ad the iterator restarts and the task reposts with no delay,
					// so the first ad follows the last without an extra pause.
					mIterator = mBannerAdsArrayList.iterator();
					mHandler.postDelayed(this, 0);
				}
			}
		}

		/**
		 * commit writes synchronously, so the id is stored before the image for this ad starts
		 * loading.
		 */
		private void storeBannerAdId(String id) {
			SharedPreferences settings = mContext.getSharedPreferences(BANNER_PREF, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Log.d(LOG_TAG, "saving: " + id);
			editor.putString(BANNER_PREF_KEY_AD_ID, id);
			editor.commit();
		}
	}

	/**
	 * Shared AQuery instance created in both constructors and used by run to load ad images into
	 * the view.
	 */
	private AQuery aq;

	private class BannerClickListener implements View.OnClickListener {
		private String mWebUrl;
		private String mBannerTitle;

		public BannerClickListener(String url, String bannerTitle) {
			mWebUrl = url;
			mBannerTitle = bannerTitle;
		}

		@Override
		public void onClick(View v) {

			// A missing or blank link makes the tap do nothing: no analytics event is sent and no
			// activity is started.
			if (mWebUrl != null && !TextUtils.isEmpty(mWebUrl.trim())) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(mWebUrl));

				// Each tap reports two events, a generic one and one named after the ad title
				// followed by "Banner".
				QuickAnalytics.reportEvent("BannerAdView", "");
				QuickAnalytics.reportEvent(mBannerTitle + "Banner", "");

				mContext.startActivity(i);
			}
		}
	}
}
