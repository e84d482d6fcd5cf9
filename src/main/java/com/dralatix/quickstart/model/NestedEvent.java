/*
 * Opens a nested event from an activity and holds the DatabaseInfo for it; requiresEventLogin
 * checks whether the global login type is per-event.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.quickstart.configuration.Globals;

public class NestedEvent {
	private DatabaseInfo mDatabaseInfo;
	
	
	public static void launchNested(Context ctx, String eventId){
		Bundle extras = new Bundle();
		// The event id travels to the launched screen under the "category" key.
		extras.putString("category", eventId);
		
		String launchClassString;
			// The launched screen is "NestedAppHome" only when the global setting names it; any
			// other value opens "DatabaseInfo".
			if(Globals.NESTED_FIRST_CLASS_LAUNCH.equals("NestedAppHome")){
				launchClassString = "NestedAppHome";
			}else{ 
				launchClassString = "DatabaseInfo";
			}
			
		try {
			// If ctx is not a QMFragmentActivity, the cast throws and is caught, so nothing is
			// launched and the user stays logged in.
			QMFragmentActivity a = (QMFragmentActivity) ctx;
			a.launchDetailsActivity(extras, launchClassString, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The user is logged out only after the launch call returns.
            User.logout(ctx);
		}catch (ClassCastException e){
			e.printStackTrace();
		}
	}
	public enum LOGIN_TYPE {none, global, event, component};
	
	public DatabaseInfo getmDatabaseInfo() {
		return mDatabaseInfo;
	}

	public void setmDatabaseInfo(DatabaseInfo mDatabaseInfo) {
		this.mDatabaseInfo = mDatabaseInfo;
	}
	
	public static final boolean requiresEventLogin(){
		return LOGIN_TYPE.event.equals(Globals.LOGIN_TYPE);
	}
	
}
