/*
 * Standard sponsor details screen. After the base class loads the sponsor, it sets the
 * sponsor_details layout, then finds, styles and fills the views in that order.
 */
package com.dralatix.conference.sponsor.details;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class SponsorDetailsActivity  extends ParentDetailsActivity{

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor_details);
		setupActivity();	
		styleViews();
		bindContents();		
	}
}
