/*
 * Stands for the Twitter service that the Twitter API ME library talks to: a small in-JVM
 * replacement that keeps every posted tweet and answers a search with the tweets whose text
 * holds the searched hashtag, newest first.
 */
package com.twitterapime;

import com.twitterapime.search.Tweet;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public final class TwitterService {

	private static final List<Tweet> tweets = new ArrayList<Tweet>();
	private static long lastPublishDate = 0;

	private TwitterService() {
	}

	/** Keeps a tweet of the given author; its publish date (ms) is now, later than any before. */
	public static synchronized Tweet post(String author, String content) {
		lastPublishDate = Math.max(System.currentTimeMillis(), lastPublishDate + 1);
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put("TWEET_CONTENT", content);
		data.put("TWEET_AUTHOR_USERNAME", author);
		data.put("TWEET_AUTHOR_PICTURE_URI", "");
		data.put("TWEET_PUBLISH_DATE", String.valueOf(lastPublishDate));
		Tweet tweet = new Tweet(data);
		tweets.add(tweet);
		return tweet;
	}

	/** The tweets holding the hashtag as a whole word (case ignored), newest first. */
	public static synchronized Tweet[] search(String hashtag) {
		String tag = hashtag.trim().toLowerCase(Locale.US);
		List<Tweet> found = new ArrayList<Tweet>();
		for (int i = tweets.size() - 1; i >= 0; i--) {
			for (String word : tweets.get(i).getString("TWEET_CONTENT").toLowerCase(Locale.US).split("[^#\\w]+")) {
				if (word.equals(tag)) {
					found.add(tweets.get(i));
					break;
				}
			}
		}
		return found.toArray(new Tweet[found.size()]);
	}
}
