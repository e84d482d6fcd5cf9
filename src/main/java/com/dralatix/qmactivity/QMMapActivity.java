package com.dralatix.qmactivity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.maps.MapActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

/**
 * Map counterpart of QMFragmentActivity, with the same bundle lookup, analytics and state saving.
 * It does no cursor tracking, and its setupActivity sets no background and no search action.
 */
public abstract class QMMapActivity extends MapActivity {
	
	private static final String TAG = QMActivity.class.getSimpleName();
	
	/**
	 * Variables
	 */
	protected QMComponent qComponent = null;
	private int qComponentIndex = -1;
	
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
			// narrowed by "list_item_index" to one of that component's list items.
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
		} else {
			// With no bundle, qComponent stays null and qComponentIndex stays -1.
			Globals.showDebugMessage(this, "Component not found");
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
		// setupActivity is not rerun when returning from a stopped state, so the bar buttons are
		// rebuilt here.
		setButtonHeader();
	}

	/**
	 * Launches the search view when the search key is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean flag;
		// Only the search key is intercepted. Back and every other key go to MapActivity's default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || keyCode != KeyEvent.KEYCODE_SEARCH) {
			flag = super.onKeyDown(keyCode, event);
		}else{
			Globals.showDebugMessage(this, "Search clicked");
			launchSearchView();
			flag = true;
		}
		return flag;
	}

	/**
	 * Quick Mobile
	 * API to set up an activity
	 */
	protected void setupActivity() {

		setHome();
		setTitle();
		setButtonHeader();
	}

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
	 * Starts the search view
	 */
	protected void launchSearchView() {
		QMCommon.launchSearchView(this);
	}
	
	/**
	 * Quick Mobile
	 * Easy way to set the TITLE of a Activity
	 * @param _title
	 */
	protected final void setTitle(String _title) {
		QMCommon.setActivityTitle(this, qComponent, _title);
	}
	
	/**
	 * Quick Mobile
	 * Used to make SDK calls to insert
	 * Analytics data
	 */
	private void reportAnalytics(){
		// Nothing is reported when no component was resolved.
		if(qComponent != null){
			String analyticsDetailId = getDetailId();
			QMCommon.sendAnalytics(QMMapActivity.this, Globals.analytics.get(qComponent.type), analyticsDetailId);
		}
	}
	
	void reportAnalyticsDisappear(){
		if(qComponent != null){
			QMCommon.sendAnalytics(QMMapActivity.this, Globals.analytics.get(qComponent.type), "Disappear");
		}
	}
	
	/**
	 * Quick Mobile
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
	 * Quick Mobile
	 * Sets the title to "".
	 */
	protected final void setTitle() {
		// Any "activity_title" extra is ignored here, so the title is always empty text.
		setTitle("");
	}
	
	/**
	 * Quick Mobile
	 * Set up the home behavior of a QMMapActivity
	 */
	protected void setHome(){
		QMCommon.setHome(this, qComponent);
	}
	
	/**
	 * Customize the background defined by the
	 * current QMComponent of this QMActivity
	 * to its background attribute
	 */
	protected void setBackground(){
		try{
			QMCommon.setBackground(this, qComponent);
		}catch(Exception e){
			Log.d(TAG, "Failed to load " + qComponent.background + " from resource");
		}
	}
	
	/**
	 * Customize the background defined by an int resource
	 * @param resource
	 */
	protected void setBackground(int resource){
		try{
			QMCommon.setBackground(this, resource);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the detail component for that launching key
	 * of a QMMapActivity
	 * @param type
	 * @return Detail Component component defined by the specified type
	 */
	protected final QMDetailComponent getDetailComponent(String type){
		return QMCommon.getDetailComponent(type);
	}
	
	public void launchDetailsActivity(Bundle bundle, String detailId){
		QMDetailComponent detailComponent = getDetailComponent(detailId);
		// An unknown detailId does nothing: no activity is started and no error is raised.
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
	
	public int getComponentIndex(){
		// Stays -1 when the screen was opened by "detail_key" or without a valid index.
		return qComponentIndex;
	}
	
	protected abstract void bindContents();
	
	protected abstract void styleViews();
	
	@Override
	protected void onStop(){
		super.onStop();
		reportAnalyticsDisappear();
	}
	
	/**
	 * Required by MapActivity. False reports that no route information is shown on the map.
	 */
	protected boolean isRouteDisplayed(){
		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.getIntent().getExtras() != null){
			// Extras are copied after the default state, so a recreated map screen resolves the
			// same component.
			outState.putAll(this.getIntent().getExtras());
		}
	}
	
	public abstract void setRightMiddleBarButton(Context c, String title);
	
	public abstract void setCenterMiddleBarButton(Context c, String title);
	
	public abstract void setLeftMiddleBarButton(Context c, String title);
}
