/*
 * Stand-in for the Google Maps add-on's MapActivity (not served by any registry): a plain
 * Activity with the one member the code overrides.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
