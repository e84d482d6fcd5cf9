/*
 * Shows the signed-in attendee's personal schedule as a list of entries grouped under date
 * headers, built from rows in the local store. onCreate sets the layout, finds the progress bar,
 * then, only when the user is flagged for it, asks a JSON-RPC web service for the schedule. On a
 * 200 status with a non-empty result, the callback saves each returned entry and rebinds the list
 * through runOnUiThread. bindListViewContents reopens the cursor, picks the background and list
 * visibility, and rebuilds mSchedules and the header adapter. The long-press menu reads mSchedules
 * by the same position the adapter shows.
 */
package com.dralatix.conference.event.myschedule;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.dralatix.conference.event.ParentActivity;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class MyScheduleActivity extends ParentActivity {

    /**
     * Passed as the label to manageCursor and showCursorCount.
     */
    private static final String TAG = MyScheduleActivity.class.getSimpleName();
    protected ProgressBar loadingProgressBar;
    /**
     * Date-grouped list with header entries mixed in; list positions index straight into it, which
     * onContextItemSelected relies on.
     */
    private ArrayList<MySchedule> mSchedules;
    private MyScheduleHeaderRowAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        setupActivity();

        // Issues the request only when the user's download flag is set; the callback does the
        // saving and rebinding.
        getMyScheduleFromWebservice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRowContentView(R.layout.events_row);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // Must run before getMyScheduleFromWebservice, because showing and hiding the bar
        // dereferences this field.
        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
    }

    @Override
    protected void bindListViewContents(int list_row_id) {

        // Each rebind, such as one from the web-service callback or from refresh, replaces the
        // cursor, so the previous one is closed first.
        if (mCursor != null) {
            mCursor.close();
        }

        mCursor = MySchedule.getMySchedules(User.getUserAttendeeId());
        manageCursor(mCursor, TAG);

        super.showCursorCount(mCursor, TAG);

        // With no rows, a fixed placeholder background shows and the list is hidden; otherwise the
        // background is looked up by the name in the component config, and getIdentifier yields 0
        // when no drawable has that name.
        if (mCursor.getCount() == 0) {
            setBackground(R.drawable.bg_my_schedule);
            mListView.setVisibility(View.GONE);
        } else {
            int bgRes = getResources()
                    .getIdentifier(
                    qComponent.background,
                            "drawable", getPackageName());
            setBackground(bgRes);
            mListView.setVisibility(View.VISIBLE);
        }

        try {
            // Groups rows on the "date" column and inserts headers; if the field is missing, the
            // method returns before building an adapter, so the list keeps whatever adapter it
            // had.
            mSchedules = MySchedule.getMySchedulesAndHeaders(mCursor, "date", -1);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        mAdapter = new MyScheduleHeaderRowAdapter(this, R.layout.events_row,
                R.layout.list_view_header, mSchedules, true, MySchedule.class, mListView);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onListClick);

        // Long-press removal is offered only when the schedule is configured as deletable.
        if (MySchedule.isMyScheduleDeletable()) {
            mListView.setLongClickable(true);
            registerForContextMenu(mListView);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Adds the removal entry only for menus raised on the schedule list.
        if (v.getId() == mListView.getId()) {
            menu.setHeaderTitle("Edit");
            menu.add(TextUtility.getTextFromResource(this, R.string.MySchedule_removeScheduleWarning));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The menu position maps to mSchedules because the adapter was built from that same list,
        // headers included.
        MySchedule mySchedule = mSchedules.get(info.position);
        // In local mode the entry is inactivated and the list is rebuilt by refresh; the CMS
        // branch takes no action. Either way, true marks the selection as handled.
        if (MySchedule.isMyScheduleLocal()) {
            try {
                mySchedule.inactivate();
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MySchedule.isMyScheduleViaCMS()) {

        }
        return true;
    }

    /**
     * Handles the schedule download; the progress bar is hidden after both the list and the
     * failure outcomes.
     */
    WebServiceCallback myScheduleGetWebserviceCallback = new WebServiceCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void webServiceCallback(int statusCode, ArrayList<?> result) {
            if (statusCode == 200) {
                if (!result.isEmpty()) {
                    // Unchecked cast: assumes this request returns MySchedule objects.
                    ArrayList<MySchedule> listOfMySchedules = (ArrayList<MySchedule>) result;
                    if (!listOfMySchedules.isEmpty()) {
                        for (MySchedule mySchedule : listOfMySchedules) {
                            try {
                                // Each save has its own try, so one failing entry does not stop
                                // the rest from being stored.
                                mySchedule.save();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Rebinding touches views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindListViewContents(getRowLayout());
                        }
                    });
                    // Only in readOnce mode is the flag cleared, so later launches skip the
                    // download; in other modes it runs on every create.
                    if(MySchedule.MYSCHEDULE_TYPE.readOnce.equals(Globals.SETTINGS_MYSCHEDULE_TYPE)) {
                        User.setUserShouldDownloadMySchedule(false);
                    }
                }

            } else {
                ActivityUtility.showShortToastMessage(MyScheduleActivity.this,"Was unable to retrieve your Schedule. Please try again later.");
            }
            hideLoadingProgressBar();
        }

        @Override
        public void webServiceCallback(int statusCode, String result, Object clazz) {
        }

        @Override
        public void webServiceFail(Exception ex, Object clazz) {
            hideLoadingProgressBar();
        }
    };

    /**
     * The bar is shown right after the request is issued and hidden by the callback.
     */
    private void getMyScheduleFromWebservice() {
        if(User.getUserShouldDownloadMySchedule()){
            JSONRPCWebService ws = new JSONRPCWebService(myScheduleGetWebserviceCallback, null);
            ws.getMySchedule();
            showLoadingProgressBar();
        }
    }

    /**
     * Routed through runOnUiThread so it can be called from the web-service callback whatever
     * thread that runs on.
     */
    private void showLoadingProgressBar(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideLoadingProgressBar(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the bar's layout space, so the list does not shift when it
                // hides.
                loadingProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
