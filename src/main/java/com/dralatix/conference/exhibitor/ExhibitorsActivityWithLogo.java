/*
 * Lists exhibitors with logos, either as a plain cursor-backed list or, when the ListWithHeaders
 * argument is true, as a list with headers. Header mode queries two cursors. Entries grouped by
 * category come first, followed by the company-sorted entries with their own headers, and the
 * combined list goes to ExhibitorRowHeaderAdapterWithLogo. Both cursors are kept in fields so that
 * onDestroy can close them. The center bar button opens the interactive map details instead of
 * doing nothing.
 */
package com.dralatix.conference.exhibitor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapterWithLogo;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapterWithLogo;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.Exhibitor;

import java.util.ArrayList;

/**
 * A list activity that displays all of the Exhibitors for an event.
 *
 */
public class ExhibitorsActivityWithLogo extends ParentActivity {

    /**
     * Read from the component arguments in onCreate before setupActivity; the default of false
     * selects the plain cursor list.
     */
    private boolean showListHeaders = false;
    private ListAdapter mListAdapter;
    private ArrayList<Exhibitor> listOfExhibitorsPremier;
    private ArrayList<Exhibitor> listOfExhibitors;
    private Cursor mCursorWithCategories;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors);
        showListHeaders = qComponent.getArgumentBoolean("ListWithHeaders", false);

        setupActivity();
        setRowContentView(R.layout.exhibitor_row_with_logo);
    }

    @Override
    protected void bindListViewContents(int rowLayout) {

        if (showListHeaders) {
            try {
                mCursor = Exhibitor.getExhibitorsListSortedByCompany();
                mCursorWithCategories = Exhibitor.getExhibitorsListSortedByCategoryCompany();
                // Category-grouped entries; the company-grouped list is appended to this list
                // below, so the category entries come first.
                listOfExhibitorsPremier = Exhibitor.getExhibitorsAndHeaders(mCursorWithCategories, "category", -1, true);
                listOfExhibitors = Exhibitor.getExhibitorsAndHeaders(mCursor, "company", 1, false);
                listOfExhibitorsPremier.addAll(listOfExhibitors);
                mListAdapter = new ExhibitorRowHeaderAdapterWithLogo(this, rowLayout, R.layout.list_view_header, listOfExhibitorsPremier, true, Exhibitor.class, mListView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mCursor = Exhibitor.getExhibitorsListSortedByCompany();
            // Only the plain branch reports the cursor count.
            super.showCursorCount(mCursor, "Exhibitors");
            mListAdapter = new ExhibitorRowCursorAdapterWithLogo(this, mCursor, rowLayout, ExhibitorRowCursorAdapterWithLogo.SHOW_NAME_WITH_BOOTH_NUMBER);
        }
        mListView.setAdapter(mListAdapter);
        // onListClick is the listener from ParentActivity.onCreate, which passes the id the list
        // gives for the tapped row.
        mListView.setOnItemClickListener(onListClick);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCursor != null) {
            mCursor.close();
        }
        // This cursor is opened only in header mode, so it is null otherwise.
        if (mCursorWithCategories != null) {
            mCursorWithCategories.close();
        }
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String middleBarButtonLabel) {
        // Ignores the label and opens the map details with an empty bundle.
        Bundle b = new Bundle();
        launchDetailsActivity(b, "InteractiveMapDetails");
    }
}
