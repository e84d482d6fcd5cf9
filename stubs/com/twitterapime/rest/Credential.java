/*
 * Stands for com.twitterapime.rest.Credential of Twitter API ME: a user's name and password with
 * the application's consumer key and secret.
 */
package com.twitterapime.rest;

public class Credential {

	final String username;
	final String password;

	public Credential(String username, String password, String consumerKey, String consumerSecret) {
		this.username = username;
		this.password = password;
	}
}
