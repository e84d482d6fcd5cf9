/*
 * A screen where the user types a game check-in code and sends it to a JSON-RPC web service as a
 * "checkin" game action. A click either shows a warning dialog for blank input, or disables the
 * field and button, swaps the button for the superclass's loadingProgressBar and sends the
 * request. Each of the three callback paths re-enables the controls and hides the indicator on the
 * UI thread. Only a failure keeps the typed code, and only a string result is shown to the user as
 * a toast.
 */
package com.dralatix.conference.gameon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class GameOnCheckInTabFragment extends QMActivity {
	
	private EditText gameCodeEditText;
	private Button checkinButton;
	
    /** Show Warning Dialog */
    private static final int DIALOG_WARNING_ENTER_TEXT = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_on_check_in);
		// setupActivity must look up the views before bindContents attaches the click listener, or
		// checkinButton would still be null there.
		setupActivity();
		styleViews();
		bindContents();
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		gameCodeEditText = (EditText) findViewById(R.id.gameCodeEditText);
		checkinButton = (Button) findViewById(R.id.checkinButton);
	}
	
	@Override
	protected void styleViews() {
		
	}
	
	@Override
	protected void bindContents() {
		checkinButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String gameCode = gameCodeEditText.getText().toString();
				// Trimming only for the check means a code of only spaces, such as "   ", shows
				// the warning, while a non-blank code is sent untrimmed.
				if (TextUtils.isEmpty(gameCode.trim()))
					showDialog(DIALOG_WARNING_ENTER_TEXT);
				else {
					WebServiceCallback webServiceCallback = new WebServiceCallback() {
						// On failure the typed code is kept so the user can correct it, and a
						// fixed invalid-code message is shown.
						public void webServiceFail(Exception ex, Object userContext) {
							// Every view change is posted through runOnUiThread, so it runs on the
							// UI thread whichever thread invokes the callback.
							runOnUiThread(new Runnable() {
								public void run() {
									ActivityUtility.showLongToastMessage(GameOnCheckInTabFragment.this, "The event code which you entered is not valid. Please try entering it in again.");
									checkinButton.setEnabled(true);
									gameCodeEditText.setEnabled(true);
									dismissLoadingProgressBar();
								}
							});
						}

						// A list result clears the field and restores the controls without any
						// message; status and list are ignored.
						public void webServiceCallback(int status, ArrayList<?> alist) {
							runOnUiThread(new Runnable() {
								public void run() {
									gameCodeEditText.setText("");
									checkinButton.setEnabled(true);
									gameCodeEditText.setEnabled(true);
									dismissLoadingProgressBar();
								}
							});
						}

						public void webServiceCallback(int status, String result, Object userContext) {
							runOnUiThread(new Runnable() {
								public void run() {
									// The server's string result is shown as is, then the field is
									// cleared for the next code.
									ActivityUtility.showLongToastMessage(GameOnCheckInTabFragment.this, result);
									gameCodeEditText.setText("");
									checkinButton.setEnabled(true);
									gameCodeEditText.setEnabled(true);
									dismissLoadingProgressBar();
								}
							});
						}
					};
					
					// Both controls stay disabled until a callback re-enables them, so the same
					// code can't be submitted again while a request is pending.
					showLoadingProgressBar();
					checkinButton.setEnabled(false);
					gameCodeEditText.setEnabled(false);
					new JSONRPCWebService(webServiceCallback, null).sendGameAction("checkin", gameCode);
				}
			}
		});
	}
	
	/**
	 * Hides the button entirely while loading; dismissLoadingProgressBar reverses both visibility
	 * changes.
	 */
	private void showLoadingProgressBar() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.VISIBLE);
				checkinButton.setVisibility(View.GONE);	
			}
		});
	}
	
	private void dismissLoadingProgressBar() {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				loadingProgressBar.setVisibility(View.INVISIBLE);
				checkinButton.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
	    	Dialog dialog;
	    	switch(id) {
		    	case DIALOG_WARNING_ENTER_TEXT:
					// The empty OK listener is enough, since an AlertDialog button dismisses the
					// dialog by itself.
					dialog = new AlertDialog.Builder(this).setTitle("Game").setMessage("Please enter a check-in code before submitting.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
			    break;
		    default:
		    		dialog = super.onCreateDialog(id);
		    	break;
	    	}
    		return dialog;
    }
    
    /**
     * The three middle bar button setters are left empty, so calls to them have no effect on this
     * screen.
     */
    @Override
    public void setRightMiddleBarButton(Context context, String button){}
    
    @Override
    public void setCenterMiddleBarButton(Context context, String button){}
    
    @Override
    public void setLeftMiddleBarButton(Context context, String button){}
    
}
