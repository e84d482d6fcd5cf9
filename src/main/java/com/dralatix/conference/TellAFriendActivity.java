/*
 * Opens an email composer prefilled with a share subject and body taken from Literal entries, then
 * finishes at once. The code looks up both entries by key. Only when both exist does it use their
 * AndroidStr text and invalidate each literal after launching the composer. Otherwise it shows a
 * debug message naming the missing entries, and no composer opens.
 */
package com.dralatix.conference;

import android.content.Context;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;

public class TellAFriendActivity extends QMActivity {
	
	private static final String k_SUBJECT = "shareSubject";
	private static final String k_BODY = "shareBody";
	
	private Literal shareSubjectLiteral = null;
	private Literal shareBodyLiteral = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//retrieve the subject of the email from Literal table
		shareSubjectLiteral = Literal.getLiteralByKey(k_SUBJECT);
		//retrieve the body of the email from Literal table
		shareBodyLiteral = Literal.getLiteralByKey(k_BODY);
		
		
		if (shareSubjectLiteral != null && shareBodyLiteral != null) {
			String mySubject = shareSubjectLiteral.getString("AndroidStr");
			String myBodyText = shareBodyLiteral.getString("AndroidStr");
	
			ActivityUtility.showEmailComposer(this, "", mySubject, myBodyText);
			shareSubjectLiteral.invalidate();
			shareBodyLiteral.invalidate();
		}
		else
			Globals.showDebugMessage(this, "The variables 'shareSubjectLiteral' and 'shareBodyLiteral' are not set in " +
											"the table Litteral");
		// finish runs on both paths, so this activity never shows a screen of its own, and the
		// composer, if started, stays on top.
		finish();
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}

}
