/*
 * Models one configured app component, holding its display data, tabs, headers, list items,
 * optional details component and a string argument map. The string constants are the keys looked
 * up in that map. getArgument and getArgumentBoolean read the map and supply defaults when it or
 * the key is missing. compareTo orders components by position, so sorting a list puts lower
 * positions first.
 */
package com.dralatix.quickstart.configuration;

import java.util.ArrayList;
import java.util.Hashtable;

public class QMComponent implements Comparable<QMComponent>
{		
	public static final String SHOW_DISCLAIMER = "showDisclaimer";
	public static final String ZOOMING= "Zooming";
	public static final String aSHOW_IMAGE = "ShowImage";
	public static final String vSORT_BY_FIRSTNAME = "First";
	public static final String vSORT_BY_LASTNAME = "Last";
	public static final String aSORT = "SortBy";
	
	public static final String ALLOW_MULTIPLE_RECIPIENT = "AllowMultipleRecipient";
	public static final String SETTING_KEY = "SettingKey";
    public static final String COMPONENT_INDEX = "component_index";
    public static final String LIST_ITEM_INDEX = "list_item_index";
    public static final String ADD_TO_MY_SCHEDULE = "AddToMySchedule";
    public static final String ADD_NOTES = "AddNotes";
    public static final String EXPORT_NOTES = "ExportNotes";
    public static final String ARG_VENUE_HAS_INTERACTIVE_MAP = "HasInteractiveMap";
    public static final String PLUS_TIME_INTERVAL = "PlusTimeInterval";
    public static final String TO_EMAIL_ADDRESS = "To";
    public static final String LOAD_FROM_WEB = "LoadFromWeb";
    public static final String TRACK_CATEGORY =  "TrackCategory";
    public static final String MESSAGE_COMPOSER = "MessageComposer";
    public static final String TRACK_NAME = "TrackName";
    public static final String LIST_WITH_HEADER = "ListWithHeaders";
    public static final String TITLE = "Title";
    public static final String ASSET = "Asset";    
    public static final String LAUNCH_IN_DEVICE_BROWSER = "LaunchDeviceBrowser";
    public static final String EMAIL_SUBJECT = "Subject";
    public static final String SHOW_BOOTH_NUMBER = "ShowBoothNumber";
			
	public String type = "";	
	public boolean requireLogin = false;
	public String background = "";
	public ArrayList<QMTab> tabs;
	public String extra;
	/**
	 * Sort key used by compareTo.
	 */
	public int position;
	public boolean hasTabs;
	public String className;
	public String detailsClassName;
	public ArrayList<QMHeader> headers;
	public ArrayList<QMListItem> listItems;
	/**
	 * May be null. Both argument getters handle that case by returning their defaults.
	 */
	public Hashtable<String, String> arguments;
	public QMComponent detailsComponent;
	public String title;
	public String icon;
	public String focusIcon;
	public int pageNumber;
	
	/**
	 * A missing map or a missing key yields "", so callers cannot tell an absent argument from an
	 * empty value.
	 */
	public String getArgument(String key)
	{
		if(arguments != null && arguments.containsKey(key))
		{
			return arguments.get(key);
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * The default applies only when the map or key is absent. A present value yields true only if
	 * it is exactly lowercase "true", so "TRUE" or "yes" give false rather than the default.
	 */
	public boolean getArgumentBoolean(String key, boolean defaultBoolean)
	{
		if(arguments != null && arguments.containsKey(key))
		{
			return arguments.get(key).equals("true");
		}
		else
		{
			return defaultBoolean;
		}
	}
	
	/**
	 * Compares positions numerically, so position 2 against 5 gives -1 and 5 against 2 gives 1.
	 * Equal positions give 0, so a stable sort such as Collections.sort keeps tied components in
	 * their existing order.
	 */
	public int compareTo(QMComponent comp) 
	{
	    final int BEFORE = -1;
	    final int EQUAL = 0;
	    final int AFTER = 1;
	    
	    Integer thisPosition = new Integer(this.position);
	    Integer otherPosition = new Integer(comp.position);

	    if (thisPosition.compareTo(otherPosition) == 0) //equal
	    {
	        return EQUAL;
	    }
	    else if(thisPosition.compareTo(otherPosition) < 0) //lessThan
	    {
	        return BEFORE;
	    }
	    else //greaterThan
	    {
	        return AFTER;
	    }
	}
}
