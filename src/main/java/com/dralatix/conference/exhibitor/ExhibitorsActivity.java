/*
 * Shows the exhibitor list in the exhibitors layout with exhibitor_row rows, using
 * ParentActivity's list binding and click handling.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class ExhibitorsActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors);
        setupActivity();
        bindListViewContents(R.layout.exhibitor_row);
    }


}
