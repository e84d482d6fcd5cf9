/*
 * Tabbed host for survey lists. onCreate picks a list layout matching getNumberOfTabs for two to
 * five tabs, then runs setupActivity and setTabs in that order.
 */
package com.dralatix.conference.survey;

import android.os.Bundle;

import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;

public class SurveysTabActivity extends ParentTabActivity {
    private static final String TAG = SurveysTabActivity.class.getSimpleName();
    protected EventRowCursorAdapter eventRowAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    // Setup listview based on number of tabs
    switch(getNumberOfTabs()) {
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
            break;
        // Any other tab count, including one, sets no content view in this method.
        default:
            break;
    }
    
    setupActivity();
    setTabs();
    }

    @Override
    protected void setupActivity() {
    super.setupActivity();
    }
}
