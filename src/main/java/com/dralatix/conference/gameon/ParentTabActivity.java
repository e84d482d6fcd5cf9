/*
 * A tab container that adds one tab per entry in the component's tab list, each showing either a
 * native activity or a web page. A tab's argument is first tried as a class name; if no such class
 * loads, it is read as a literal key whose value is the page URL. setTabs depends on mTabHost,
 * which setupActivity assigns.
 */
package com.dralatix.conference.gameon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.User;

public  class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {
	
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();
		
	}
	
	protected void styleViews() {
		
	}
	
	protected void bindContents() {
		
	}
	
	@Override
	protected void setTabs() {
		int count = qComponent.tabs.size();
		for (int cc = 0; cc < count; cc++) {
			QMTab aTab = qComponent.tabs.get(cc);

			// Tags are "tag0", "tag1" and so on by position, so they are unique within this host.
			TabHost.TabSpec aSpec = mTabHost.newTabSpec("tag"+cc);
			// getIdentifier returns 0 when no drawable has that name.
			int iconID = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
			
			try {
				aSpec.setIndicator(buildIndicator(aTab.title, iconID));
			} catch(Resources.NotFoundException e) {
				aSpec.setIndicator(buildIndicator(aTab.title, 0));
			}
			try{
				Class<?> classToLoad = Class.forName(aTab.argument);
				Intent aIntent = new Intent(this, classToLoad);
				Bundle b = new Bundle();
				
				// Native tabs receive only this activity's component index.
				b.putInt("component_index", getComponentIndex());
				
				aIntent.putExtras(b);
				aSpec.setContent(aIntent);
				mTabHost.addTab(aSpec);
			} catch (ClassNotFoundException e) {
				// Not a class name: the argument is a literal key holding a web URL
				String url = Literal.getLiteralStringByKey(aTab.argument);
				// Only the leaderboard tab gets the attendee id appended, so base B becomes "B/42"
				// for attendee 42; other URLs are used as stored.
				if(aTab.argument.equals("gameLeaderBoardUrl")) {
					url += "/" + User.getUserAttendeeId();
				}
        		Intent aIntent = new Intent(this, QMWebActivity.class);
				Bundle b = new Bundle();
					// The web tab hides its own header bar and loads the URL from the network with
					// JavaScript and zooming enabled.
					b.putString("activity_title", aTab.title);
					b.putBoolean("activityShowHeaderBar", false);
					b.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
					b.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, true);
					b.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, true);
					b.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, true);
					aIntent.putExtras(b);
					aSpec.setContent(aIntent);
					mTabHost.addTab(aSpec);
			}
		}
		// Attached once, after all tabs exist; onTabChanged does nothing.
		mTabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
	}
	 
	@Override
	public void setRightMiddleBarButton(Context context, String button){}
	 
	@Override
	public void setCenterMiddleBarButton(Context context, String button){}
	 
	@Override
	public void setLeftMiddleBarButton(Context context, String button){}
}
