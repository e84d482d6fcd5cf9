/*
 * Holds the app's process-wide static configuration and runtime state, with helpers for
 * connectivity, screen size, debug detection and component lookup. The fields start with defaults
 * and are assigned from outside. The shared context is set by setContext, or by isOnline on its
 * first call, and isRunningDebugMode falls back to it when given null. components starts null, so
 * it must be filled before componentsContain or getComponentWithClass run. getRpcUrl joins
 * BASE_URL, APP_KEY and RPC_VERSION, so setBaseUrl and those two fields must be set before the URL
 * is built.
 */
package com.dralatix.quickstart.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.NestedEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class Globals 
{	
	public static String PACKAGE_NAME = "";
	public static String APP_XML_URL = "";
	public static String APP_SHORT_NAME = "";
	public static float VERSION = .0f;	
	public static String RELEASE = "";
	public static String APP_KEY = "";
	public static String ANALYTICS_URL = "";
	
	public static NestedEvent.LOGIN_TYPE LOGIN_TYPE = NestedEvent.LOGIN_TYPE.none;
	
	public static boolean IS_CONFERENCE = true;
	public static String TIMEZONE = "";
		
	
	public static String MAIN_VERTICAL_BACKGROUND = "";
	public static String MAIN_HORIZONTAL_BACKGROUND = "";
	public static String SPLASH_PAGE = "";
	public static int SPLASH_DURATION = 5000;
	public static int SPLASH_COUNT = 1;
	public static int HOME_NUMBER_OF_COLUMNS = 3;
	public static int HOME_NUMBER_OF_ROWS = 3;
	public static int HOME_TABLET_NUMBER_OF_COLUMNS = 3;
	public static int HOME_TABLET_NUMBER_OF_ROWS = 3;
	public static boolean ALLOW_BANNER_AD = false;
	public static String BAR_TINT_RGB_COLOR = "#000000";
	public static String PRIMARY_RGB_COLOR = "#000000";
	public static String SECONDARY_RGB_COLOR = "#000000";
	public static String TERTIARY_RGB_COLOR = "#000000";
	public static String QUATERNARY_RGB_COLOR = "#000000";
	public static String QUINARY_RGB_COLOR = "#000000";

	
	public static String DB_NAME = "ConferenceDB";
	public static String DB_FILENAME = "ConferenceDB.mp3";
	public static long DB_POLL_TIME = 1800;
	public static long DB_POLL_TIME_INFREQUENT = 3600;
	
	public static String NESTED_FIRST_CLASS_LAUNCH = "";
	public static boolean NESTED_IS_NESTED_APP = false;
	public static boolean NESTED_SHOW_EVENT_DETAILS = true;	
	public static String DB_LOCATION = "";
	public static boolean DB_IS_ENCRYPTED = false;
	public static String DB_DOWNLOAD_URL = "";
	public static Integer DB_UPDATE_TIME = 0;
	public static int DB_UPDATE_THRESHOLD = 200000;
	
	public static String TWITTER_CON_SECRET = "";
	public static String TWITTER_CON_KEY = "";
	public static String TWITTER_HASH_CODE = "";
	public static String TWITTER_TWEET_TAGS = "";
	public static String FACEBOOK_FAN_PAGE_URL = "";
	public static ArrayList<String> hashTags = new ArrayList<String>();
	
	private static String BASE_URL = "";	
	public static String RPC_VERSION = "";
	public static String PUSH_URL = "";
	
	public static String EVENT_LOCATION = "";
	public static String EVENT_DATE = "";
	/**
	 * Stores the enum constant's name as a String, so compare it against MENU_TYPE.x.name() or
	 * convert it back with MENU_TYPE.valueOf.
	 */
	public static String HOME_MENU_TYPE = MENU_TYPE.none.name();	

	/**
	 * 3*60000 = 180000, which is three minutes.
	 */
	public static final int REQUEST_TIMEOUT = (3*60000); //miliseconds
	public static final int RESPONSE_TIMEOUT = (3*60000); //miliseconds
	
	//Listener Active Globals
	public static ArrayList<QMComponent> components;
	/**
	 * These tables, and components above, are null until assigned, and the lookups below
	 * dereference components without a null check.
	 */
	public static Hashtable<String, QMDetailComponent> detailComponents;
	public static Hashtable<String, String> analytics;

	public static String TRUSTED_HOST;

	/**
	 * Shared fallback context, used by isOnline and isRunningDebugMode when no usable argument is
	 * given.
	 */
	public static Context context = null;
	
	//Remote Configiuration setting
	public static Boolean ALLOW_UNIVERSAL_SEARCH = true;
	public static Boolean HAS_INTERACTIVE_MAP = false;
	public static boolean DOWNLOAD_NEW_INTERACTIVE_MAP = true;
	public static String SETTING_INTRO_VIDEO_NAME = "";	
	public static Message.MESSAGING_TYPE SETTINGS_MESSAGING_TYPE = Message.MESSAGING_TYPE.inApp;
	public static boolean SETTINGS_RECEIVE_MESSAGES = true;
	public static boolean SETTINGS_SHOW_EMAIL = true;
	public static boolean SETTINGS_SHOW_PHONE = true;
	public static MySchedule.MYSCHEDULE_TYPE SETTINGS_MYSCHEDULE_TYPE = MySchedule.MYSCHEDULE_TYPE.local;
		
	//Message Composer Globals
	public static final int RESULT_MESSAGE_ADD_TO = 11;
	public static final int RESULT_MESSAGE_ADD_CC = 12;
	public static final int RESULT_MESSAGE_ADD_BCC = 13;
	
	/**
	 * Cached pixel sizes that stay 0 until getWindowWidth(Activity) or getWindowHeight(Activity)
	 * has run.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	
	public enum MENU_TYPE
	{
		none,
		setting,
		logout
	}
	
	public static void setContext(Context context)
	{
		Globals.context = context;
	}
	
	public static boolean isOnline(Context context)
	{
		// Stores the argument only when no shared context exists yet; after that, the argument is
		// ignored and Globals.context is always used.
		if(Globals.context == null && context != null)
		{
			Globals.context = context;
		}
		
	    try 
	    {
		    ConnectivityManager cm = (ConnectivityManager) Globals.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        if (ni != null) 
	        {
	            // A fully connected active network returns true at once, with no network request.
	            if(ni.isConnected())
	            {
	                return true;
	            }
	            else if(ni.isConnectedOrConnecting())
	            {
	            	// For a network that is still connecting, probe a fixed external URL with a
	            	// 1000 ms connect timeout. Only HTTP 200 counts as online, and the connection
	            	// is closed on both branches.
	            	URL url = new URL("http://www.google.com");
	            	HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	            	urlc.setConnectTimeout(1000);
	            	urlc.connect();
	            	if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) 
	            	{
	            		urlc.disconnect();
	            		return true;
	            	}
	            	else 
	            	{
	            		urlc.disconnect();
	            		return false;
	            	}
	            }
	            else
	            {
	                return false;
	            }
	        }
	        else
	        {
	            return false;
	        }
	    	} 
	        catch (IOException e1) 
	    	{
	            // Any I/O failure during the probe, such as a timeout or a malformed URL, is
	            // reported as offline.
	            e1.printStackTrace();
	            return false;
	        }
	}
	
	/**
	 * Reads the current display metrics and also refreshes the cached SCREEN_HEIGHT as a side
	 * effect.
	 */
	public static int getWindowHeight(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);		
		SCREEN_HEIGHT = dm.heightPixels;
		return SCREEN_HEIGHT;
	}
		
	public static int getWindowWidth(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		return SCREEN_WIDTH;
	}
	
	/**
	 * Returns the cached width without querying the display, so it gives 0 until the Activity
	 * overload has been called.
	 */
	public static int getWindowWidth()
	{
		return SCREEN_WIDTH;
	}
	
	/**
	 * Returns true only when the active network is Wi-Fi and connected. If mobile data is the
	 * active network, this returns false even when Wi-Fi exists but is not active.
	 */
	public static boolean isUsingWifi(Context context)
    {
    	ConnectivityManager netMg = (ConnectivityManager)context.getSystemService(Activity.CONNECTIVITY_SERVICE); 
    	NetworkInfo netInfo = netMg.getActiveNetworkInfo(); 
    	// no active network at all
    	if(netInfo == null)
    	{
    		return false;
    	}
    	int netType = netInfo.getType(); 
    	if(netType == ConnectivityManager.TYPE_WIFI)
    	{ 
    		return netInfo.isConnected(); 
    	}
    	else 
    	{ 
    		return false; 
    	} 
    }
    
    /**
     * Mirrors isUsingWifi for the mobile network type.
     */
    public static boolean isUsingCellular(Context context)
    {
    	ConnectivityManager netMg = (ConnectivityManager)context.getSystemService(Activity.CONNECTIVITY_SERVICE); 
    	NetworkInfo netInfo = netMg.getActiveNetworkInfo(); 
    	// no active network at all
    	if(netInfo == null)
    	{
    		return false;
    	}
    	int netType = netInfo.getType(); 
    	if(netType == ConnectivityManager.TYPE_MOBILE)
    	{ 
    		return netInfo.isConnected(); 
    	}
    	else 
    	{ 
    		return false; 
    	} 
    }
	
	public static boolean isRunningDebugMode(Context context)
	{
		// A null argument falls back to the shared context, which must already be set.
		if(context == null)
		{
			context = Globals.context;
		}
		
		try 
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int flags = packageInfo.applicationInfo.flags;
			// Bit test on the manifest flags. FLAG_DEBUGGABLE is 2, so flags of 3 give 3 & 2 = 2
			// and the result is debuggable, while flags of 1 give 0 and it is not.
			if((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			{
				return true;
			}
			else
			{
				return false;
			}		
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			// If the package cannot be found, the build is treated as not debuggable.
			return false;
		}		
	}

	/**
	 * Shows a toast prefixed with "Debug: " only in debuggable builds, and does nothing in release
	 * builds.
	 */
	public static void showDebugMessage(Context context, String message, int toastDuration)
	{		
		if(isRunningDebugMode(context))
		{
			Toast.makeText(context, "Debug: "+message, toastDuration).show();
		}
	}
	
	public static void showDebugMessage(Context context, String message)
	{
		showDebugMessage(context, message, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Linear scan that compares the fully qualified Class.getName() with each component's
	 * className, returning on the first match.
	 */
	public static boolean componentsContain(Class classname)
	{
		int size = Globals.components.size();
		String name = classname.getName();
		
		for(int i=0;i<size;i++)
		{	
			QMComponent comp = Globals.components.get(i);
			if(comp.className.equals(name))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same scan as componentsContain, but returns the first match in list order, so with
	 * duplicate class names the earlier component wins. Returns null when nothing matches.
	 */
	public static QMComponent getComponentWithClass(Class classname)
	{
		int size = Globals.components.size();
		String name = classname.getName();
		
		for(int i=0;i<size;i++)
		{	
			QMComponent comp = Globals.components.get(i);
			if(comp.className.equals(name))
			{
				return comp;
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * Example: BASE_URL "base", APP_KEY "key" and RPC_VERSION "v1" give "base/key/v1". An unset
	 * field leaves an empty segment, such as "base//v1".
	 */
	public static String getRpcUrl()
	{
		return BASE_URL+"/"+APP_KEY+"/"+RPC_VERSION;
	}
	
	/**
	 * BASE_URL is private, so this setter is its only writer.
	 */
	public static void setBaseUrl(String baseUrl)
	{
		Globals.BASE_URL = baseUrl;
	}
	
	
	
	
	
	
}
