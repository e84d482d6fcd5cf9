/*
 * Stand-in for the swipey tab widget of ViewPagerIndicator's samples, which its apklib lacks:
 * one tab's label.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SwipeyTabButton extends Button {
	public SwipeyTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
