/*
 * Base list screen for attendees. onCreate installs a click listener that opens AttendeeDetails
 * with the row id under "ID", and reads the ShowImage argument into mAllowImageInRow. The default
 * binding sorts by "lastName" and shows a count and an empty message through setListAdapter. The
 * search action opens AttendeeSearchActivity. Subclasses that override bindListViewContents keep
 * their own cursor, so this class's cursor may stay null.
 */
package com.dralatix.conference.attendee;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.search.AttendeeSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

public class ParentActivity extends QMListActivity {

    private AttendeeRowCursorAdapter mAttendeeAdapter;
    private Cursor mCursor;
    
    /**
     * This is protected so that AttendeeTab can pass the same flag to its adapter.
     */
    protected boolean mAllowImageInRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onListClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                launchDetailsActivity(bundle, "AttendeeDetails");
            }
        };

        // The ShowImage argument is read through parseString, with true as the second argument.
        mAllowImageInRow = TextUtility.parseString(qComponent.getArgument("ShowImage"), true);

    }

    @Override
    public void launchSearchView() {
        Intent i = new Intent(this, AttendeeSearchActivity.class);
        // The search screen opens without the usual transition animation.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    @Override
    protected void bindListViewContents(int layout) {

        // The default sort is by "lastName"; the subclasses pass their own sort strings instead.
        mCursor = Attendee.getAttendeesListSortBy("lastName");


        super.showCursorCount(mCursor, "Attendee");
        mAttendeeAdapter = new AttendeeRowCursorAdapter(this, mCursor, layout, mListView, hasDetailsComponent("AttendeeDetails"), mAllowImageInRow);
        setListAdapter(mAttendeeAdapter, "No Attendees Found");
        mListView.setOnItemClickListener(onListClick);

    }

    @Override
    protected void bindContents() {

    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check is needed because subclasses such as AttendeeTab and AttendeesActivity2
        // override bindListViewContents and never set this field.
        if (mCursor != null) {
            mCursor.close();
        }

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
