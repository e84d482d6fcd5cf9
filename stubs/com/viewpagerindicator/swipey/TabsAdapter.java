/*
 * Stand-in for the swipey tab widget of ViewPagerIndicator's samples, which its apklib lacks:
 * the adapter that makes one tab view per page.
 */
package com.viewpagerindicator.swipey;

import android.view.View;

public interface TabsAdapter {
	View getView(int position);
}
