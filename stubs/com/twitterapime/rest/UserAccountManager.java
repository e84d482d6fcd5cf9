/*
 * Stands for com.twitterapime.rest.UserAccountManager of Twitter API ME. Sign-in is a plain
 * stand-in: any non-empty user name with a non-empty password is verified.
 */
package com.twitterapime.rest;

public class UserAccountManager {

	final Credential credential;
	private boolean verified;

	private UserAccountManager(Credential credential) {
		this.credential = credential;
	}

	public static UserAccountManager getInstance(Credential credential) {
		return new UserAccountManager(credential);
	}

	public synchronized boolean verifyCredential() {
		verified = credential.username != null && credential.username.trim().length() > 0
				&& credential.password != null && credential.password.length() > 0;
		return verified;
	}

	public synchronized boolean isVerified() {
		return verified;
	}

	public synchronized void signOut() {
		verified = false;
	}
}
