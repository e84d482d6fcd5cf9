/*
 * Lists the attendees for one tab of ParentTabActivity. The tab's argument comes from the
 * "componentArgument" extra that setTabs puts on each tab intent, and it is used as the sort order
 * of the query. The list is bound directly in onCreate, and the cursor it opens is closed in
 * onDestroy.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Attendee;

public class AttendeeTab extends ParentActivity {
    /**
     * This is a separate field from the parent's private mCursor, which stays null for this class
     * because bindListViewContents is overridden.
     */
    private Cursor mCursor;
    private AttendeeRowCursorAdapter mAttendeeAdapter;
    private String mArgument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendees);

        mArgument = this.getIntent().getExtras().getString("componentArgument");

        setupActivity();
        bindListViewContents(R.layout.attendees_row);
        // The contents header is hidden because the tab host already frames the list.
        findViewById(R.id.contentsHeaderView).setVisibility(View.GONE);
    }

    @Override
    protected void bindListViewContents(int layout) {
        // The tab's argument text goes straight through as the sort order.
        mCursor = Attendee.getAttendeesListSortBy(mArgument);
        super.showCursorCount(mCursor, "Attendee");
        mAttendeeAdapter = new AttendeeRowCursorAdapter(this, mCursor, layout, mListView, hasDetailsComponent("AttendeeDetails"), mAllowImageInRow);
        mListView.setOnItemClickListener(onListClick);
        setListAdapter(mAttendeeAdapter, "No Attendees Found");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the cursor opened here is closed here; the parent's null check skips its own unused
        // field.
        mCursor.close();
    }
}
