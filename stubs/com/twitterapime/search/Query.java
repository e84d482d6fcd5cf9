/*
 * Stands for com.twitterapime.search.Query of Twitter API ME; here it holds the hashtag searched.
 */
package com.twitterapime.search;

public class Query {

	final String hashtag;

	public Query(String hashtag) {
		this.hashtag = hashtag;
	}
}
