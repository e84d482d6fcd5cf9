/*
 * Shows a login form with buttons to log in, cancel, or request a forgotten password, and runs the
 * network calls off the UI thread. The login and forgotten-password buttons first check that the
 * needed fields are filled, then start an AsyncTask that shows a progress dialog, sends an HTTP
 * request in the background and reports the outcome through the dialog title. A login response
 * that is not null closes the dialog and is handed to the LoginListener together with the class
 * given at construction.
 */
package com.dralatix.conference.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.conference.redhat.summit2012.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

@Deprecated
public class LoginDialog extends Dialog {

	/**
	 * Called on the UI thread from LoginCheck.onPostExecute, and only when a response body was
	 * received.
	 */
	private LoginListener loginListener;
	private Context context;
	/**
	 * The dialog only stores this value and hands it back unchanged through loginSucceeded.
	 */
	private Class<?> className;
	
	protected LoginDialog(Context context, LoginListener loginListener, Class<?> className) {
		super(context);
		this.loginListener = loginListener;
		this.context = context;
		this.className = className;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.login);
	    setTitle("Please login");
	    
	    // findViewById finds these buttons only after setContentView has inflated the layout, so
	    // this wiring must follow that call.
	    Button loginButton = (Button) findViewById(R.id.loginLoginButton);
	    loginButton.setOnClickListener(new OnLoginListener());
	    
	    Button cancelButton = (Button) findViewById(R.id.loginCancelButton);
	    cancelButton.setOnClickListener(new CancelListener());
	    
	    Button forgetPassword = (Button) findViewById(R.id.loginForgetPasswordButton);
	    forgetPassword.setOnClickListener(new OnForgetPasswordListener());
	}
	
	public interface LoginListener {
		/**
		 * userId receives the raw response body returned by the login request.
		 */
		public void loginSucceeded(String userId, Class<?> className);
	}
	
	private class CancelListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}
	
	private class OnLoginListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			EditText username = (EditText) findViewById(R.id.loginUsername);
			EditText password = (EditText) findViewById(R.id.loginPassword);
			
			// If either field is empty, the title turns into the error text and no request is
			// started.
			if (password.length() == 0 || username.length() == 0) {
				setTitle("Please fill in all required fields.");
			} else {
				// An AsyncTask instance can be executed only once, so each click builds a new
				// LoginCheck; its doInBackground reads only params[0], as the GET URL.
				new LoginCheck(context).execute(new String[] {
						"",
						null });
			}
		}
	}
	
	private class OnForgetPasswordListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			EditText username = (EditText) findViewById(R.id.loginUsername);
			
			// Only the username is required here; the password field is not checked.
			if (username.length() == 0) {
				setTitle("Please enter your username.");
			} else {
                String forgetPasswordURL = "";

                // params[0] is the POST target and params[1] the username; the trailing null is
                // never read.
                new ForgetPasswordRequest(context).execute(new String[] {
						forgetPasswordURL,
						username.getText().toString(),
						null });
			}
		}
	}
	
    /**
     * Posts the application key and username and reports the result in the dialog title: "Request
     * sent." when a body came back, "Error." otherwise.
     */
    public class ForgetPasswordRequest extends AsyncTask<String, String, String> {
        
		private Context ctx;
        private HttpClient client = null;
        private ProgressDialog progressDialog;

        public ForgetPasswordRequest(Context context) {
            this.ctx = context;
            this.client = new DefaultHttpClient();
        }
        
        /**
         * The body is the application key and the username, each ending in a newline, followed by
         * one blank line. BasicResponseHandler returns the body only for a status below 300 and
         * throws otherwise, so retVal stays null on any error status or failure.
         */
        protected String doInBackground(String... params) {
            final String url = params[0];
            final String username = params[1];

            HttpPost httpPost = new HttpPost(url);
            // The key is read through the outer dialog's context field rather than ctx.
            String applicationKey = context.getString(R.string.ApplicationKey);
            String stringEntity = String.format("%s\n%s\n\n", 
            		applicationKey, username);
            
            String retVal = null;

            try {
                StringEntity se = new StringEntity(stringEntity);
                httpPost.setEntity(se);
                ResponseHandler<String> handler = new BasicResponseHandler();
                retVal = client.execute(httpPost, handler);

                Log.i("LoginCheck", retVal);
            } catch (UnsupportedEncodingException ex) {
                Log.e("Forget Password", "Exception in encoding url", ex);

            } catch (Throwable x) {
                Log.e("Forget Password", "Exception in sending request to web service", x);
            }
            return retVal;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog is already
            // visible when the request starts.
            progressDialog = ProgressDialog.show(ctx, null, "Sending...", true);
        }

        @Override
        protected void onPostExecute(String retVal) {
            progressDialog.dismiss();
            Log.i("Forget Password", "...Done");

            if (retVal == null) {
                setTitle("Error.");
            } else {
                setTitle("Request sent.");
            }
        }
    }
	
	public class LoginCheck extends AsyncTask<String, String, String> {
        
		private Context ctx;
        private HttpClient client = null;
        private ProgressDialog progressDialog;

        public LoginCheck(Context context) {
            this.ctx = context;
            this.client = new DefaultHttpClient();
        }
        
        /**
         * Sends a GET to params[0] and returns the response body, or null if the request throws or
         * the status is 300 or higher.
         */
        protected String doInBackground(String... params) {
            final String url = params[0];

            HttpGet httpGet = new HttpGet(url);
            String retVal = null;

            try {
                ResponseHandler<String> handler = new BasicResponseHandler();
                retVal = client.execute(httpGet, handler);
                Log.i("LoginCheck", retVal);
            } catch (Throwable x) {
                Log.e("LoginCheck", "Exception in sending request to web service", x);
            }
            
            return retVal;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ctx, null, "Sending...", true);
        }

        protected void onPostExecute(String retVal) {
            progressDialog.dismiss();
            Log.i("LOGGER", "...Done");

            // A null result means the request failed in some way; any non-null body counts as a
            // successful login.
            if (retVal == null) {                
                setTitle("Invalid username or password.");
            } else {
                setTitle("Login succeeded.");
                // The dialog is dismissed before the listener is notified, so the listener sees
                // the dialog already closed.
                dismiss();
                loginListener.loginSucceeded(retVal, className);
            }
        }
    }
}
