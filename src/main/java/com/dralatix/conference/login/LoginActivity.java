package com.dralatix.conference.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

/**
 * Login screen (detail key "LoginDetails"). A good login stores the user and returns RESULT_OK
 * with the incoming extras, so callers find their componentIndex again; with the launchSetting
 * flag the settings screen is opened first. Cancel returns RESULT_CANCELED.
 */
public class LoginActivity extends QMActivity implements WebServiceCallback {

	private EditText mUsername;
	private EditText mPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setupActivity();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mUsername = (EditText) findViewById(R.id.loginUsername);
		mPassword = (EditText) findViewById(R.id.loginPassword);
	}

	@Override
	protected void bindContents() {
		findViewById(R.id.loginLoginButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUsername.length() == 0 || mPassword.length() == 0) {
					ActivityUtility.showShortToastMessage(LoginActivity.this, "Please fill in all required fields.");
				} else {
					new JSONRPCWebService(LoginActivity.this, null).authenticate(mUsername.getText().toString(),
							mPassword.getText().toString(), 0, DatabaseInfo.getCurrentContextName("Default"));
				}
			}
		});
		findViewById(R.id.loginCancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.loginForgetPasswordButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUsername.length() == 0) {
					ActivityUtility.showShortToastMessage(LoginActivity.this, "Please enter your e-mail address.");
				} else {
					String email = mUsername.getText().toString();
					new JSONRPCWebService(LoginActivity.this, null).forgetPassword(email, email);
				}
			}
		});
	}

	/** Login succeeded: the list holds the attendee (an empty list means a login is still running). */
	@Override
	public void webServiceCallback(int status, ArrayList<?> results) {
		if (results.isEmpty()) {
			return;
		}
		User.setUser((Attendee) results.get(0));
		User.setUserLoggedIn(true);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getIntent().getBooleanExtra("com.dralatix.applicationstart.launchSetting", false)) {
					launchDetailsActivity(new Bundle(), "SettingsDetails");
				}
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	/** The forgotten-password reply: the server's message, sent or not. */
	@Override
	public void webServiceCallback(int status, final String message, Object generic) {
		showMessage(message);
	}

	/** A refused login carries the server's message; anything else is a failed connection. */
	@Override
	public void webServiceFail(Exception e, Object generic) {
		showMessage(generic instanceof String ? (String) generic : "Login failed, please try again.");
	}

	private void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityUtility.showShortToastMessage(LoginActivity.this, message);
			}
		});
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void setRightMiddleBarButton(Context context, String description) {
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String description) {
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String description) {
	}
}
