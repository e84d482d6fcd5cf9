/*
 * Base activity for the exhibitor screens. It installs a click listener that opens exhibitor
 * details for the tapped row's id. It binds a company-sorted exhibitor cursor through
 * ExhibitorRowCursorAdapter and sends search to the exhibitor search screen. The cursor is stored
 * in mCursor, which subclasses also assign, and onDestroy closes it. The middle-bar buttons,
 * bindContents and styleViews do nothing here, and subclasses override what they need.
 */
package com.dralatix.conference.exhibitor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.search.ExhibitorSearchActivity;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Exhibitor;

public class ParentActivity extends QMListActivity {

    /**
     * Cursor behind the list; subclasses assign it in their own bindListViewContents so that
     * onDestroy here closes it.
     */
    protected Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Uses the id the list passes in, not the position, so header entries don't shift
                // it.
                b.putLong("ID", id);
                launchDetailsActivity(b, "ExhibitorDetails");
            }
        };
    }

    @Override
    protected void bindListViewContents(int rowLayout) {

        mCursor = Exhibitor.getExhibitorsListSortedByCompany();
        super.showCursorCount(mCursor, "Exhibitors");
        // The last argument passes whether an ExhibitorDetails component is configured.
        ExhibitorRowCursorAdapter adapter = new ExhibitorRowCursorAdapter(this, mCursor, rowLayout, ExhibitorRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, hasDetailsComponent("ExhibitorDetails"));

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onListClick);
    }

    @Override
    public void setLeftMiddleBarButton(Context c, String middleBarButtonLabel) {
    }

    @Override
    public void setCenterMiddleBarButton(Context c, String middleBarButtonLabel) {
    }

    @Override
    public void setRightMiddleBarButton(Context c, String middleBarButtonLabel) {
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    protected void launchSearchView() {
        Intent sIntent = new Intent(this, ExhibitorSearchActivity.class);
        // The search screen opens without a transition animation.
        sIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(sIntent);
    }
}
