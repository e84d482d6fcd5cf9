/*
 * Stands for com.twitterapime.search.SearchDevice of Twitter API ME: searches the tweets kept by
 * the in-JVM TwitterService.
 */
package com.twitterapime.search;

import com.twitterapime.TwitterService;

public class SearchDevice {

	private static final SearchDevice instance = new SearchDevice();

	public static SearchDevice getInstance() {
		return instance;
	}

	/** The tweets holding the query's hashtag, newest first. */
	public Tweet[] searchTweets(Query query) {
		return TwitterService.search(query.hashtag);
	}
}
