/*
 * Shows the full attendee list by setting the layout, running the shared setup and passing the
 * plain attendee row layout to setRowContentView.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class AttendeesActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.attendees);
        setupActivity();
        setRowContentView(R.layout.attendees_row);

    }

}
