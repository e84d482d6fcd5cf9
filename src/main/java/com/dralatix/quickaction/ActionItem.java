package com.dralatix.quickaction;

import android.view.View;

/**
 * One titled entry of a QuickAction popup and what a tap on it does.
 */
public class ActionItem {

	private String mTitle;
	private View.OnClickListener mOnClickListener;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}
}
