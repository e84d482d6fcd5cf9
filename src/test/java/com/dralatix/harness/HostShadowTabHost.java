package com.dralatix.harness;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost keeps tab specs without putting their indicators in the TabWidget; a
 * device's TabHost adds each indicator as the widget's next child, which screens read back
 * (getTabWidget().getChildAt(i)), with the widget's equal-width layout params, and marks the
 * current tab's indicator selected. This host part does the same.
 */
@Implements(TabHost.class)
public class HostShadowTabHost extends ShadowTabHost {
	@RealObject
	private TabHost host;

	@Override
	@Implementation
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
		TabWidget widget = getTabWidget();
		if (indicator != null && widget != null) {
			// Robolectric's addTab puts the indicator on the host itself.
			if (indicator.getParent() != null) {
				((ViewGroup) indicator.getParent()).removeView(indicator);
			}
			widget.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			selectCurrentTab();
		}
	}

	@Override
	@Implementation
	protected void setCurrentTab(int index) {
		super.setCurrentTab(index);
		selectCurrentTab();
	}

	private void selectCurrentTab() {
		TabWidget widget = getTabWidget();
		if (widget != null) {
			widget.setCurrentTab(Math.max(getCurrentTab(), 0));
		}
	}
}
