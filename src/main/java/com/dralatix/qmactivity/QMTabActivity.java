package com.dralatix.qmactivity;

import android.app.TabActivity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

/**
 * Tab screen base. The tab host and tab widget are only available after setupActivity has run.
 */
public abstract class QMTabActivity extends TabActivity {
	
	private static final String TAG = QMActivity.class.getSimpleName();
	
	/**
	 * Variables
	 */
	protected int[] listViewIds = new int[] {R.id.listViewTabsList1, R.id.listViewTabsList2, R.id.listViewTabsList3, R.id.listViewTabsList4, R.id.listViewTabsList5};
	public static final String TAB_ORDER = "tab_order";
	private TabWidget qTabWidget;
	private TabHost qTabHost;
	private int numberOfTabs = 0;
	private int qComponentIndex = -1;
	protected QMComponent qComponent = null;
	
	/**
	 * Standard Layout Buttons
	 */
	protected Button rightMiddleBarButton;
	protected Button centerMiddleBarButton;
	protected Button leftMiddleBarButton;
	protected ProgressBar loadingProgressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Globals may be empty after a process restart, and it must be filled before
		// Globals.components is indexed below.
		if(QMCommon.checkForNullQMComponentValue(this)){
			QMCommon.initializeComponentsAndSessions(this);
		}
	
		Bundle extras = getIntent().getExtras();
		// A saved state wins over the intent extras. onSaveInstanceState copies the extras into
		// it, so the same keys are found either way.
		Bundle qmComponentBundle = (savedInstanceState != null)? savedInstanceState:extras;
		if (qmComponentBundle != null) {
			// "detail_key" takes precedence, then a "component_index" of 0 or more, optionally
			// narrowed by "list_item_index".
			if(qmComponentBundle.containsKey("detail_key")){
				String qComponentDetailKey = qmComponentBundle.getString("detail_key");
				qComponent = getDetailComponent(qComponentDetailKey);
			} else if (qmComponentBundle.containsKey("component_index") &&
					qmComponentBundle.getInt("component_index")>-1){
				qComponentIndex = qmComponentBundle.getInt("component_index");
				if (qmComponentBundle.containsKey("list_item_index")) {
					int qComponentListItemIndex = qmComponentBundle.getInt("list_item_index");
					qComponent = Globals.components.get(qComponentIndex).listItems.get(qComponentListItemIndex);
				} else {
					qComponent = Globals.components.get(qComponentIndex);
				}
			}
			// A null component or a missing tab list throws here and is counted as zero tabs. A
			// tabs list of three entries gives 3.
			try{
				numberOfTabs = qComponent.tabs.size();
			}catch (Exception e){
				numberOfTabs = 0;
			}
		} else {
			// Without a bundle, numberOfTabs stays 0 and qComponent stays null.
			Globals.showDebugMessage(this, "Component index not set");
		}
		
		// A 32-bit surface with dithering reduces banding in gradient backgrounds.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportAnalyticsDisappear in onStop, giving one appear event and one
		// "Disappear" event per visible period.
		reportAnalytics();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setButtonHeader();
	}

	/**
	 * Launches the search view when the search key is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the search key is intercepted. Back and every other key get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || keyCode != KeyEvent.KEYCODE_SEARCH) {
			flag = super.onKeyDown(keyCode, event);
		}else{
			Globals.showDebugMessage(this, "Search clicked");
			launchSearchView();
			flag = true;
		}
		
	    return flag;
	}

	
	public abstract void setRightMiddleBarButton(Context c, String title);
		
	public abstract void setCenterMiddleBarButton(Context c, String title);
	
	public abstract void setLeftMiddleBarButton(Context c, String title);
	
	/**
	 * Quick Mobile
	 * API to set up an activity
	 */
	protected void setupActivity() {
		setHome();
		setTitle();
		setButtonHeader();	
		// Read through super, because getTabHost is overridden below to return this field, which
		// is null until this line.
		qTabHost = super.getTabHost();
		qTabWidget = qTabHost.getTabWidget();
	}
	
	/**
	 * Starts the search view
	 */
	protected void launchSearchView() {
		QMCommon.launchSearchView(this);
	};
	
	protected void launchDetailsActivity(Bundle bundle, String detailId){
		QMDetailComponent detailComponent = getDetailComponent(detailId);
		if(detailComponent != null) {
			QMCommon.launchDetailsActivity(this, detailComponent, bundle, detailId);
		}
	}
	
	public void launchDetailsActivity(Bundle bundle, String detailId, final int... intentFlags){
		QMDetailComponent detailComponent = getDetailComponent(detailId);
		if(detailComponent != null) {
			QMCommon.launchDetailsActivity(this, detailComponent, bundle, detailId, intentFlags);
		}
	}
	
	public void launchDetailsActivityForResult(Context c, Bundle bundle, String detailId, int requestCode){
		QMDetailComponent detailComponent = getDetailComponent(detailId);
		if(detailComponent != null) {
			QMCommon.launchDetailsActivityForResult(c, detailComponent, bundle, detailId, requestCode);
		}
	}
	
	
	/**
	 * Customize the background defined by the
	 * current QMComponent of this QMActivity
	 * to its background attribute
	 */
	protected void setBackground(){
		try{
			QMCommon.setBackground(this, qComponent);
		}catch (Exception e){
			Log.d(TAG, "Failed to load " + qComponent.background + " from resource");
			Globals.showDebugMessage(this, "Failed to load " + qComponent.background + " from resource");
		}	
	}
	
	/**
	 * Used to make SDK calls to insert
	 * Analytics data
	 */
	private void reportAnalytics(){
		// Nothing is reported when no component was resolved.
		if(qComponent != null){
			String analyticsDetailId = getDetailId();
			QMCommon.sendAnalytics(QMTabActivity.this, Globals.analytics.get(qComponent.type), analyticsDetailId);
		}
	}
	
	void reportAnalyticsDisappear(){
		if(qComponent != null){
			QMCommon.sendAnalytics(QMTabActivity.this, Globals.analytics.get(qComponent.type), "Disappear");
		}
	}
	
	/**
	 * The return and the use of this method
	 * is optional, and is used as a detail
	 * for analytics. An Activity should
	 * provide a detail if it is not coming from
	 * a specific component item that is already
	 * associated with a GUID
	 * 
	 * @return The String detailId of the current Activity (if this activity has multiple launching keys)
	 */
	protected String getDetailId() {
		return "";
	}

	/**
	 * Easy way to set the TITLE of a Activity
	 * @param _title
	 */
	protected void setTitle(String _title) {
		QMCommon.setActivityTitle(this, qComponent, _title);
	}
	
	/**
	 * Set up the home behavior of a QMTabActivity
	 */
	protected void setHome(){
		QMCommon.setHome(this, qComponent);
	}
	
	/**
	 * If a title is not passed into this
	 * Activity through it bundle, this API will
	 * set the title to "".
	 */
	protected final void setTitle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("activity_title")) {
			String title = bundle.getString("activity_title");
			setTitle(title);
		}else{
			// Without an "activity_title" extra the title is set to empty text.
			setTitle("");
		}
	}
	
	/**
	 * Tabs built here with buildIndicator need qTabWidget, so this belongs after setupActivity.
	 */
	protected abstract void setTabs();

	/**
	 * Sets the button heading of an activity
	 */
	protected void setButtonHeader() {
		rightMiddleBarButton = QMCommon.setRightMiddleBarButton(this, qComponent);
		centerMiddleBarButton = QMCommon.setCenterMiddleBarButton(this, qComponent);
		leftMiddleBarButton = QMCommon.setLeftMiddleBarButton(this, qComponent);
		loadingProgressBar = QMCommon.setLoadingProgressBar(this, qComponent);
	}
	
	/**
	 * Returns the detail component for that launching key
	 * of a QMTabActivity
	 * @param type
	 * @return Detail Component component defined by the specified type
	 */
	protected final QMDetailComponent getDetailComponent(String type){
		return QMCommon.getDetailComponent(type);
	}
	
	protected final View buildIndicator(String title, int resourceId) {
		// The tab widget supplies only layout parameters. With attachToRoot false, adding the view
		// is left to the caller.
		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.tab_indicator, qTabWidget, false);
		TextView tabLabel = (TextView) viewGroup.findViewById(R.id.tab_label);
		tabLabel.setText(title);
		// 0 is never a valid resource id, so it means no icon, and the icon view is left as
		// inflated.
		if (resourceId != 0) {
			ImageView tabIcon = (ImageView) viewGroup.findViewById(R.id.tab_icon);
			tabIcon.setAdjustViewBounds(false);
			tabIcon.setBackgroundDrawable(getResources().getDrawable(resourceId));
		}
		
		return viewGroup;
	}
  
	@Override
	public TabWidget getTabWidget(){
		// Null until setupActivity has run.
		return qTabWidget;
	}
	
	@Override
	public TabHost getTabHost(){
		return qTabHost;
	}
	
	public int getNumberOfTabs(){
		// 0 when no bundle, no component or no tab list was found.
		return numberOfTabs;
	}
	
	public int getComponentIndex(){
		return qComponentIndex;
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		reportAnalyticsDisappear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.getIntent().getExtras() != null){
			// Extras are copied after the default state, so a recreated tab screen resolves the
			// same component and tab count.
			outState.putAll(this.getIntent().getExtras());
		}
	}
}
