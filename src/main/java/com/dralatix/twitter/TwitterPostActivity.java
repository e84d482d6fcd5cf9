/*
 * Serves two modes chosen by the TWITTER_LOGIN_IS_LOGIN extra. In compose mode it shows a text box
 * prefilled with the hashtag and returns the edited text as TWITTER_POST_TEXT. In login mode it
 * hides that box, shows user name and password fields prefilled from the extras, and returns them
 * together with the compose-after-login flag. Both modes end with RESULT_OK and finish, and the
 * hashtag passed in is shown as the subtitle either way.
 */
package com.dralatix.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.TwitterUtility;

/**
 * "TwitterPostDetails": composes a tweet, starting with the hashtag, and returns its text.
 * With the "login" extra it is the Twitter sign-in screen instead, returning the user name,
 * password and composeAfterLogin.
 */
public class TwitterPostActivity extends QMActivity {

	/**
	 * Read once in bindContents and used again by the button handler to pick which result to
	 * build.
	 */
	private boolean isLogin;
	private TextView subtitleTextView;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private EditText postEditText;
	private Button sendButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_post);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void bindContents() {
		// The starting intent must carry extras, since they are read here without a null check.
		Bundle extras = getIntent().getExtras();
		isLogin = extras.getBoolean(QMBundleKeys.TWITTER_LOGIN_IS_LOGIN, false);
		subtitleTextView = (TextView) findViewById(R.id.subtitleTextView);
		usernameEditText = (EditText) findViewById(R.id.twitterUsernameEditText);
		passwordEditText = (EditText) findViewById(R.id.twitterPasswordEditText);
		postEditText = (EditText) findViewById(R.id.twitterPostEditText);
		sendButton = (Button) findViewById(R.id.twitterSendButton);

		String hashtag = extras.getString(QMBundleKeys.TWITTER_HASH_TAG);
		TextUtility.setText(subtitleTextView, hashtag);
		if (isLogin) {
			setTitle("Sign in to Twitter");
			// Lets the caller pass back credentials from an earlier attempt so they need not be
			// typed again.
			usernameEditText.setText(extras.getString(QMBundleKeys.TWITTER_LOGIN_USER_NAME));
			passwordEditText.setText(extras.getString(QMBundleKeys.TWITTER_LOGIN_PASSWORD));
			postEditText.setVisibility(View.GONE);
			sendButton.setText("Sign in");
		} else {
			usernameEditText.setVisibility(View.GONE);
			passwordEditText.setVisibility(View.GONE);
			// Prefills the tweet with the hashtag and a space, e.g. "#tag ", so typed text follows
			// the tag.
			postEditText.setText(hashtag + " ");
		}

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				if (isLogin) {
					String username = usernameEditText.getText().toString();
					String password = passwordEditText.getText().toString();
					// If the check rejects the entries, the screen stays open with a toast and no
					// result is set.
					if (!TwitterUtility.verifyTwitterCredentials(username, password)) {
						ActivityUtility.showShortToastMessage(TwitterPostActivity.this, "Please enter your Twitter user name and password");
						return;
					}
					result.putExtra(QMBundleKeys.TWITTER_LOGIN_USER_NAME, username);
					result.putExtra(QMBundleKeys.TWITTER_LOGIN_PASSWORD, password);
					// When the caller did not pass the flag, true is returned, so composing
					// follows sign-in by default.
					result.putExtra(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN,
							getIntent().getBooleanExtra(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, true));
				} else {
					// The whole box is returned, hashtag included, unless the user deleted it.
					result.putExtra(QMBundleKeys.TWITTER_POST_TEXT, postEditText.getText().toString());
				}
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	@Override
	protected void styleViews() {
		// Only the subtitle is recoloured; the other views keep their layout styles.
		TextUtility.setTextColor(subtitleTextView, QMDefaultStyleSheet.getRowHeaderTextColor());
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
}
