/*
 * Lists exhibitors sorted by company, with header entries mixed into the list, and opens an
 * exhibitor's details on a tap. onCreate replaces ParentActivity's click listener with one that
 * reads the exhibitor from mExhibitors by position and then hands the row layout to
 * setRowContentView. bindListViewContents builds mExhibitors from the sorted cursor and gives it
 * to ExhibitorRowHeaderAdapter, so the adapter and the listener index the same list.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Exhibitor;

import java.util.ArrayList;

public class ExhibitorsActivity2 extends ParentActivity {

    private ExhibitorRowHeaderAdapter mAdapter;
    private ArrayList<Exhibitor> mExhibitors;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors);
        // Assigned after super.onCreate, so it replaces the listener ParentActivity set. The ID
        // comes from the list entry's _id column rather than the id the list passes in.
        onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                Exhibitor ex = mExhibitors.get(position);
                Bundle b = new Bundle();
                b.putLong("ID", ex.getLong("_id"));
                launchDetailsActivity(b, "ExhibitorDetails");
            }
        };

        setupActivity();
        setRowContentView(R.layout.exhibitor_row);

    }

    @Override
    protected void bindListViewContents(int rowLayout) {
        mCursor = Exhibitor.getExhibitorsListSortedByCompany();
        super.showCursorCount(mCursor, "Exhibitors");
        try {
            // Builds a list of header entries and exhibitors from the cursor, grouped on the
            // company column; taps are resolved by position in this same list.
            mExhibitors = Exhibitor.getExhibitorsAndHeaders(mCursor, "company", 1, false);
            mAdapter = new ExhibitorRowHeaderAdapter(this, rowLayout, R.layout.header_row, mExhibitors, true, Exhibitor.class, mListView);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(onListClick);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
