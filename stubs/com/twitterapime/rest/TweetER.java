/*
 * Stands for com.twitterapime.rest.TweetER of Twitter API ME: posts tweets, as the signed-in
 * user, to the in-JVM TwitterService.
 */
package com.twitterapime.rest;

import com.twitterapime.TwitterService;
import com.twitterapime.search.Tweet;

public class TweetER {

	private final UserAccountManager account;

	private TweetER(UserAccountManager account) {
		this.account = account;
	}

	public static TweetER getInstance(UserAccountManager account) {
		return new TweetER(account);
	}

	/** Posts the tweet's text and returns the tweet as kept by the service. */
	public Tweet post(Tweet tweet) {
		if (!account.isVerified()) {
			throw new SecurityException("User's credential must be entered and verified.");
		}
		return TwitterService.post(account.credential.username.trim(), tweet.getString("TWEET_CONTENT"));
	}
}
