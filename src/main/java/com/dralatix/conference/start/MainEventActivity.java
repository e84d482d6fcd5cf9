/*
 * Runs the app's home screen: it shows the event date and location, builds the options menu, opens
 * feature components from button taps, and keeps the local conference database current. An update
 * check sends its result to a Handler, which can start DatabaseUpdateService. That service reports
 * back through the updateDid and updateProgress callbacks, which show, refresh and dismiss a
 * managed progress dialog. Components that require login go first to the ApplicationStart details
 * activity with request code 10914, and onActivityResult then opens the chosen component. The
 * backgroundDBUpdateReminder field links onResume, every update-check result and onDestroy, and
 * decides when the next automatic check is due.
 */
package com.dralatix.conference.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.VideoPlayActivity;
import com.dralatix.conference.ad.SplashBannerAds;
import com.dralatix.conference.map.InteractiveMapDownloader;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.database.DatabaseUpdateCheck;
import com.dralatix.quickstart.database.DatabaseUpdateService;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.DatabaseUpdateCheckObject;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Map;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.NestedEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BackgroundDatabaseUpdateReminder;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class MainEventActivity extends ParentActivity implements
        DatabaseUpdateService.DatabaseUpdateServiceCallback {

    private static final int GLOBAL_LOGIN = 987;

    /**
     * Id of the "Connection" error dialog; the update-check handler shows it and onCreateDialog
     * builds it.
     */
    private static final int DIALOG_DB_UPDATE_CHECK_TIMEOUT = 344;
    private static final String TAG = MainEventActivity.class.getSimpleName();
    private int nbSplash = 1;
    private TextView eventDateTextView;
    private TextView eventLocationTextView;
    private AQuery aq;
    private ImageView mImageLogoImageView;

    /**
     * Ids of menu items added at runtime in onPrepareOptionsMenu; onOptionsItemSelected routes
     * them alongside the XML items main_about and main_update.
     */
    private static final int MENU_NESTED = 16;
    private static final int MENU_SETTINGS = 32;
    private static final int MENU_LOGOUT = 48;
    /**
     * Decides in onResume whether another update check is due; it is reset after every
     * update-check result and stopped in onDestroy.
     */
    private BackgroundDatabaseUpdateReminder backgroundDBUpdateReminder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The startup check passes an empty message, so no toast appears; only the manual menu
        // check shows one.
        handleUpdateCheck();

        backgroundDBUpdateReminder = new BackgroundDatabaseUpdateReminder();

        setupActivity();
        bindContents();
        // The interactive map is fetched only when the app is configured to have one.
        if (Globals.HAS_INTERACTIVE_MAP)
            downloadInteractiveMap();

        // MySchedule is downloaded at startup only in the readOnce schedule mode.
        if (MySchedule.MYSCHEDULE_TYPE.readOnce.equals(Globals.SETTINGS_MYSCHEDULE_TYPE)) {
            downloadMySchedule();
        }

        // Gets the shared Database instance for the file name "ConferenceDB.mp3"; the MySchedule
        // callback requests the same name before saving.
        Database.getInstance(MainEventActivity.this,"ConferenceDB.mp3");
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();

        aq = new AQuery(this);
        // Setup EventDate
        eventDateTextView = (TextView) findViewById(R.id.event_date_text_view);
        // Text comes from Globals and colour from the default stylesheet, so both views follow
        // configuration rather than layout values.
        TextUtility.setText(eventDateTextView, Globals.EVENT_DATE);
		eventDateTextView.setTextColor(QMDefaultStyleSheet.getMainEventDateColor());

        // Setup Event Location
        eventLocationTextView = (TextView) findViewById(R.id.event_location_text_view);
        TextUtility.setText(eventLocationTextView, Globals.EVENT_LOCATION);
		eventLocationTextView.setTextColor(QMDefaultStyleSheet.getMainEventLocationColor());

        mImageLogoImageView = (ImageView) findViewById(R.id.mainHeaderView);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // onPrepareOptionsMenu runs each time the menu opens, so each runtime item is removed
        // before it is added again, which keeps one copy. Nested apps get only "Nested". Other
        // apps compare HOME_MENU_TYPE with the MENU_TYPE names and get "Settings", "Logout" or
        // neither.
        if (Globals.NESTED_IS_NESTED_APP) {
            menu.removeItem(MENU_NESTED);
            menu.add(0, MENU_NESTED, 0, "Nested").setIcon(R.drawable.button_add);
        } else {
            if (Globals.HOME_MENU_TYPE.equals(Globals.MENU_TYPE.setting.name())) {
                menu.removeItem(MENU_SETTINGS);
                menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(
                        R.drawable.icon_menu_preferences);
            } else if (Globals.HOME_MENU_TYPE.equals(Globals.MENU_TYPE.logout.name())) {
                menu.removeItem(MENU_LOGOUT);
                menu.add(0, MENU_LOGOUT, 0, "Logout").setIcon(
                        R.drawable.icon_menu_logout);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The Nested item goes through the same logout confirmation as the Logout item.
            case MENU_NESTED:
                logout();
                return true;
            case MENU_SETTINGS:
                showSettings();
                return true;
            case MENU_LOGOUT:
                logout();
                return true;
            case R.id.main_about:
                showInfo();
                return true;
            case R.id.main_update:
                // A manual update shows the toast from resources before the check starts.
                handleUpdateCheck(getResources().getString(
                        R.string.DB_updateCheckToast));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10914 is the request code used by both showSettings and performLogin, and only RESULT_OK
        // results are handled. A component index in the extras launches that component; in both
        // cases a fresh update check follows.
        if ((requestCode == 10914) && (resultCode == RESULT_OK)) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (extras
                        .containsKey("com.dralatix.applicationstart.componentIndex")) {
                    int componentIndex = extras.getInt(
                            "com.dralatix.applicationstart.componentIndex");
                    launchComponent(componentIndex);
                }
            }
            handleUpdateCheck();

        }
    }

    private void launchComponent(int componentIndex) {

        // The activity class is resolved at runtime from the component's className and receives
        // its index under "component_index"; if the class is not found, only a debug message
        // appears.
        QMComponent comp = Globals.components.get(componentIndex);
        try {
            Intent intent = new Intent(this, Class.forName(comp.className));
            Bundle bundle = new Bundle();
            bundle.putInt("component_index", componentIndex);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Globals.showDebugMessage(this, "Class not found exception: " + comp.className);
        }
    }

    private void showInfo() {
        // Shows the "info" literal's AndroidStr in a WebView details activity titled "About" and
        // reports the view to analytics. Nothing happens when the literal is absent.
        Literal literal = Literal.getLiteralByKey("info");
        if (null != literal) {
            String info = literal.getString("AndroidStr");
            Bundle bundle = QMWebActivity.setBundleForQMWebActivity(false, false, false,
                    false, "About", null, info);
            launchDetailsActivity(bundle, "WebView");
            QuickAnalytics.reportEvent("InfoPageView", "");
            literal.invalidate();
        }
    }

    private void showSettings() {

        /*
         * Check if the user is logged in. If they are launch the settings
         * details activity. If they are NOT, launch the login details
         * activity, asking it to open the settings afterwards.
         */
        
        if (User.getUserLoggedIn()){
            launchDetailsActivity(new Bundle(), "SettingsDetails");
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.dralatix.applicationstart.launchSetting", true);
            launchDetailsActivityForResult(this, bundle, "LoginDetails", 10914);
        }
        
    }

    private void handleUpdateCheck() {

        // Uses an empty message, so handleUpdateCheck shows no toast before checking.
        handleUpdateCheck("");
    }

    private void handleUpdateCheck(String updateToastMessage) {

        // When offline, only a toast appears; no check runs and the reminder is not reset.
        if (Globals.isOnline(this)) {
            // update the information from the database
            if (!TextUtils.isEmpty(updateToastMessage)) {
                ActivityUtility.showShortToastMessage(MainEventActivity.this,
                        updateToastMessage);

            }
            // The no-argument Handler binds to the calling thread's Looper, so check results are
            // handled on the thread that started the check.
            Handler databaseUpdateHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // The interval type passed to the reminder is 1 after an update has been
                    // started and 2 for every other outcome.
                    int backgroundIntervalTypeForReset;

                    switch (msg.what) {
                        case 0:
                            // An update is available: start downloading it
                            backgroundIntervalTypeForReset = 1;
                            // For code 0, msg.obj must be a DatabaseUpdateCheckObject. Its vintage
                            // and the current context name, with "Default" as fallback, seed the
                            // update service. The service reports back through this activity's
                            // DatabaseUpdateServiceCallback methods.
                            DatabaseUpdateCheckObject dbUpdateCheckObj = (DatabaseUpdateCheckObject) msg.obj;
                            DatabaseUpdateService.defaultService(
                                    MainEventActivity.this,
                                    MainEventActivity.this,
                                    dbUpdateCheckObj.vintage,
                                    DatabaseInfo.getCurrentContextName("Default")).start();
                            break;
                        // Code 1 shows nothing to the user and only resets the reminder with type
                        // 2.
                        case 1:
                            backgroundIntervalTypeForReset = 2;
                            break;
                        // Code 2 and any unknown code show the connection dialog.
                        case 2:
                            backgroundIntervalTypeForReset = 2;
                            showDialog(DIALOG_DB_UPDATE_CHECK_TIMEOUT);
                            break;
                        default:
                            backgroundIntervalTypeForReset = 2;
                            showDialog(DIALOG_DB_UPDATE_CHECK_TIMEOUT);
                            break;
                    }

                    // The reset runs after every branch, so each check result restarts the
                    // reminder's timing.
                    backgroundDBUpdateReminder
                            .startOrResetDBUpdateReminder(backgroundIntervalTypeForReset);
                }
            };

            // The last server update time from the Database becomes the task's first string
            // argument; the next two strings are passed to DatabaseUpdateCheck as further
            // arguments.
            String lastUpdateTimestamp = String.valueOf(Database
                    .getLastServerUpdate(this));

            new DatabaseUpdateCheck(this, databaseUpdateHandler)
                    .execute(lastUpdateTimestamp, "dialogShow", "forceUpdate");
        } else {
            ActivityUtility.showShortToastMessage(this, getResources()
                    .getString(R.string.missing_required_internet_prefix)
                    + " perform a data update");
        }
    }

    @Override
    public void onRestart() {

        // bindContents is empty in this class, so nothing is rebound on restart at present.
        super.onRestart();
        bindContents();
    }

    // Check for a database update when the reminder says it is due
    @Override
    protected void onResume() {

        super.onResume();

        // Resuming triggers a check only when the reminder says one is due, which avoids a network
        // call on every return to the screen.
        if (backgroundDBUpdateReminder.isReadyForUpdateCheck()) {
            handleUpdateCheck();
        }
    }

    /**
     * Id of the custom progress dialog that updateDidBegin shows and updateDidFinish or
     * updateDidFail dismisses.
     */
    static final private int DIALOG_DB_UPDATE = 346;

    // Back sends the task to the background; search opens the search view
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // REPEAT_COUNT == 0 : The counter for each repeated stroke
        // only takes effect if the key is physically held down
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // Sends the whole task to the background instead of finishing this activity, and
            // returns true to consume the key. Other keys return false without reaching
            // super.onKeyDown.
            moveTaskToBack(true);
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_SEARCH)) {
            Globals.showDebugMessage(this, "Search clicked");
            launchSearchView();
            return true;
        }
        return false;
    }

    /**
     * Builds a handler for the end of the splash ads. A nested app with no current context name
     * opens context selection instead of checking for updates; otherwise an update check runs.
     * Other message codes are ignored.
     */
    private Handler createFinishSplashAdHandler() {

        return new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    case SplashBannerAds.HANDLER_SPLASH_ADS_FINISHED:
                        if (Globals.NESTED_IS_NESTED_APP
                                && TextUtils.isEmpty(DatabaseInfo.getCurrentContextName(""))) {
                            //show the context selection now
                            NestedEvent.launchNested(
                                    MainEventActivity.this,
                                    "");
                        } else {
                            handleUpdateCheck();
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops the reminder when the activity is destroyed.
        backgroundDBUpdateReminder.stopDBUpdateReminder();
    }

    // Ask the user to log in before opening the component at this index
    private void performLogin(int componentIndex) {

        // The component index goes into the bundle and comes back in the result extras, so
        // onActivityResult can launch that component after a successful login.
        Bundle bundle = new Bundle();
        bundle.putInt("com.dralatix.applicationstart.componentIndex", componentIndex);
        bundle.putBoolean(QMBundleKeys.APPLICATION_START_REQUEST_FOR_LOGIN, true);

        launchDetailsActivityForResult(this, bundle, "ApplicationStart", 10914);
    }

    /**
     * Plays the video whose address is the "VideoUrl" literal's AndroidStr in VideoPlayActivity;
     * nothing happens when the literal is absent.
     */
    private void playIntroVideo() {

        // Prepare the video player to work
        Literal literal = Literal.getLiteralByKey("VideoUrl");
        if (null != literal) {

            String url = literal.getString("AndroidStr");
            literal.invalidate();

            Intent myIntent = new Intent(this, VideoPlayActivity.class);
            Bundle bundle = VideoPlayActivity.prepareBundle(url);

            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }
    }

    @Override
    protected View.OnClickListener buttonResponder() {

        // Each button's tag holds its index into Globals.components. Example: tag 3, requireLogin
        // true and no logged-in user lead to performLogin(3), and after a successful login
        // onActivityResult launches component 3.
        return new View.OnClickListener() {

            public void onClick(View v) {

                try {
                    // A null tag throws NullPointerException on unboxing, and a non-Integer tag
                    // throws ClassCastException. Both are caught below and only shown as a debug
                    // message and logged.
                    int position = (Integer) v.getTag();
                    QMComponent comp = Globals.components.get(position);
                    boolean launchComponent = false;
                    if (comp.requireLogin) {
                        if (User.getUserLoggedIn()) {
                            launchComponent = true;
                        }
                    } else {
                        launchComponent = true;
                    }

                    if (launchComponent) {
                        launchComponent(position);
                    } else {
                        performLogin(position);
                    }

                } catch (NullPointerException e) {
                    Globals.showDebugMessage(MainEventActivity.this, e.getMessage());
                    Log.d("ApplicationStart", e.getMessage());
                } catch (Exception e) {
                    Globals.showDebugMessage(MainEventActivity.this, e.getMessage());
                    Log.d("ApplicationStart", e.getMessage());
                }
            }
        };
    }

    /**
     * Both overrides are empty, so this screen binds and styles nothing beyond setupActivity.
     */
    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    /*
     * Downloads MySchedule if the user still has to download it and is logged
     * in, or if there is no authentication token.
     */
    private void downloadMySchedule() {
        // When offline, nothing is requested and the download flag is left unchanged.
        if (Globals.isOnline(this)) {
            WebServiceCallback wsCallback = new WebServiceCallback() {

                @Override
                public void webServiceFail(Exception soapFault,
                                           Object context) {

                }

                @Override
                public void webServiceCallback(int resultCode, ArrayList<?> list) {

                    // The cast expects the service to return MySchedule objects in this list.
                    @SuppressWarnings("unchecked")
                    ArrayList<MySchedule> listOfMySchedules = (ArrayList<MySchedule>) list;
                    // An empty result leaves the should-download flag set.
                    if (!listOfMySchedules.isEmpty()) {
                        // Each row is saved on its own, so a failing save is printed and the
                        // remaining rows are still stored.
                        Database.getInstance(Globals.context,"ConferenceDB.mp3");
                        for (MySchedule mySchedule : listOfMySchedules) {
                            try {
                                mySchedule.save();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The download flag is cleared only in readOnce mode, so other modes keep
                        // requesting the schedule.
                        if (MySchedule.MYSCHEDULE_TYPE.readOnce.equals(Globals.SETTINGS_MYSCHEDULE_TYPE)) {
                            User.setUserShouldDownloadMySchedule(false);
                        }
                    }
                }

                @Override
                public void webServiceCallback(int resultCode, String returnStr, Object object) {

                }
            };

            // The schedule is requested when the user still needs it and is logged in for the
            // current context, or when there is no authentication token. Example: a token present
            // and the flag cleared means no request.
            if ((User.getUserShouldDownloadMySchedule() && User
                    .getUserLoggedIn(DatabaseInfo
                            .getCurrentContextName("Default")))
                    || TextUtils.isEmpty(User.getUserAuthenticationToken())) {
                JSONRPCWebService ws = new JSONRPCWebService(wsCallback, null);
                ws.getMySchedule();
            }
        }
    }

    private void downloadInteractiveMap() {
        // Only the first map row is used. An empty cursor is closed and nothing is downloaded. The
        // map is invalidated only when the downloader reports that no download is needed;
        // otherwise it is handed to the downloader.
        Cursor cursorMap = Map.getAllMap();
        if(cursorMap.getCount() == 0){
            cursorMap.close();
        } else {
            cursorMap.moveToFirst();
            Map map = new Map(cursorMap);
            InteractiveMapDownloader mapDownloader = new InteractiveMapDownloader(this,
                    new Handler());
            if(mapDownloader.shouldDownloadMap()){
                mapDownloader.downloadInteractiveMap(map);
            }else{
                map.invalidate();
            }
        }

    }

    // Database Update Stuff

    @Override
    public void updateDidBegin() {

        // The first time this id is shown, onCreateDialog builds the dialog and sets
        // progressDialog, which updateProgress relies on.
        showDialog(DIALOG_DB_UPDATE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog;

        switch (id) {
            // The OK button has an empty listener, so pressing it only closes the dialog.
            case DIALOG_DB_UPDATE_CHECK_TIMEOUT:
                // Connection Dialog
                dialog = new AlertDialog.Builder(this)
                        .setTitle("Connection")
                        .setMessage(
                                "Access to the data could not be established. Please try again later.")
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {

                                    }
                                }).create();
                break;

            case DIALOG_DB_UPDATE:
                // Update Dialog
                LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = li.inflate(R.layout.dialog_db_update,
                        (ViewGroup) findViewById(R.id.dialogRoot));

                progressDialog = new AlertDialog.Builder(this).setView(layout)
                        .create();

                dialog = progressDialog;
                break;

            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        super.onPrepareDialog(id, dialog);

        switch (id) {
            // The bar's maximum is set to 100 before each showing, matching the percentages sent
            // to updateProgress.
            case DIALOG_DB_UPDATE:
                ((ProgressBar) dialog.findViewById(R.id.dialogProgressBar))
                        .setMax(100);
                break;
            default:
                // do nothing
        }
    }

    @Override
    public void updateDidFail(String errorMessage) {

        // Dismiss dialog
        dismissDialog(DIALOG_DB_UPDATE);

        String message = getResources().getString(R.string.dbUpdateFailMessage);
        Toast.makeText(MainEventActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateDidFinish() {

        dismissDialog(DIALOG_DB_UPDATE);

        String message = getResources().getString(R.string.dbUpdateSuccessMessage);
        Toast.makeText(MainEventActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    // Progress Dialog Updating
    private Dialog progressDialog = null;

    @Override
    public void updateProgress(final String updateText,
                               final int percentage, final String dbContext) {

        // The views are changed inside runOnUiThread, so they are touched on the UI thread
        // whichever thread the service calls from.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                TextView messageTextView = (TextView) progressDialog
                        .findViewById(R.id.dialogMessage);
                TextUtility.setText(messageTextView, updateText);
                ProgressBar progressBar = (ProgressBar) progressDialog
                        .findViewById(R.id.dialogProgressBar);
                View progressTextLayout = progressDialog
                        .findViewById(R.id.dialogProgressTextLayout);
                TextView percentageTextView = (TextView) progressDialog
                        .findViewById(R.id.dialogPercentage);

                // A negative percentage hides the bar and the percent text. Other values are
                // capped at 99, so the bar never reads 100% while open: 42 shows "42%", and 100 or
                // 150 shows "99%". updateDidFinish then dismisses the dialog.
                if (percentage >= 0) {
                    int percentToDisplay = percentage;
                    if (percentToDisplay >= 100) {
                        percentToDisplay = 99;
                    }
                    progressBar.setProgress(percentToDisplay);
                    TextUtility.setText(percentageTextView,
                            String.valueOf(percentToDisplay) + "%");
                    progressBar.setVisibility(View.VISIBLE);
                    progressTextLayout.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressTextLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void logout() {
        // The Logout button logs the user out and opens ApplicationStart with
        // FLAG_ACTIVITY_CLEAR_TOP. Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Logout")
                .setMessage(
                        "Are you sure you you want to logout? (Note: You need an internet connection to login again)")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User.logout(MainEventActivity.this);
                        launchDetailsActivity(new Bundle(), "ApplicationStart", Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }
}
