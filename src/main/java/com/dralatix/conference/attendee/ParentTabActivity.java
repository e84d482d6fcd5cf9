/*
 * Builds the attendee tabs, one for each QMTab in qComponent.tabs. Each tab gets an indicator from
 * its title and drawable and hosts an AttendeeTab activity. That activity receives the component
 * index and the tab's argument as extras. setupActivity must run before setTabs, because setTabs
 * uses the TabHost fetched there.
 */
package com.dralatix.conference.attendee;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.configuration.QMTab;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {

    private TabHost mTabHost;
    private TabWidget mTabWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }

    @Override
    protected void setTabs() {
        int size = qComponent.tabs.size();

        for (int i = 0; i < size; i++) {
            QMTab aTab = qComponent.tabs.get(i);
            // Tags follow the tab's position, so the tabs are named "tag0", "tag1" and so on.
            TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + (i));
            // getIdentifier returns 0 when no drawable has the tab's icon name.
            int drawable = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
            try {
                aSpec.setIndicator(buildIndicator(aTab.title, drawable));
            } catch (Resources.NotFoundException e) {
                aSpec.setIndicator(buildIndicator(aTab.title, 0));
            }

            // Every tab hosts AttendeeTab; the tabs differ only in the argument they pass.
            Intent intent = new Intent(this, AttendeeTab.class);
            Bundle b = new Bundle();
            b.putInt("component_index", getComponentIndex());
            // AttendeeTab reads this value as its sort order.
            b.putString("componentArgument", aTab.argument);
            intent.putExtras(b);

            aSpec.setContent(intent);
            mTabHost.addTab(aSpec);
            // The same listener is set again on each pass, and onTabChanged does nothing.
            mTabHost.setOnTabChangedListener(this);
        }
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mTabHost = super.getTabHost();
        mTabWidget = super.getTabWidget();

    }

    @Override
    public void setRightMiddleBarButton(Context c, String title) {

    }

    @Override
    public void setCenterMiddleBarButton(Context c, String title) {

    }

    @Override
    public void setLeftMiddleBarButton(Context c, String title) {

    }

}
