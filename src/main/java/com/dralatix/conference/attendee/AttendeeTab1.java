/*
 * Lists attendees for a tab using the messaging row layout. The sort order is chosen from the
 * component's "SortBy" argument instead of the tab argument. The list is bound in onCreate, the
 * header bar is hidden, and the cursor this class opens is closed in onDestroy.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter1;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeTab1 extends ParentActivity {

    private Cursor mCursor;
    private AttendeeRowCursorAdapter1 mAttendeeAdapter;
    private String mTabArgument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.attendees);
        mTabArgument = this.getIntent().getExtras().getString("componentArgument");
        
        setupActivity();

        bindListViewContents(R.layout.attendees_row_with_messaging);

        // The header bar is hidden after binding because the enclosing tab screen supplies its
        // own.
        findViewById(R.id.headerBarLayout).setVisibility(View.GONE);

    }

    @Override
    protected void bindListViewContents(int layout) {

        String sortBy;
        
        // "First" maps to "firstname, lastname" and "Last" maps to "lastname, firstname". Any
        // other value, such as "Company", gives an empty sort string.
        if(qComponent.getArgument("SortBy").equals("First")) {
            sortBy = "firstname, lastname";
        } else if(qComponent.getArgument("SortBy").equals("Last")) {
            sortBy = "lastname, firstname";
        } else {
            sortBy = "";
        }
       
        mCursor = Attendee.getAttendeesListSortBy(sortBy);
        super.showCursorCount(mCursor, "Attendee");
        mAttendeeAdapter = new AttendeeRowCursorAdapter1(this, mCursor, layout, false, true);
        mListView.setOnItemClickListener(onListClick);
        setListAdapter(mAttendeeAdapter, "No Attendees Found");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cursor is closed here because it is not handed to startManagingCursor.
        mCursor.close();

    }

}
