/*
 * Tab host screen for attendees. It picks a layout by tab count, then sets up the host and adds
 * the tabs.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class AttendeeTabActivity extends ParentTabActivity {



  @Override
  public void onCreate(Bundle savedInstanceState) {


    super.onCreate(savedInstanceState);
    // Only counts 2 through 5 have a layout here; any other count sets no content view.
    switch (getNumberOfTabs()) {
      case 2:
        setContentView(R.layout.list_view_two_tabs);
        break;
      case 3:
        setContentView(R.layout.list_view_three_tabs);
        break;
      case 4:
        setContentView(R.layout.list_view_four_tabs);
        break;
      case 5:
        setContentView(R.layout.list_view_five_tabs);

    }
    // setupActivity fetches the TabHost from the layout just set, and setTabs needs that host.
    setupActivity();

    setTabs();

  }

}
