/*
 * Tabbed speakers screen: setTabs adds one tab per QMTab in qComponent.tabs, each hosting a
 * SpeakersTab told its component_index and tab_order through extras, and opens the tab whose
 * argument equals today's date string. setupActivity must run before setTabs, since it fetches the
 * TabHost that setTabs fills. The right middle bar button opens an email composer with the notes
 * prepared by MyNote.
 */
package com.dralatix.conference.speaker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.search.SpeakerSearchActivity;
import com.dralatix.qmactivity.QMTabActivity;
import com.dralatix.quickstart.configuration.QMTab;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.utility.ActivityUtility;

public class ParentTabActivity extends QMTabActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private TabWidget mTabWidget;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setTabs() {
		int size = qComponent.tabs.size();
		QMTab aTab;
		TabHost.TabSpec aSpec;
		int indexOfCurrentTabByDate = 0;
		for (int x=0; x<size; x++) {
			aTab = qComponent.tabs.get(x);
			aSpec = mTabHost.newTabSpec("tag" + x);
			
			// getIdentifier returns 0 when no drawable has the tab's icon name; if building the
			// indicator throws Resources.NotFoundException, it is rebuilt with 0 instead.
			int drawable = getResources().getIdentifier(aTab.icon, "drawable", getPackageName());
			
			try{
				aSpec.setIndicator(buildIndicator(aTab.title, drawable));
			}catch(Resources.NotFoundException e){
				aSpec.setIndicator(buildIndicator(aTab.title, 0));
			}
						
			Intent aTabIntent = new Intent(this, SpeakersTab.class); 
			Bundle bundle = new Bundle();
			bundle.putInt("component_index", getComponentIndex());
			bundle.putInt("tab_order", x);
			aTabIntent.putExtras(bundle);
			aSpec.setContent(aTabIntent);
			mTabHost.addTab(aSpec);
			
			// The last tab whose argument matches today's date wins, and with no match tab 0
			// opens; for three tabs where only the second matches, the current tab is 1.
			if(DateTimeExtensions.getCurrentDateString().equals(aTab.argument)){
				indexOfCurrentTabByDate = x;
			}else{
				mTabHost.setSelected(false);
			}
		}
		
		mTabHost.setCurrentTab(indexOfCurrentTabByDate);
		// Registered after setCurrentTab, so the initial selection does not reach onTabChanged.
		mTabHost.setOnTabChangedListener(this);
	}
		
	public void onTabChanged(String tag) {
	}
	
	@Override
	protected void setupActivity() {		
		super.setupActivity();
		mTabHost = super.getTabHost();
		mTabWidget = super.getTabWidget();	
	}
	
	@Override
	public void launchSearchView() {
		Intent intent = new Intent(this, SpeakerSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);		
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String type) {
		String myBody = MyNote.prepareNotes(c, null, null);
		ActivityUtility.showEmailComposer(c, "", "Speaker notes", myBody);
	}
	
	@Override
	public void setLeftMiddleBarButton(Context c, String type) {

	}
	
	@Override
	public void setCenterMiddleBarButton(Context c, String type) {

	}
	
}
