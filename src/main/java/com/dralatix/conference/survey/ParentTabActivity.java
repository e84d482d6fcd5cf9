/*
 * Builds one tab per tab of the current component, each running SurveysTab with that tab's
 * argument and the component index. It opens on the tab whose argument is today's date string.
 * setupActivity must run before setTabs, since setTabs uses the tab host it caches.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.configuration.QMTab;

/**
 * One tab per component tab. Each hosts SurveysTab and passes the tab's argument as
 * "componentArgument", with this component's index.
 */
public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener{

	private TabHost mTabHost; 
	private Button mSearchButton;
	private TabWidget mTabWidget;

	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setTabs() {
		int size = qComponent.tabs.size();
		int indexOfCurrentTabByDate = 0;
		for (int i = 0; i < size; i++ ) {
			QMTab aTab =  qComponent.tabs.get(i);
			// Tags are "tag" plus the position, e.g. tag0, tag1, so each is unique within the
			// host.
			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag" + i);
			int drawable = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
			try {
				aSpec.setIndicator(buildIndicator(aTab.title, drawable));
			} catch (Resources.NotFoundException e) {
				aSpec.setIndicator(buildIndicator(aTab.title, 0));
			}
			Intent intent = new Intent(this, SurveysTab.class);
			Bundle b = new Bundle();
			b.putString("componentArgument", aTab.argument);
			b.putInt("component_index", getComponentIndex());
			intent.putExtras(b);
			aSpec.setContent(intent);
			mTabHost.addTab(aSpec);
			// When several tabs match today, the last one wins because later matches overwrite the
			// index; with no match the first tab is shown.
			if (DateTimeExtensions.getCurrentDateString().equals(aTab.argument)){
				indexOfCurrentTabByDate = i;
			} else {
				mTabHost.setSelected(false);
			}
		}
		mTabHost.setCurrentTab(indexOfCurrentTabByDate);
		mTabHost.setOnTabChangedListener(this);
	}
	
	@Override
	public void launchSearchView() {
		Intent i = new Intent(this, EventSearchActivity.class); 
		// Opens event search without the usual transition animation.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	public void onTabChanged(String tabId) {}

	protected void setupActivity() {
		super.setupActivity();
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
	}

	@Override
	public void setRightMiddleBarButton(Context context, String title) {}

	@Override
	public void setCenterMiddleBarButton(Context context, String title) {}

	@Override
	public void setLeftMiddleBarButton(Context context, String title) {}
}
