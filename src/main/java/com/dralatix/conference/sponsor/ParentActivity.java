/*
 * Base list screen for sponsors: on creation it builds a row click handler that puts the clicked
 * row's id under the "ID" key and opens the "SponsorDetails" details screen. The bar-button,
 * binding and styling hooks are left empty for subclasses to fill.
 */
package com.dralatix.conference.sponsor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dralatix.qmactivity.QMListActivity;

@SuppressWarnings("unused")
public class ParentActivity extends QMListActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// The listener is only stored in the inherited field here, not attached to any list, so a
		// subclass has to attach a click listener to its own list view.
		onListClick = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				// The id is the adapter's row id for the clicked item. ParentDetailsActivity reads
				// it back with getLong("ID") to load the sponsor.
				b.putLong("ID",id);
				launchDetailsActivity(b, "SponsorDetails");
			}
		};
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
	@Override
	protected void bindListViewContents(int rowId) {
		
	}
	@Override
	protected void bindContents() {
	}
	@Override
	protected void styleViews() {
	}

}
