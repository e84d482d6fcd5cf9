package com.dralatix.qmactivity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;

import java.util.Hashtable;

/**
 * Base for fragment-hosting screens. It resolves its QMComponent from the launch bundle, reports
 * analytics on start and stop, and closes tracked cursors on destroy.
 */
public abstract class QMFragmentActivity extends FragmentActivity {
	private static final String TAG = QMFragmentActivity.class.getSimpleName();
	
	/**
	 * Variables
	 */
	protected QMComponent qComponent = null;
	private int qComponentIndex = -1;
	private Hashtable<String, Cursor> qCursorsRepo;
	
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
		
		// Globals may be empty when the process is recreated directly on this screen, and it must
		// be filled before Globals.components is indexed below.
		if(QMCommon.checkForNullQMComponentValue(this)){
			QMCommon.initializeComponentsAndSessions(this);
		}
	
		Bundle extras = getIntent().getExtras();
		// A saved state wins over the intent extras. onSaveInstanceState copies the extras into
		// it, so both carry the same keys.
		Bundle qmComponentBundle = (savedInstanceState != null)? savedInstanceState:extras;
		if (qmComponentBundle != null) {
			// "detail_key" takes precedence. "component_index" is read only when no detail key is
			// present, and only values of 0 or more count. With "component_index" 2 and
			// "list_item_index" 1, the component is the second list item of the third top-level
			// component.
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
			// With no bundle at all, qComponent stays null and qComponentIndex stays -1.
			Globals.showDebugMessage(this, "Component not found");
		}

		// Created after the component lookup. manageCursor and onDestroy rely on it, so no cursor
		// can be registered before onCreate has run.
		qCursorsRepo = new Hashtable<String, Cursor>();
		
		// A 32-bit surface with dithering reduces banding in gradient backgrounds.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportAnalyticsDisappear in onStop, so each start and stop cycle sends one
		// appear event and one "Disappear" event.
		reportAnalytics();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate and setupActivity are not rerun when returning from a stopped state, so the bar
		// buttons are rebuilt here.
		setButtonHeader();
	}

	/**
	 * Launches the search view when the search key is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean flag;
		// Only the search key is intercepted, and every other key, back included, gets the default
		// handling. A search press is reported as consumed.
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
		// The steps that read qComponent need onCreate to have resolved it first.
		setHome();
		setTitle();
		setBackground();
		setSearchAction();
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
	 * Used to make SDK calls to insert
	 * Analytics data
	 */
	private void reportAnalytics(){
		// Nothing is reported for a screen whose component could not be resolved.
		if(qComponent != null){
			String analyticsDetailId = getDetailId();
			QMCommon.sendAnalytics(QMFragmentActivity.this, Globals.analytics.get(qComponent.type), analyticsDetailId);
		}
	}
	
	void reportAnalyticsDisappear(){
		if(qComponent != null){
			QMCommon.sendAnalytics(QMFragmentActivity.this, Globals.analytics.get(qComponent.type), "Disappear");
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
		// The empty default means no extra detail. Screens opened under several launching keys
		// override it.
		return "";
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
			// Without an "activity_title" extra the title is set to empty text rather than left as
			// it was.
			setTitle("");
		}
	}
	
	/**
	 * Quick Mobile
	 * Set up the home behavior of a QMActivity
	 */
	private final void setHome(){
		QMCommon.setHome(this, qComponent);
	}
			
	/**
	 * Quick Mobile
	 * Associate a behavior with the search
	 * button located on a QMActivity
	 */
	private final void setSearchAction(){
		QMCommon.setupSearchButtonAction(this);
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
			// A failure is only logged, and setupActivity goes on with the remaining steps.
			Log.d(TAG, "Error: " + e.getMessage() + "Failed to load background from resource.");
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
	 * of a QMActivity
	 * @param type
	 * @return Detail Component component defined by the specified type
	 */
	public final static QMDetailComponent getDetailComponent(String type){
		return QMCommon.getDetailComponent(type);
	}

	/**
	 * Returns a boolean indicator to whether or not this
	 * DralaTix application has a QMActivity associated
	 * to the specified launching key.
	 * @param type
	 * @return Returns true if a detailComponent exists for the type specified, false otherwise
	 */
	public final static boolean hasDetailsComponent(String type){
		QMDetailComponent comp = QMCommon.getDetailComponent(type);
		// True exactly when a detail component exists for the key.
		return (comp != null);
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
			// The given context c is passed on as the launcher, not this activity.
			QMCommon.launchDetailsActivityForResult(c, detailComponent, bundle, detailId, requestCode);
		}
	}
	
	public int getComponentIndex(){
		// Stays -1 when the screen was opened by "detail_key" or without a valid index.
		return qComponentIndex;
	}
	
	protected abstract void bindContents();
	
	protected abstract void styleViews();
	
	public abstract void setRightMiddleBarButton(Context c, String title);
	
	public abstract void setCenterMiddleBarButton(Context c, String title);
	
	public abstract void setLeftMiddleBarButton(Context c, String title);
	
	/**
	 * offers an easy way to keep track cursors
	 * from this activity.
	 * @param cursor
	 * @param listTag
	 */
	protected void manageCursor(Cursor cursor, String listTag){
		QMCommon.manageCursor(qCursorsRepo, cursor, listTag);
		
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		reportAnalyticsDisappear();
	}

	@Override
	protected void onDestroy() {
		// Tracked cursors are released before the activity itself is torn down.
		QMCommon.clearCursorRepo(qCursorsRepo);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(this.getIntent().getExtras() != null){
			// Extras are copied after the default state, so a recreated activity finds the same
			// "detail_key" or "component_index" in savedInstanceState.
			outState.putAll(this.getIntent().getExtras());
		}
	}
	
}
