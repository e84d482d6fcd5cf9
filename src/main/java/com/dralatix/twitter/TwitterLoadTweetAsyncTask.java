/*
 * Runs the tweet search for one hashtag off the UI thread and reports to a responder in two steps.
 * loadingTweets runs on the UI thread before the search and tweetsLoaded after it.
 */
package com.dralatix.twitter;

import android.os.AsyncTask;
import android.util.Log;

import com.twitterapime.search.Query;
import com.twitterapime.search.SearchDevice;
import com.twitterapime.search.Tweet;

/**
 * Searches the tweets holding a hashtag in the background and hands them to its responder;
 * null means no tweets were found.
 */
public class TwitterLoadTweetAsyncTask extends AsyncTask<Void, Void, Tweet[]> {

	/**
	 * Both methods run on the UI thread, so a responder may update views directly.
	 */
	public interface LoadTweetResponder {
		void loadingTweets();
		void tweetsLoaded(Tweet[] result);
	}

	private static final String TAG = TwitterLoadTweetAsyncTask.class.getSimpleName();
	private LoadTweetResponder responder;
	private String hashtag;

	public TwitterLoadTweetAsyncTask(LoadTweetResponder responder, String hashtag) {
		this.responder = responder;
		this.hashtag = hashtag;
	}

	@Override
	protected void onPreExecute() {
		responder.loadingTweets();
	}

	@Override
	protected Tweet[] doInBackground(Void... params) {
		try {
			Tweet[] tweets = SearchDevice.getInstance().searchTweets(new Query(hashtag));
			// An empty result becomes null, so the responder has a single case to check for
			// nothing to show.
			return tweets.length == 0 ? null : tweets;
		} catch (Exception e) {
			Log.e(TAG, "error :" + e.getMessage());
			// A failed search also yields null, the same as no tweets found.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Tweet[] result) {
		responder.tweetsLoaded(result);
	}
}
