/*
 * Checks for a database download when the screen opens and shows progress while it runs. onCreate
 * starts a DatabaseUpdateCheck that reports back to a handler. Message 0 starts an asynchronous
 * DatabaseUpdateService, and every message resets the background update reminder. The service then
 * calls back in order: updateDidBegin shows the progress dialog, updateProgress fills in its text
 * and bar on the UI thread, and updateDidFinish dismisses the dialog and finishes the activity.
 */
package com.dralatix.conference.databaseInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.database.DatabaseUpdateCheck;
import com.dralatix.quickstart.database.DatabaseUpdateService;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.utility.BackgroundDatabaseUpdateReminder;
import com.dralatix.utility.TextUtility;

public class DownloadDatabaseActivity extends QMActivity implements DatabaseUpdateService.DatabaseUpdateServiceCallback {

	/**
	 * Managed-dialog id shared by showDialog, dismissDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_DB_UPDATE = 1;
	/**
	 * Set when onCreateDialog first builds DIALOG_DB_UPDATE. updateProgress reads views from it,
	 * so it is null until updateDidBegin has shown the dialog.
	 */
	private Dialog progressDialog = null;
	private BackgroundDatabaseUpdateReminder backgroundDBUpdateReminder;

	/*
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_database);
		backgroundDBUpdateReminder = new BackgroundDatabaseUpdateReminder();
		
		Handler databaseUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Every branch overwrites this default. Only message 0, the one that starts the
            	// download, resets the reminder with interval type 1; all other messages use 2.
            	int backgroundIntervalTypeForReset = 2;
            	 switch (msg.what) {
                 case 0:
                	 backgroundIntervalTypeForReset = 1;
     	            DatabaseUpdateService db = DatabaseUpdateService.defaultService(DownloadDatabaseActivity.this, DownloadDatabaseActivity.this, 0L, DatabaseInfo.getCurrentContextName("Default"));
     	            db.startAsynchronously(true, DatabaseInfo.getCurrentContextName("Default"));
     	            break;
                 case 1:
                	 backgroundIntervalTypeForReset = 2;
                	
                     break;
                 case 2:
                	 backgroundIntervalTypeForReset = 2;
                	 break;
                 default:
                	backgroundIntervalTypeForReset = 2;
                 	break;

                }
            	backgroundDBUpdateReminder.startOrResetDBUpdateReminder(backgroundIntervalTypeForReset);
               
            }
        };
		
		 // The check delivers its outcome to databaseUpdateHandler as msg.what.
		 new DatabaseUpdateCheck(this, databaseUpdateHandler).execute(new String[]{"0", "dialogNone", "forceDownload"});

	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
	}
	
	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {
	}

	@Override
	public void setRightMiddleBarButton(Context c, String activityName) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String activityName) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String activityName) {
		
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_DB_UPDATE:
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_db_update, (ViewGroup) findViewById(R.id.dialogRoot));

			progressDialog = new AlertDialog.Builder(this).setView(layout).create();


			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case DIALOG_DB_UPDATE:
			ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.dialogProgressBar);
			// The bar runs from 0 to 100, matching the percentages updateProgress sets.
			progressBar.setMax(100);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateDidBegin() {
		// Through the managed-dialog API, onCreateDialog builds the dialog once and
		// onPrepareDialog runs before each show.
		showDialog(DIALOG_DB_UPDATE);
	}

	@Override
	public void updateDidFinish() {
		
		dismissDialog(DIALOG_DB_UPDATE);
		// The screen closes as soon as the download ends.
		this.finish();
	}

	/**
	 * A failed update leaves any shown dialog and the screen as they are.
	 */
	@Override
	public void updateDidFail(String why) {
		
	}

	@Override
	public void updateProgress(final String updateText, final int percentage, final String databaseContext) {
		// Dialog views are changed only inside a runnable posted to the UI thread.
		this.runOnUiThread(new Runnable(){
	        public void run()
	        {
	        	TextView message = (TextView)progressDialog.findViewById(R.id.dialogMessage);
	    	 	TextUtility.setText(message,updateText);
	    	 	ProgressBar pbar = (ProgressBar)progressDialog.findViewById(R.id.dialogProgressBar);
	    	 	View progressTextLayout = progressDialog.findViewById(R.id.dialogProgressTextLayout);
	    	 	TextView percentageTextView = (TextView)progressDialog.findViewById(R.id.dialogPercentage);
			    // A negative percentage hides the bar and the percent text. Otherwise the value is
			    // capped at 99: a report of 100 shows as 99%, so the bar never reads complete
			    // before updateDidFinish closes the screen.
			    if(percentage >= 0){
			    	int percentToDisplay = percentage;
			    	if(percentToDisplay >= 100){
			    		percentToDisplay =99;
			    	}
			        pbar.setProgress(percentToDisplay);
			        TextUtility.setText(percentageTextView,percentToDisplay + "%");
			        pbar.setVisibility(View.VISIBLE);
			        progressTextLayout.setVisibility(View.VISIBLE);
			    }else{
			    	pbar.setVisibility(View.GONE);
			    	progressTextLayout.setVisibility(View.GONE);
			    }
	        }
	    });

	}

}
