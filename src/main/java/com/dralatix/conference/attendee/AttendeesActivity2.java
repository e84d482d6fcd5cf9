/*
 * Attendee list that uses the messaging row layout and takes its sort order from the component's
 * "SortBy" argument.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Attendee;

public class AttendeesActivity2 extends ParentActivity {

    private AttendeeRowCursorAdapter2 mAttendeeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.attendees);
        setupActivity();
        setRowContentView(R.layout.attendees_row_with_messaging);

    }

    @Override
    protected void bindListViewContents(int layout) {

        String sortBy = qComponent.getArgument("SortBy");
        Cursor cursor;
        // For example, "First" sorts by first then last name, "Last" by last then first name, and
        // any other value uses an empty sort string.
        if(sortBy.equals("First")) {
            cursor = Attendee.getAttendeesListSortBy("firstname, lastname");
        } else if((sortBy.equals("Last"))){
            cursor = Attendee.getAttendeesListSortBy("lastname, firstname");
        } else {
            cursor = Attendee.getAttendeesListSortBy("");
        }
        
        // The activity manages this cursor's lifecycle, which is why this class has no onDestroy
        // of its own.
        startManagingCursor(cursor);
        super.showCursorCount(cursor, "Attendee");
        // The last argument tells the adapter whether an AttendeeDetails component exists.
        mAttendeeAdapter = new AttendeeRowCursorAdapter2(this, cursor, layout, true, hasDetailsComponent("AttendeeDetails"));
        mListView.setOnItemClickListener(onListClick);
        mListView.setAdapter(mAttendeeAdapter);

    }

}
