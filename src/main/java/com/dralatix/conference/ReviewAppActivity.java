/*
 * Sends the user to this app's store listing so they can review it, and shows no screen of its
 * own. onCreate finishes the activity at once with no transition animation, then fires a view
 * intent for a market URI built from the package name, showing a short toast if no app can handle
 * it.
 */
package com.dralatix.conference;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.utility.ActivityUtility;

public class ReviewAppActivity extends QMActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish only marks the activity to close once onCreate returns, so the startActivity call
		// below still runs from this context.
		finish();
		overridePendingTransition(0,0); 
		
		// The market scheme with details?id= and the result of getPackageName points at the
		// listing for whichever package this build is installed as.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			ActivityUtility.showShortToastMessage(this, "No App Store Available to Review This App");
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}

	/* (non-Javadoc)
	 * @see com.dralatix.qmactivity.QMActivity#setRightMiddleBarButton(android.content.Context, java.lang.String)
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	/* (non-Javadoc)
	 * @see com.dralatix.qmactivity.QMActivity#setCenterMiddleBarButton(android.content.Context, java.lang.String)
	 */
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	/* (non-Javadoc)
	 * @see com.dralatix.qmactivity.QMActivity#setLeftMiddleBarButton(android.content.Context, java.lang.String)
	 */
	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
	
}
