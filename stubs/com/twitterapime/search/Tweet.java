/*
 * Stands for com.twitterapime.search.Tweet of Twitter API ME: a tweet whose fields are read by
 * key (TWEET_CONTENT, TWEET_AUTHOR_USERNAME, TWEET_AUTHOR_PICTURE_URI, TWEET_PUBLISH_DATE in ms).
 */
package com.twitterapime.search;

import java.util.Hashtable;

public class Tweet {

	private final Hashtable<String, String> data;

	public Tweet(Hashtable<String, String> data) {
		this.data = data;
	}

	/** A tweet to post, holding only its text. */
	public Tweet(String content) {
		data = new Hashtable<String, String>();
		data.put("TWEET_CONTENT", content);
	}

	public String getString(String key) {
		return data.get(key);
	}
}
