/*
 * Builds a focusable PopupWindow around a vertical LinearLayout. addActionItem appends one Button
 * per ActionItem, show drops the popup below the anchor view, and dismiss closes it.
 */
package com.dralatix.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup of titled actions shown below the view it is anchored to. The actions' listeners
 * dismiss it themselves.
 */
public class QuickAction {

	private final View mAnchor;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;

	public QuickAction(View anchor) {
		mAnchor = anchor;
		mTrack = new LinearLayout(anchor.getContext());
		mTrack.setOrientation(LinearLayout.VERTICAL);
		mWindow = new PopupWindow(mTrack, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// A background is set together with outside-touchable so that a tap outside the popup
		// closes it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		Context context = mAnchor.getContext();
		Button button = new Button(context);
		button.setText(action.getTitle());
		// The item's own listener receives the Button as its view and must call dismiss itself.
		button.setOnClickListener(action.getOnClickListener());
		mTrack.addView(button);
	}

	public void show() {
		mWindow.showAsDropDown(mAnchor);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
