/*
 * Static helpers shared by the app's activities: they start activities named by configuration
 * entries, set up a screen's header bar and background from a QMComponent, and handle analytics,
 * cursor bookkeeping and startup setup. Launch calls look a string key up in
 * Globals.detailComponents, load the class it names by reflection and pass the key on under
 * "detail_key". The header methods cast the Context to Activity, find fixed view ids and walk
 * component.headers, matching each QMHeader by its key and gone flag to show, hide or wire a view.
 * Every activity-facing method therefore needs an Activity context whose layout holds those ids.
 */
package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.start.ApplicationStart;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMDetailComponent;
import com.dralatix.quickstart.configuration.QMGlobalsXMLParser;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.utility.QMSharePreferenceUtility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class QMCommon {

	/**
	 * Tag for the Log.e lines written by the header button click handlers.
	 */
	private static final String TAG = QMCommon.class.getSimpleName();

	/**
	 * Sentinel meaning "add no intent flags". The overloads without a flag pass it, and the
	 * launcher skips flag setup when the first flag equals it.
	 */
	private static final int FLAG_ACTIVITY_NONE = -1;

	public static final void launchDetailsActivity(Context context, Bundle bundle, String key) {
		launchDetailsActivity(context, bundle, key, FLAG_ACTIVITY_NONE);
	}
	
	/**
	 * Resolves the key to its detail component first. An unknown key starts nothing and only
	 * reports a debug message naming the key.
	 */
	public static final void launchDetailsActivity(Context context, Bundle bundle, String key, int flag) {
		QMDetailComponent component = getDetailComponent(key);
		if (component != null) {
			launchDetailsActivity(context, component, bundle, key, flag);
		}
		else {
			Globals.showDebugMessage(context, "No corresponding activity found in xml with key = "+key);
		}
	}

	protected static final void launchDetailsActivity(Context context, QMDetailComponent component, Bundle bundle, String key) {
		launchDetailsActivity(context, component, bundle, key, FLAG_ACTIVITY_NONE);
	}
	
	/**
	 * Builds an explicit intent from the component's class name. When a bundle is passed, the
	 * caller's own Bundle object gets the "detail_key" entry added before its contents go into the
	 * intent extras.
	 */
	protected static final void launchDetailsActivity(Context context, QMDetailComponent component, Bundle bundle, String key, int... flag) {
		try {
			Intent myIntent = new Intent(context, Class.forName(component.className));
			// Callers of the public overloads may pass null here, so a fresh Bundle keeps
			// putString from failing.
			if(bundle == null){
				bundle = new Bundle();
			}
			bundle.putString("detail_key", key);
			myIntent.putExtras(bundle);
			
			// Flags are applied only when the first entry is not the sentinel. For example,
			// launchSearchView passes FLAG_ACTIVITY_NO_ANIMATION and it is set, while the plain
			// overloads pass -1 and the intent keeps its defaults.
			if(flag!=null && flag[0] != FLAG_ACTIVITY_NONE){
				for(int i : flag){
					myIntent.setFlags(i);
				}
			}
			
			context.startActivity(myIntent);
		} catch (ClassNotFoundException e) {
			Globals.showDebugMessage(context, "Failed to load class: "+component.className);
		}
	}

	/**
	 * Unlike launchDetailsActivity, an unknown key is dropped with no debug message.
	 */
	public static final void launchDetailsActivityForResult(Context context, Bundle bundle, String key, int requestCode) {
		QMDetailComponent dc = getDetailComponent(key);
		if (dc != null) {
			launchDetailsActivityForResult(context, dc, bundle, key, requestCode);
		}
	}

	/**
	 * Unlike the other launcher, bundle must be non-null. The context must be an Activity, because
	 * the result comes back through startActivityForResult.
	 */
	protected static final void launchDetailsActivityForResult(Context context, QMDetailComponent dc, Bundle bundle, String key, int requestCode) {

		try {
			Intent myIntent = new Intent(context, Class.forName(dc.className));
			bundle.putString("detail_key", key);
			myIntent.putExtras(bundle);
			((Activity)context).startActivityForResult(myIntent, requestCode);
		} catch (ClassNotFoundException e) {
			Globals.showDebugMessage(context, "Failed to load class: "+dc.className);
		}

	}
	
	/**
	 * Universal search is reached only through the configured "UniversalSearch" detail key, and
	 * only when Globals.ALLOW_UNIVERSAL_SEARCH is on. Otherwise the call does nothing.
	 */
	final static void launchSearchView(Context context) {
		if (Globals.ALLOW_UNIVERSAL_SEARCH) {
			QMCommon.launchDetailsActivity(context, new Bundle(), "UniversalSearch", Intent.FLAG_ACTIVITY_NO_ANIMATION);
		} 
	}

	/**
	 * A non-empty _title wins. Otherwise the component title is shown, unless a header keyed
	 * "title" has gone set, which hides the view. A null header list or header key throws
	 * NullPointerException, which is caught below to show a debug text or a blank title.
	 */
	final static void setActivityTitle(Context context, QMComponent component, String _title) {
		TextView titleText = (TextView)((Activity)context).findViewById(R.id.titleTextView);
		if (titleText != null) {
			if (!TextUtils.isEmpty(_title)) {
				//if the _title passed in is set then use it instead
				titleText.setText(_title);
			} else if (component != null) {
				boolean titleGone = false;
				try {
					Iterator<QMHeader> headerIter = component.headers.iterator();
					// The loop does not stop at the first match, so the title is hidden if any
					// "title" header in the list is marked gone.
					while (headerIter.hasNext()) {
						QMHeader header = headerIter.next();
						if (header.key.equals("title")) {
							if (header.gone) {
								titleGone = true;
							}
						}
					}
					if (titleGone) {
						titleText.setVisibility(View.GONE);
					} else {
						titleText.setText(component.title);
					}
				} catch (NullPointerException e) {
					if (Globals.isRunningDebugMode(context)){
						titleText.setText("NullPointerException e: component title not set properly");
					} else {
						titleText.setText("");
					}
				}
			}
			// Style is applied whenever the view exists, including when the text was hidden, or
			// left untouched because both _title and component are null.
			titleText.setTextSize(QMDefaultStyleSheet.getHeaderTitleSize());
			titleText.setTextColor(QMDefaultStyleSheet.getHeaderTitleColor());
		}
	}
	
	final static void setActivityHeaderVisibility(Context context, boolean showHeader) {
		View headerLayout = ((Activity)context).findViewById(R.id.headerBarLayout);
		if (headerLayout != null) {
			if (showHeader) {
				headerLayout.setVisibility(View.VISIBLE);
			} else {
				headerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * There are three cases. With headers, home opens the "MainEventHome" detail with
	 * FLAG_ACTIVITY_CLEAR_TOP. With an empty header list it does the same and is also forced
	 * visible. With no component or no header list, it restarts ApplicationStart instead.
	 */
	final static Button setHome(final Context context, QMComponent component){
		Button goHome = (Button) 
				((Activity)context).findViewById(R.id.leftBarButton);
		if(goHome != null){
			if(component != null && component.headers!=null){
				if(component.headers.size() > 0) {

					Iterator<QMHeader> headerIter = component.headers.iterator();
					// Each header is checked in turn: a "home" header marked gone hides the
					// button, and every other header sets the same listener again. Visibility is
					// never set to VISIBLE on this branch, so a hidden button stays hidden even
					// when later headers set the listener.
					while(headerIter.hasNext()){
						QMHeader header = headerIter.next();
						if(header.key.equals("home") && header.gone){
							goHome.setVisibility(View.GONE);
						} else {
							goHome.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									QMCommon.launchDetailsActivity(context, new Bundle(), "MainEventHome", Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}
							});
						}
					}
				} else {
					goHome.setVisibility(View.VISIBLE);
					goHome.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							QMCommon.launchDetailsActivity(context, new Bundle(), "MainEventHome", Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}

					});
				}
			} else {
				goHome.setVisibility(View.VISIBLE);
				goHome.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// CLEAR_TOP pops the activities above an existing ApplicationStart, and
						// the intent carries MAIN_SCREEN_RETURN_HOME_IND set to true in its
						// extras.
						Intent myIntent = new Intent(context, ApplicationStart.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						bundle.putBoolean(QMBundleKeys.MAIN_SCREEN_RETURN_HOME_IND, true);
						myIntent.putExtras(bundle);
						context.startActivity(myIntent);
					}
				});
			}
		}
		return goHome;
	}

	// right Middle Bar
	final static Button setRightMiddleBarButton(final Context context, QMComponent component){
		// Set by any matching visible header. If none matches, the button is hidden after the
		// loop.
		Boolean activated = false;
		
		Button rightMiddleBarButton = (Button) 
				((Activity)context).findViewById(R.id.rightMiddleBarButton);
		if(rightMiddleBarButton == null)
			return null;

		if(component != null && component.headers!=null){
			Iterator<QMHeader> headerIter = component.headers.iterator();
			while(headerIter.hasNext()){
				QMHeader header = headerIter.next();
				if(header.key.equals("rightButton")){
					if(!header.gone){
						final QMHeader rightButtonHeader = header;
						rightMiddleBarButton.setVisibility(View.VISIBLE);
						activated = true;
						if(header.icon == null || header.icon.equals("")){
							Globals.showDebugMessage(context, "There is no Icon for the rightButton of the Header");
						} else {
							// getIdentifier looks the icon name up among the app's drawables, and
							// a name with no match yields 0.
							rightMiddleBarButton.setBackgroundResource(context.getResources().getIdentifier(header.icon, "drawable", context.getPackageName()));
						}
						// A click starts the activity class named by actionClass. When actionClass
						// is null or empty, it instead reflectively calls a public
						// setRightMiddleBarButton(Context, String) found on the current activity's
						// class (inherited public methods included), passing titleOfActionClass.
						// An activity without that method lands in the NoSuchMethodException
						// branch.
						rightMiddleBarButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if(rightButtonHeader.actionClass != null && !rightButtonHeader.actionClass.equals("")){
										Intent myIntent = new Intent(context, Class.forName(rightButtonHeader.actionClass));
										context.startActivity(myIntent);
									} else {
										Method setRightMiddleBarButton = 
												context.getClass().getMethod("setRightMiddleBarButton", 
														new Class[]{Context.class, String.class});
										// The activity itself is both the receiver and the first
										// argument.
										setRightMiddleBarButton.invoke(context, context, rightButtonHeader.titleOfActionClass);
									}
								} catch (ClassNotFoundException e) {
									Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - ClassNotFoundException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - IllegalAccessException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (SecurityException e) {
									Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - SecurityException :"+e.getMessage(), Toast.LENGTH_LONG);
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - NoSuchMethodException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - IllegalArgumentException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									Globals.showDebugMessage(context, "Method:setRightMiddleBarButton - InvocationTargetException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								}
							}
						});
					}
				} 
			}
			if(!activated){
				rightMiddleBarButton.setVisibility(View.GONE);
			}	
		} else {
			rightMiddleBarButton = null;
		}
		return rightMiddleBarButton;
	}

	// center Middle Bar
	final static Button setCenterMiddleBarButton(final Context context, QMComponent component){
		Boolean activated = false;
		
		Button centerMiddleBarButton = (Button) 
				((Activity)context).findViewById(R.id.centerMiddleBarButton);
		if(centerMiddleBarButton == null)
			return null;

		if(component != null && component.headers!=null){
			Iterator<QMHeader> headerIter = component.headers.iterator();
			while(headerIter.hasNext()){
				QMHeader header = headerIter.next();
				if(header.key.equals("centerButton")){
					if(!header.gone) {
						final QMHeader centerButtonHeader = header;
						centerMiddleBarButton.setVisibility(View.VISIBLE);
						activated = true;
						if(header.icon == null || header.icon.equals("")){
							// The missing-icon notice here goes straight to a Toast rather than
							// through Globals.showDebugMessage.
							Toast.makeText(context, "There is no Icon for the centerButton of the Header", Toast.LENGTH_SHORT).show();		    			}
						else {
							centerMiddleBarButton.setBackgroundResource(
									context.getResources().getIdentifier(header.icon, "drawable", context.getPackageName()));
						}
						centerMiddleBarButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if(centerButtonHeader.actionClass!=null && !centerButtonHeader.actionClass.equals("") ){
										Intent myIntent = new Intent(context, Class.forName(centerButtonHeader.actionClass));
										context.startActivity(myIntent);
									} else {
										Method setCenterMiddleBarButton = context.getClass().getMethod("setCenterMiddleBarButton", new Class[]{Context.class, String.class});
										setCenterMiddleBarButton.invoke(context, context, centerButtonHeader.titleOfActionClass);
									}
								} catch (ClassNotFoundException e) {
									Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - ClassNotFoundException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - IllegalAccessException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (SecurityException e) {
									Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - SecurityException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - NoSuchMethodException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - IllegalArgumentException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									Globals.showDebugMessage(context, "Method:setCenterMiddleBarButton - InvocationTargetException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								}
							}
						});
					}
				} 
			}
			if(!activated){
				centerMiddleBarButton.setVisibility(View.GONE);
			}	
		} else {
			centerMiddleBarButton = null;
		}
		return centerMiddleBarButton;
	}

	// left Middle Bar
	final static Button setLeftMiddleBarButton(final Context context, QMComponent component){
		Boolean activated = false;
		
		Button leftMiddleBarButton = (Button) 
				((Activity)context).findViewById(R.id.leftMiddleBarButton);
		if(leftMiddleBarButton == null)
			return null;

		if(component != null && component.headers!=null){
			Iterator<QMHeader> headerIter = component.headers.iterator();
			while(headerIter.hasNext()){
				QMHeader header = headerIter.next();
				if(header.key.equals("leftButton")){
					if(!header.gone){
						final QMHeader leftButtonHeader = header;
						leftMiddleBarButton.setVisibility(View.VISIBLE);
						activated = true;
						if(header.icon == null || header.icon.equals("")){
							// As with the center button, the missing-icon notice is a direct
							// Toast.
							Toast.makeText(context, "There is no Icon for the leftButton of the Header", Toast.LENGTH_SHORT).show();
						} else {
							leftMiddleBarButton.setBackgroundResource(context.getResources().getIdentifier(header.icon, "drawable", context.getPackageName()));
						}
						leftMiddleBarButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									if(leftButtonHeader.actionClass != null && !leftButtonHeader.actionClass.equals("")){
										Intent myIntent = new Intent(context, Class.forName(leftButtonHeader.actionClass));
										context.startActivity(myIntent);
									} else {
										Method setLeftMiddleBarButton = context.getClass().getMethod("setLeftMiddleBarButton", new Class[]{Context.class, String.class});
										setLeftMiddleBarButton.invoke(context, context, leftButtonHeader.titleOfActionClass);
									}
								} catch (ClassNotFoundException e) {
									Globals.showDebugMessage(context, "Method:setLeftMiddleBarButton - ClassNotFoundException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									Globals.showDebugMessage(context, "Method:setLeftMiddleBarButton - IllegalAccessException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (SecurityException e) {
									Globals.showDebugMessage(context, "Method:setLeftMiddleBarButton - SecurityException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (NoSuchMethodException e) {
									Globals.showDebugMessage(context, "Method:setLeftMiddleBarButton - NoSuchMethodException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									Globals.showDebugMessage(context, "Method:setLeftMiddleBarButton - IllegalArgumentException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								} catch (InvocationTargetException e) {
									Globals.showDebugMessage(context, "Method:setLeftMiddleBarButton - InvocationTargetException :"+e.getMessage());
									Log.e(TAG, "error :"+e.getMessage());
									e.printStackTrace();
								}
							}
						});
					}
				} 
			}
			if(!activated){
				leftMiddleBarButton.setVisibility(View.GONE);
			}	
		} else {
			leftMiddleBarButton = null;
		}
		return leftMiddleBarButton;
	}

	/**
	 * Shows the spinner only for a "progressBar" header that is not gone, and hides it otherwise.
	 * With no component or header list it returns null and leaves the view's visibility as it was.
	 */
	final static ProgressBar setLoadingProgressBar(Context context, QMComponent component){
		Boolean activated = false;
		
		ProgressBar loadingProgressBar = (ProgressBar) 
				((Activity)context).findViewById(R.id.loadingProgressBar);
		if(loadingProgressBar == null)
			return null;
		if(component != null && component.headers!=null){
			Iterator<QMHeader> headerIter = component.headers.iterator();
			while(headerIter.hasNext()){
				QMHeader header = headerIter.next();
				if(header.key.equals("progressBar")){
					if(!header.gone){
						loadingProgressBar.setVisibility(View.VISIBLE);
						activated = true;
					}
				} 
			}
			if(!activated){
				loadingProgressBar.setVisibility(View.GONE);
			}	
		} else {
			loadingProgressBar = null;
		}
		return loadingProgressBar;
	}

	/**
	 * component.background is tried first as a drawable name. getIdentifier returns 0 when no
	 * drawable has that name, and the same string is then parsed as a color. For example,
	 * "#336699" has no drawable and becomes a color, while a name matching a drawable becomes that
	 * image.
	 */
	final static void setBackground(Context context, QMComponent component) throws Exception {
		int bgresource = context.getResources().getIdentifier(component.background, "drawable", context.getPackageName());
		if(bgresource == 0){
			//This background is a color
			setBackground(context, component.background);
		} else {
			//This is a Drawable
			setBackground(context, bgresource);
		}
	}

	final static void setBackground(Context context, String color) throws Exception {
		// Expects a ViewGroup with id layout in the content. The white set first stays in place
		// when the color string cannot be parsed.
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
		layout.setBackgroundColor(Color.WHITE);
		try {
			// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a set of color names, and throws
			// IllegalArgumentException for anything else.
			layout.setBackgroundColor(Color.parseColor(color));
		} catch (IllegalArgumentException ex) {
			Globals.showDebugMessage(context, "Failed to parse color "+color);
		}

	}

	final static void setBackground(Context context, int resource) throws Exception {
		ViewGroup layout = (ViewGroup)((Activity)context).findViewById(R.id.layout);
		layout.setBackgroundColor(Color.WHITE);
		layout.setBackgroundResource(resource);
	}

	/**
	 * Returns null when no component is configured under the given name, and the launchers check
	 * for that before starting anything.
	 */
	public final static QMDetailComponent getDetailComponent(String title){
		return Globals.detailComponents.get(title);
	}

	/**
	 * A null or empty argument is sent as "", so the report always carries a string. When
	 * analyticsID is empty, no event is sent and only a debug message appears.
	 */
	final static void sendAnalytics(Context context, String analyticsID, String argument) {
		if(TextUtils.isEmpty(argument))
			argument = "";

		if(!TextUtils.isEmpty(analyticsID)){
			QuickAnalytics.reportEvent(analyticsID, argument);
		}else{
			Globals.showDebugMessage(context, "No associated analytics event name found in Application.xml");
		}
	}

	//makes the right bar button open the universal search
	final static void setupSearchButtonAction(Context context) {
		final Context _context = context;
		// Targets the same view as setRightMiddleBarButton, and setOnClickListener replaces any
		// earlier listener, so whichever of the two runs last decides what a click does.
		Button searchBarButton = (Button)((Activity)_context).findViewById(R.id.rightMiddleBarButton);
		if (searchBarButton != null) {

			searchBarButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The ALLOW_UNIVERSAL_SEARCH flag is checked at click time inside
					// launchSearchView, so a click does nothing while search is disabled.
					QMCommon.launchSearchView(_context);
				}

			});
		}

	}

	/**
	 * Stores a cursor under key and closes any cursor already held under that key. Does nothing
	 * when the table is null, or when both cursor and key are null. A blank or null key is
	 * replaced by one built from the table size.
	 */
	final static void manageCursor(Hashtable<String, Cursor> cursorRepo, Cursor c, String key) {
		if (cursorRepo != null) {
			if (c != null || key != null){
				if (key == null || TextUtils.isEmpty(key.trim())) {
					// For example, with three entries the key becomes "3". If "3" is taken it
					// doubles to "33", then "3333", and so on until it is free.
					key = Integer.toString(cursorRepo.size());
					while (cursorRepo.containsKey(key)) {
						key += key;
					}
				} 
				// A generated key is always new at this point, so the close applies only when a
				// caller-supplied key is reused.
				if (cursorRepo.containsKey(key)) {
					Cursor oldCursor = cursorRepo.get(key);
					oldCursor.close();
				} 
				cursorRepo.put(key, c);
			}
		}
	}

	/**
	 * Closes every stored cursor but leaves the entries in the table, so the caller must not read
	 * those cursors afterwards.
	 */
	final static void clearCursorRepo(Hashtable<String, Cursor> cursorRepo) {
		if (cursorRepo != null) {
			Enumeration<Cursor> cursors = cursorRepo.elements();
			while (cursors.hasMoreElements()) {
				Cursor c = cursors.nextElement();
				c.close();
			}
		}
	}
	
	/**
	 * Startup runs in a fixed order: configuration parsing, then opening the database
	 * "ConferenceDB.mp3" and parsing its tables, then preference setup.
	 */
	final static void initializeComponentsAndSessions(Context ctx) {
		QMGlobalsXMLParser.start(ctx);
		Database database = Database.getInstance(ctx, "ConferenceDB.mp3");
		database.parseTables();
		// settings is assigned before the timezone is written below.
		QMSharePreferenceUtility.settings = ctx.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		initializeGlobalSharedPreferences(ctx);
	}
	
	/**
	 * Called from initializeComponentsAndSessions after the preferences store has been assigned.
	 */
	final static void initializeGlobalSharedPreferences(Context ctx) {
		//store the app wide timezone from Globals in the shared preferences
		QMSharePreferenceUtility.putStringSharedPreferences(ctx, 
				"globalTimeZone", 
				Globals.TIMEZONE);
	}
	//return true if component is null, didn't load properly
	public static final boolean checkForNullQMComponentValue(Context ctx){
		// The null checks come first, so isEmpty is only reached on non-null maps. A loaded but
		// empty map also counts as a failure; for example, a detailComponents map with no entries
		// returns true.
		return (Globals.components == null || Globals.detailComponents == null) || (Globals.components.isEmpty() || Globals.detailComponents.isEmpty());
	}

}
