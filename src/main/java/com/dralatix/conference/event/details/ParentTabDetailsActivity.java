/*
 * Shows one event's details in a tabbed screen and lets the user add it to or remove it from My
 * Schedule. onCreate loads mEvent from the "ID" extra, setupActivity finds the header views, and
 * setTabs builds one tab per configured QMTab, each launching its own activity with the same event
 * id, then hides tabs whose model returns no rows. The right bar button opens a confirmation
 * dialog whose "Yes" calls addRemoveToMySchedule, which either goes through the web service (CMS
 * mode, online only) or writes the local record directly. The button is re-derived from the local
 * MySchedule record in onResume, in the web callbacks and after a successful login, and mEvent is
 * invalidated in onDestroy.
 */
package com.dralatix.conference.event.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ParentTabDetailsActivity extends QMTabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; the login alert id can also be shown
	 * from isLoginRequiredForMySchedule.
	 */
	protected static final int DIALOG_ADD_TO_MY_SCHEDULE = 233;
	protected static final int DIALOG_REMOVE_FROM_MY_SCHEDULE = 234;
	protected static final int DIALOG_LOGIN_ALERT = 235;
	protected Event mEvent;
	protected TextView mTitleTextView;
	protected TextView mTimeTextView;
	protected TextView mTimeLabelTextView;
	protected TextView mDateTextView;
	protected TextView mDateLabelTextView;
	protected TextView mLocationTextView;
	protected TextView mLocationLabelTextView;
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry a long "ID" extra; setTabs passes the same key on to
		// each tab with the event's "_id".
		long _id = getIntent().getExtras().getLong("ID");
		mEvent = new Event(_id);
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		
        mTabHost = super.getTabHost();
        mTabWidget = super.getTabWidget();
		
		mTitleTextView = (TextView) findViewById(R.id.eventDetailsTitle);
		mDateTextView = (TextView) findViewById(R.id.eventDetailsDate);
		mDateLabelTextView = (TextView) findViewById(R.id.eventDetailsDateLabel);
		mTimeTextView = (TextView) findViewById(R.id.eventDetailsTime);
		mTimeLabelTextView = (TextView) findViewById(R.id.eventDetailsTimeLabel);
		mLocationLabelTextView = (TextView) findViewById(R.id.eventDetailsLocationLabel);
		mLocationTextView = (TextView) findViewById(R.id.eventDetailsLocation);
	}

	/**
	 * Title gets the primary color, bold and the default size plus 2; every other header view gets
	 * the secondary color, the default size and a normal typeface.
	 */
	protected void styleViews() {
		mTitleTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		mTimeTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		mTimeLabelTextView
				.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		mDateTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		mDateLabelTextView
				.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		mLocationLabelTextView.setTextColor(QMDefaultStyleSheet
				.getSecondaryColor());
		mLocationTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextSize(mTitleTextView,
				QMDefaultStyleSheet.getDefaultTextSize() + 2.0F);
		TextUtility.setTextSize(mTimeTextView,
				QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mTimeLabelTextView,
				QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mDateTextView,
				QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mDateLabelTextView,
				QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mLocationLabelTextView,
				QMDefaultStyleSheet.getDefaultTextSize());
		TextUtility.setTextSize(mLocationTextView,
				QMDefaultStyleSheet.getDefaultTextSize());
		mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTimeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mTimeLabelTextView
				.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mDateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mDateLabelTextView
				.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mLocationLabelTextView.setTypeface(Typeface
				.defaultFromStyle(Typeface.NORMAL));
		mLocationTextView.setTypeface(Typeface
				.defaultFromStyle(Typeface.NORMAL));

	}

	/**
	 * Both the date and the start of the time range come from startTime, so an event ending on a
	 * later day still shows only its start date; the time line reads like "9:05 AM - 10:30 AM".
	 */
	protected void bindContents() {
		String startTimeString = DateTimeExtensions.formatTime(
				mEvent.getLong("startTime"), "h:mm a");
		String endTimeString = DateTimeExtensions.formatTime(
				mEvent.getLong("endTime"), "h:mm a");

		TextUtility.setText(mTitleTextView, mEvent.getString("title"));
		TextUtility
				.setText(
						mDateTextView,
						DateTimeExtensions.formatTime(mEvent.getLong("startTime"), "EEEE, MMM d yyyy"));
		TextUtility.setText(mTimeTextView, startTimeString + " - "
				+ endTimeString);
		TextUtility.setText(mLocationTextView,
				Event.getEventLocationWithVenue(mEvent));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A button already hidden is left hidden. Both setters make it visible again, so the
		// read-only check below must run after them to keep it hidden in that mode.
		if (rightMiddleBarButton.getVisibility() != View.GONE) {
			if (eventIsInMySchedule()) {
				setRightBarButtonToRemoveFromMySchedule();
			} else {
				setRightBarButtonToAddToMySchedule();
			}
		}

		if(Globals.SETTINGS_MYSCHEDULE_TYPE.equals(MySchedule.MYSCHEDULE_TYPE.readOnly)) {
			rightMiddleBarButton.setVisibility(View.GONE);
		}
	
	}

    @SuppressWarnings("rawtypes")                 
    @Override
	protected void setTabs() {
        // Tab i gets tag "tag" + i. hideTab later uses the same index i as the tab widget child
        // index, so the order of qComponent.tabs must match the order tabs were added.
        int size = qComponent.tabs.size();

        for (int i = 0; i < size; i++) {    
            QMTab aTab = qComponent.tabs.get(i);
            TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);

            String drawableName = aTab.icon;
            // getIdentifier returns 0 when no drawable has that name; if building the indicator
            // still throws NotFoundException, it is rebuilt with 0.
            int indicatorDrawable = getResources().getIdentifier(
                    drawableName, "drawable", getPackageName());


            try{
                aSpec.setIndicator(buildIndicator(aTab.title, indicatorDrawable));
            }catch (Resources.NotFoundException e){
                aSpec.setIndicator(buildIndicator(aTab.title, 0));
            }

            try {
                // aTab.argument must be a fully qualified activity class name; if the class can't
                // be loaded, a debug message is shown and the tab is not added.
                Class classToLoad = Class.forName(aTab.argument);
                Intent intent = new Intent(this, classToLoad);
                Bundle b = new Bundle();
                b.putInt("component_index", getComponentIndex());
                b.putLong("ID", mEvent.getLong("_id"));
                intent.putExtras(b);
                aSpec.setContent(intent);
                mTabHost.addTab(aSpec);
            } catch (ClassNotFoundException e) {
                Globals.showDebugMessage(this, "ClassNotFoundException - "+aTab.argument + "Failed to load class from xml");
            }
        }
        mTabHost.setOnTabChangedListener(this);
        hideTab();
    }
	
	// Hides each tab whose model class has no content for this event
	@SuppressWarnings("rawtypes")
	protected void hideTab() {
		String eventId = mEvent.getString("eventId");
		int size = qComponent.tabs.size();
		for (int i = 0; i < size; i++) {
			QMTab aTab = qComponent.tabs.get(i);
			// Derives a model class name from the tab's activity class. For example,
			// "com.dralatix.conference.speakers.SpeakerListActivity" becomes "speakers", then
			// "Speakers", and is loaded as "com.dralatix.quickstart.model.Speakers".
			String modelName = aTab.argument.replace("com.dralatix.conference.", "");
			// Keeps only the first package segment after the prefix; if the name has no dot, the
			// whole remainder is kept.
			for(int j = 1; j < modelName.length(); j++) {
				if(modelName.subSequence(j-1, j).equals(".")) {
					modelName = modelName.substring(0, j-1);
					break;
				}
			}
			// Only the first letter stays upper case, so a segment written "mySchedule" would be
			// looked up as "Myschedule".
			modelName = modelName.substring(0, 1).toUpperCase() + modelName.substring(1, modelName.length()).toLowerCase();
			if(modelName.equals("Survey")) {
				modelName = "SurveyTemplateEventLink";
			}
			try {
				String className = "com.dralatix.quickstart.model."+modelName;
				Class modelClass = Class.forName(className);
				// The model class needs a public no-argument constructor and a public
				// getFragmentContent(String) returning a Cursor. Any reflection failure is only
				// printed, and that tab stays visible.
				Object mObject = modelClass.getConstructor().newInstance();
				Method method = mObject.getClass().getMethod("getFragmentContent", String.class);
				Cursor mCursor = (Cursor) method.invoke(mObject, eventId);
					// A null or empty cursor hides the tab's indicator. The cursor is closed only
					// after its count has been read.
					if(mCursor == null || mCursor.getCount() == 0) {
						mTabHost.getTabWidget().getChildAt(i).setVisibility(View.GONE);
					}
					if (mCursor != null) {
						mCursor.close();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	/**
	 * Registered in setTabs but does nothing on a tab switch.
	 */
	@Override
	public void onTabChanged(String tabId) {
	}

	/**
	 * Both setters hide the progress bar and show the button again, which ends the
	 * "Synchronizing..." state started in addRemoveToMySchedule.
	 */
	protected void setRightBarButtonToAddToMySchedule() {
		rightMiddleBarButton.setOnClickListener(addToMyScheduleOnClickListener);
		rightMiddleBarButton.setBackgroundResource(R.drawable.button_add);
		loadingProgressBar.setVisibility(View.GONE);
		rightMiddleBarButton.setVisibility(View.VISIBLE);
	}

	protected void setRightBarButtonToRemoveFromMySchedule() {
		rightMiddleBarButton
				.setOnClickListener(removeFromMyScheduleOnClickListener);
		rightMiddleBarButton.setBackgroundResource(R.drawable.button_remove);
		loadingProgressBar.setVisibility(View.GONE);
		rightMiddleBarButton.setVisibility(View.VISIBLE);
	}

	/**
	 * On success, the local record decides which way the server call went. If the event is still
	 * stored locally it was a remove, so the record is inactivated and the button switches to add;
	 * otherwise a record is created. Button changes are posted to the UI thread, while the local
	 * write runs on the callback's own thread.
	 */
	protected WebServiceCallback myScheduleWebserviceCallback = new WebServiceCallback() {

		@Override
		public void webServiceCallback(int statusCode, String responseString,
				Object genericObject) {

			if (eventIsInMySchedule()) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setRightBarButtonToAddToMySchedule();
					}
				});
				removeFromMySchedule();
			} else {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setRightBarButtonToRemoveFromMySchedule();
					}
				});
				addToMySchedule();
			}
		}

		// A failed call leaves the local record as it was, so the button is simply restored to
		// match it.
		@Override
		public void webServiceFail(Exception error, Object genericObject) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (eventIsInMySchedule()) {
						setRightBarButtonToRemoveFromMySchedule();
					} else {
						setRightBarButtonToAddToMySchedule();
					}
				}
			});
		}

		// The list form of the callback ignores its list and is treated as a success with status
		// 200.
		@Override
		public void webServiceCallback(int statusCode,
				ArrayList<?> myScheduleEventIds) {
			webServiceCallback(200,
					"", "");
		}
	};

	protected View.OnClickListener addToMyScheduleOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// When login is needed, isLoginRequiredForMySchedule has already shown the login
			// dialog, so the confirmation is skipped.
			if (!isLoginRequiredForMySchedule()) {
				showDialog(DIALOG_ADD_TO_MY_SCHEDULE);
			}
		}
	};

	protected View.OnClickListener removeFromMyScheduleOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (!isLoginRequiredForMySchedule()) {
				showDialog(DIALOG_REMOVE_FROM_MY_SCHEDULE);
			}
		}
	};
		
	/**
	 * Both confirmation dialogs call this, and the direction comes from eventIsInMySchedule, not
	 * from which dialog was used. In CMS mode the local record changes only in the web callback.
	 * In local mode the store and the button change at once. If neither mode is set, nothing
	 * happens.
	 */
	private void addRemoveToMySchedule() {
		
		if (MySchedule.isMyScheduleViaCMS()) {
			if(Globals.isOnline(this)){
				JSONRPCWebService ws = new JSONRPCWebService(myScheduleWebserviceCallback, null);
				// Sends the eventId and the current context name, with "Default" as the fallback
				// passed in.
				if (eventIsInMySchedule()) {
					ws.removeFromMySchedule(mEvent.getString("eventId"), DatabaseInfo.getCurrentContextName("Default"));
		
				} else
					ws.addToMySchedule(mEvent.getString("eventId"), DatabaseInfo.getCurrentContextName("Default"));
		
					// These three lines run after either the add or the remove call. The button
					// stays hidden until a callback restores it.
					loadingProgressBar.setVisibility(View.VISIBLE);
					rightMiddleBarButton.setVisibility(View.GONE);
					ActivityUtility.showShortToastMessage(ParentTabDetailsActivity.this, "Synchronizing...");
			} else {
				ActivityUtility.showShortToastMessage(ParentTabDetailsActivity.this, getResources().getString(R.string.missing_required_internet_prefix)+ " add to My Agenda");
			}
		} else if (MySchedule.isMyScheduleLocal()) {
			if (eventIsInMySchedule()) {
				removeFromMySchedule();
				setRightBarButtonToAddToMySchedule();
			} else {
				addToMySchedule();
				setRightBarButtonToRemoveFromMySchedule();
			}
		}
	}

	/**
	 * Creates a record linking the event to the user's attendee id; any exception is swallowed
	 * without a message.
	 */
	protected void addToMySchedule() {
		try {
			MySchedule ms = new MySchedule();
			ms = ms.create(mEvent, User.getUserAttendeeId());
			ms.save();
		} catch (Exception ex) {

		}
	}

	/**
	 * Looks the record up by eventId and attendee id and inactivates it; a failure shows a debug
	 * toast and is logged.
	 */
	protected void removeFromMySchedule() {
		try {
			MySchedule ms = new MySchedule(mEvent.getString("eventId"), User.getUserAttendeeId());
			ms.inactivate();
		} catch (Exception e) {
			Globals.showDebugMessage(this, e.getMessage(), Toast.LENGTH_SHORT);
			Log.e("Failed to add to MySchedule: ", e.getMessage());
		}
	}

	@Override
	protected String getDetailId() {
		return mEvent != null ? mEvent.getString("eventId") : super
				.getDetailId();
	}

	/**
	 * Presence is judged by whether the loaded record has a non-empty eventId. The record is
	 * invalidated once read, and any exception yields false.
	 */
	protected boolean eventIsInMySchedule() {
		boolean isInSchedule = false;
		try {
			MySchedule mMySchedule = new MySchedule(mEvent.getString("eventId"), User.getUserAttendeeId());
			String eventId = mMySchedule.getString("eventId");
			mMySchedule.invalidate();

			if (TextUtils.isEmpty(eventId) == false)
				isInSchedule = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isInSchedule;
	}

	/**
	 * Uses the same lookup as eventIsInMySchedule to choose the button state; both parameters are
	 * ignored.
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String viewIdentifierToShow) {
		MySchedule mMySchedule = new MySchedule(mEvent.getString("eventId"), User.getUserAttendeeId());
		String eventId = mMySchedule.getString("eventId");
		if (TextUtils.isEmpty(eventId)) {
			setRightBarButtonToAddToMySchedule();
		} else {
			setRightBarButtonToRemoveFromMySchedule();
		}
	}

	/**
	 * Opens the notes listing for this event, passing its "_id" parsed from a string, the given
	 * title and the EVENT_TYPE note type.
	 */
	@Override
	public void setCenterMiddleBarButton(Context c, String viewIdentifierToShow) {
		Bundle bundle = new Bundle();
		bundle.putLong("ID",
				Long.parseLong(mEvent.getString("_id")));
		bundle.putString("activity_title", viewIdentifierToShow);
		bundle.putString("myNotesObjectType",
				MyNote.FROM_TYPE.EVENT_TYPE.name());
		launchDetailsActivity(bundle, "MyNotesListing");
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String viewIdentifierToShow) {
		// not typically need, override when necessary

	}
	
	protected boolean isLoginRequiredForMySchedule() {
		boolean isLoginRequired = false;
		// Login is required only when My Schedule goes through the CMS and no user is logged in;
		// local mode never asks.
		if (MySchedule.isMyScheduleViaCMS() && (!User.getUserLoggedIn())) {
			showDialog(DIALOG_LOGIN_ALERT);
			isLoginRequired = true;
		}
		return isLoginRequired;
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_LOGIN_ALERT: {
				dialog = new AlertDialog.Builder(this)
						.setMessage(
								"You must be logged in to use My Schedule. Would you like to login now?")
						.setCancelable(false)
						.setTitle("Login Required")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface _dialog, int id) {
										Bundle bundle = new Bundle();
										bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);
										// Request code 10914 is the one onActivityResult checks
										// before refreshing the button.
										launchDetailsActivityForResult(ParentTabDetailsActivity.this,bundle, "LoginDetails", 10914);
									}
								})
						.setNegativeButton("Later",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								}).create();
				break;
			}

			// Neither confirmation dialog can be dismissed with the back key. "Yes" hands off to
			// addRemoveToMySchedule, and "No" cancels.
			case DIALOG_ADD_TO_MY_SCHEDULE: {
				dialog = new AlertDialog.Builder(this)
						.setMessage(TextUtility.getTextFromResource(this, R.string.MySchedule_addToMyScheduleMessage))
								.setCancelable(false)
								.setTitle("Add to Schedule")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface _dialog, int id) {
												addRemoveToMySchedule();
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										}).create();
				break;
			}
			case DIALOG_REMOVE_FROM_MY_SCHEDULE: {
				dialog = new AlertDialog.Builder(this)
						.setMessage(TextUtility.getTextFromResource(this, R.string.MySchedule_RemoveFromMyScheduleMessage))
								.setCancelable(false)
								.setTitle("Remove from Schedule")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface _dialog, int id) {
												addRemoveToMySchedule();
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										}).create();
					break;
			}
			default: {
				dialog = super.onCreateDialog(id);
				break;
			}
		}
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login, the button is rebuilt from the local schedule record.
		if(requestCode == 10914){
			if (resultCode == RESULT_OK) {
				setRightMiddleBarButton(this, "");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// mEvent is released before the superclass teardown runs.
		mEvent.invalidate();
		super.onDestroy();
	}


}
