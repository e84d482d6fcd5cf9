package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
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
 * This is the work horse activity of all other activities in the app. It is
 * implemented in each class it creates a bind between the view and the
 * component in QMCommon and puts the logic of how a view is presented better.
 */
public abstract class QMActivity extends Activity {
    
    private final static String TAG = QMActivity.class.getSimpleName();
    /**
     * Stays null unless onCreate resolves a component from the extras. Methods that read it check
     * for null first.
     */
    protected QMComponent qComponent = null;
    /**
     * Stays at -1 unless the component was chosen by "component_index", including when it came
     * from "detail_key".
     */
    private int qComponentIndex = -1;
    protected Button homeBarButton;
    public abstract void setRightMiddleBarButton(Context context, String description);
    public abstract void setCenterMiddleBarButton(Context context, String description);
    public abstract void setLeftMiddleBarButton(Context context, String description);
    // View Interface
    protected abstract void bindContents();

    protected abstract void styleViews();
    
	protected Button leftMiddleBarButton;

	protected Button rightMiddleBarButton;

	protected ProgressBar loadingProgressBar;

	protected Button centerMiddleBarButton;
    
    /**
     * Cursors registered through manageCursor, released in onDestroy.
     */
    private Hashtable<String, Cursor> qCursorsRepo;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The component tables are rebuilt when this check returns true, before the lookups below
		// read Globals.components or the detail components.
		if (QMCommon.checkForNullQMComponentValue(this)) {
			QMCommon.initializeComponentsAndSessions(this);
		}
		/*
		 * gets data from the bundle for this app to use to pull the correct
		 * QMDetailsComponent
		 */
		Bundle extras = getIntent().getExtras();
		// Saved state fully replaces the intent extras. onSaveInstanceState copies the intent
		// extras into it, so the same keys are found after recreation.
		if (savedInstanceState != null) {
			extras = savedInstanceState;
		}
		if (extras != null) {
			// "detail_key" takes precedence over "component_index" when both are present.
			if (extras.containsKey("detail_key")) {
				String detailsComponentID = extras.getString("detail_key");
				qComponent = getDetailComponent(detailsComponentID);
				// this is because you could reuse the same detail component in multiple places
				if (extras.containsKey("list_item_index")) {
					int listItemIndex = extras.getInt("list_item_index");
					qComponent = qComponent.listItems.get(listItemIndex);
				}
			} else if (extras.containsKey("component_index")) {
				// A negative index leaves qComponent null and qComponentIndex at -1.
				if (extras.getInt("component_index") > -1) {
					qComponentIndex = extras.getInt("component_index");
					if (extras.containsKey("list_item_index")) {
						int listItemIndex = extras.getInt("list_item_index");
						qComponent = Globals.components.get(qComponentIndex).listItems
								.get(listItemIndex);
					} else {
						qComponent = Globals.components
								.get(qComponentIndex);
					}
				}
			}
		} else {
			// Only reached when there is neither saved state nor intent extras. Extras without
			// either key fall through with qComponent null.
			Globals.showDebugMessage(this, "Component not found");
		}
		qCursorsRepo = new Hashtable<String, Cursor>();
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}
    
    /**
     * State management for the Activity
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible; it is paired with the "Disappear" report
        // in onStop.
        reportAnalytics();
    }
    
    /**
    * Refreshes the header buttons whenever the activity is restarted
    */
    @Override
    protected void onRestart() {
        super.onRestart();
        setButtonHeader();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            result = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Globals.showDebugMessage(this, "Search clicked");
            launchSearchView();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    /**
     * The header bar visibility is set first and the header buttons last. Nothing in this class
     * calls this method, so subclasses invoke it themselves.
     */
    protected void setupActivity() {
    	setHeaderBar();
		setHome();
        setTitle();
        setBackground();
        setButtonHeader();
    }
    
    /**
     * This will configure the header buttons. It places business 
     * logic for determining which button is visible where directly into the component. 
     */
    protected void setButtonHeader(){
    	rightMiddleBarButton = QMCommon.setRightMiddleBarButton(this, qComponent);
    	centerMiddleBarButton = QMCommon.setCenterMiddleBarButton(this, qComponent);
    	leftMiddleBarButton = QMCommon.setLeftMiddleBarButton(this, qComponent);
    	loadingProgressBar = QMCommon.setLoadingProgressBar(this, qComponent);
    }
    
	protected void launchSearchView() {
        QMCommon.launchSearchView(this);        
    }
    
    /**
     * Sends the analytic messages
     */
    void reportAnalytics() {
        if (qComponent != null) {
        	// Subclasses override getDetailId to report which item is shown; the default is an
        	// empty string.
        	String UID = getDetailId();
        	QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), UID);
        }
    }
    
    public void reportAnalytics(String eventName, String UID) {
        // Null or empty falls back to the component type's analytics name, or to "" when there is
        // no component.
        if (TextUtils.isEmpty(eventName)){
        	if (qComponent != null) {
        		eventName = Globals.analytics.get(qComponent.type);
        	} else {
        		eventName = "";
        	}
        }
        QMCommon.sendAnalytics(this, eventName, UID);
    }
    
    void reportAnalyticsDisappear() {
        if (qComponent != null) {
        	// "Disappear" is sent in the UID argument to mark the view leaving the screen.
        	QMCommon.sendAnalytics(this, Globals.analytics.get(qComponent.type), "Disappear");
        }
    }
    
    /**
     * This would be used to report the UID for the details page
     * for the analytics report, this will get the view state of this activity
     * @return A string of the value to report
     */
    protected String getDetailId(){
    	return "";
    }

    // Activity Methods
    /**
     * Set the title as a custom view on the QMActivityTitle 
     * @param _title the title to display
     */
    protected final void setTitle(String _title) {
        QMCommon.setActivityTitle(this, qComponent, _title);
    }
    
    /**
     * Always sets a title, using "" when there are no extras or no "activity_title" key.
     */
    protected final void setTitle() {
    	Bundle extras = getIntent().getExtras();
		if (extras != null) {
    	
			if (extras.containsKey("activity_title")) {
				setTitle(extras.getString("activity_title"));
			}else{
				setTitle("");
			}
		}else{
			setTitle("");
		}

    }
    
    protected void setHeaderBar() {
    	Bundle extras = getIntent().getExtras();
		if (extras != null) {
    	
			// Visibility is changed only when the key is present; otherwise the header bar is left
			// as it is.
			if (extras.containsKey("activityShowHeaderBar")) {
				boolean showHeaderBar = extras.getBoolean("activityShowHeaderBar", true);
				QMCommon.setActivityHeaderVisibility(this, showHeaderBar);
			}
		}
    
    }
    /**
     * Sets up the home button from the values in the QMComponent
     */
    protected void setHome() {
        homeBarButton  = QMCommon.setHome(this, qComponent);
    }
    
    private final void setSearchAction() {
        QMCommon.setupSearchButtonAction(this);
    }
    
    
    /**
     * Sets the background of the activity container, will set background from the qmcomponent
     */
    protected void setBackground() {
        // Failures are logged and swallowed so a bad background does not stop setupActivity.
        try {
			QMCommon.setBackground(this, qComponent);
	    } catch (Exception e){
	        //Log the error and continue in a none fatal fashion
	        Log.d(TAG, "Error: " + e.getMessage() + "Failed to load background from resource.");
	    }
    }
    /**
     * Sets the background of the activity container with passed in value
     */
    protected void setBackground(int color) {
    	try {
			QMCommon.setBackground(this, color);
	    } catch (Exception e){
	        //Log the error and continue in a none fatal fashion
	        e.printStackTrace();
	    }
    }
    
    /**
     * Select a details component from the static hashtable detailComponents
     * and return the QMDetailComponent
     */
    public static final QMDetailComponent getDetailComponent(
            String component) {
    	return QMCommon.getDetailComponent(component);
    	
    }   
    
    /**
     * Check if there is a details component
     */
    public static final boolean hasDetailsComponent(String component) {
    	QMComponent c = QMCommon.getDetailComponent(component);
        if (c != null) {
            return true;
        } 
        return false;
    }
    
	/**
	 * This method will launch an explicit detail activity based on the values in
	 * the QM Component xml
	 * 
	 * @param extras
	 *            - any extras that need to be placed on the intent
	 * @param classId
	 *            - the classId of the detail element you want so it can be
	 *            located in the XML
	 */
	public void launchDetailsActivity(Bundle extras, String classId) {
		QMDetailComponent component = QMActivity.getDetailComponent(classId);
		if (component != null) {
			QMCommon.launchDetailsActivity(this, component, extras,  classId);
		} else {
			Log.d("QMActivity","Unable to find component details in xml");
		}
	}
    
    /**
     * This method will launch an explicit detail activity based on the values in the QM Component xml
     * @param extras - any extras that need to be placed on the intent
     * @param classId - the classId of the detail element you want so it can be located in the XML
     * @param flags - bit flags for the intent, these apply to this method only if values are passed in
     */
    public void launchDetailsActivity(Bundle extras, String classId, int ...flags) {
        QMDetailComponent component = QMActivity.getDetailComponent(classId);
        if (component != null) {
        	QMCommon.launchDetailsActivity(this, component, extras, classId, flags);
        }
    }
    
    public void launchDetailsActivityForResult(Context context, Bundle extras,  String classId, int requestCode) {
        QMDetailComponent component = QMActivity.getDetailComponent(classId);
        if (component != null) {
        	QMCommon.launchDetailsActivityForResult(context, component, extras, classId, requestCode);
        }
    }
	public int getComponentIndex() {
		return qComponentIndex;
	}
	
	protected void manageCursor(Cursor qCursor, String identifier){
		QMCommon.manageCursor(qCursorsRepo, qCursor, identifier);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		reportAnalyticsDisappear();
	}
	
	@Override
	protected void onDestroy() {
		// Cursors are released before the superclass tears down the activity.
		QMCommon.clearCursorRepo(qCursorsRepo);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without intent extras nothing is added, and a recreated activity then finds no component
		// keys.
		if (getIntent().getExtras() == null) {
			// do nothing
		} else {
			outState.putAll(getIntent().getExtras());
		}
	}

}
