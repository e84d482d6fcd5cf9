package com.dralatix.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMCommon;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.twitter.TwitterFeedActivity;
import com.twitterapime.rest.Credential;
import com.twitterapime.rest.TweetER;
import com.twitterapime.rest.UserAccountManager;
import com.twitterapime.search.Tweet;

/**
 * Twitter sign-in and posting for the whole app, with the consumer key and secret of
 * application.xml.
 */
public class TwitterUtility {

	private static final int TWITTER_LOGIN_VIEW = 0;
	private static UserAccountManager userAccountManager = null;

	/**
	 * Signs in; on success the account is kept for posting.
	 */
	public static boolean verifyTwitterCredentials(String username, String password) {
		UserAccountManager uam = UserAccountManager.getInstance(
				new Credential(username, password, Globals.TWITTER_CON_KEY, Globals.TWITTER_CON_SECRET));
		if (!uam.verifyCredential()) {
			return false;
		}
		userAccountManager = uam;
		TwitterFeedActivity.setTwitterUser(uam);
		return true;
	}

	public static boolean isUserLoggedIn() {
		return userAccountManager != null && userAccountManager.isVerified();
	}

	/**
	 * Posts a tweet as the signed-in user; returns the posted tweet, or null when not signed in.
	 */
	public static Tweet post(String text) {
		if (!isUserLoggedIn()) {
			return null;
		}
		return TweetER.getInstance(userAccountManager).post(new Tweet(text));
	}

	/**
	 * Opens the sign-in screen (TwitterPostDetails in login mode), which returns to request 0 the
	 * user name, password and composeAfterLogin.
	 */
	public static void showLoginDialog(Activity activity, boolean composeAfterLogin, String username, String tags, String password) {
		Bundle b = new Bundle();
		b.putBoolean(QMBundleKeys.TWITTER_LOGIN_IS_LOGIN, true);
		b.putBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, composeAfterLogin);
		b.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, username);
		b.putString(QMBundleKeys.TWITTER_LOGIN_PASSWORD, password);
		b.putString(QMBundleKeys.TWITTER_HASH_TAG, tags);
		QMCommon.launchDetailsActivityForResult(activity, b, "TwitterPostDetails", TWITTER_LOGIN_VIEW);
	}

	public static void showLogoutDialog(Activity activity) {
		new AlertDialog.Builder(activity)
			.setMessage("Sign out of Twitter?")
			.setPositiveButton("Sign out", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					userAccountManager.signOut();
					userAccountManager = null;
					TwitterFeedActivity.setTwitterUser(null);
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}
}
