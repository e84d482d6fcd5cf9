/*
 * Details screen for one database-info record that inflates the database_info_details layout
 * before the parent's setupActivity and bindContents look up and fill its views.
 */
package com.dralatix.conference.databaseInfo.details;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class DatabaseInfoDetailsActivity extends ParentDetailsActivity {
	
	public DatabaseInfoDetailsActivity() {}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.database_info_details);
		
		setupActivity();
		bindContents();
	}
}
