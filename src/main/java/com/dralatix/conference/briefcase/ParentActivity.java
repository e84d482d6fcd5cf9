/*
 * List behaviour for the briefcase. bindListViewContents loads the current attendee's briefcase
 * cursor, attaches a BriefcaseRowCursorAdapter to it, and registers a tap listener and a context
 * menu on the list. A tap resolves the briefcase row to its Document and opens DocumentDetails.
 * The context menu's single item deletes the long-pressed row and calls refresh. The cursor is
 * kept in mCursor and closed in onDestroy.
 */
package com.dralatix.conference.briefcase;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyBriefcase;
import com.dralatix.quickstart.model.User;

public class ParentActivity extends QMListActivity {
	
	private BriefcaseRowCursorAdapter mCursorAdapter;
	private Cursor mCursor;

	@Override
	protected void bindListViewContents(int rowLayout) {
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// id is the row id the adapter reports for the tapped item and is used as the
				// MyBriefcase key. The bundle then carries the Document's own _id, not the
				// briefcase id.
				MyBriefcase bf = new MyBriefcase(id);

				Document doc = new Document(bf.getString("documentId"));

				Bundle bundle = new Bundle();
				bundle.putLong("ID", doc.getLong("_id"));
				launchDetailsActivity(bundle, "DocumentDetails");
			}

		};
		
		mCursor = MyBriefcase.getBriefcaseForAttendee(User.getUserAttendeeId());
		// An empty briefcase only swaps in the briefcase background; the adapter and listeners are
		// still set up.
		if (mCursor.getCount() == 0) {
			super.setBackground(R.drawable.bg_briefcase);
		}
		super.showCursorCount(mCursor, "Briefcase");
		
		mCursorAdapter = new BriefcaseRowCursorAdapter(this, mCursor, rowLayout);
		mListView.setAdapter(mCursorAdapter);
		mListView.setOnItemClickListener(onListClick);
		registerForContextMenu(mListView);
	}

	@Override
	protected void styleViews() {
		
	}

	@Override
	protected void bindContents() {

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    menu.setHeaderTitle("Edit");
	    menu.add("Remove?");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo menuInfo;
	    try {

	        menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        // The row is read from the adapter's current cursor, moved to the long-pressed
	        // position, so the deleted row is the one the menu was opened on.
	        Cursor c = mCursorAdapter.getCursor();
	        c.moveToPosition(menuInfo.position);
	        MyBriefcase bf = new MyBriefcase(c);
	  
	        // remove from database
	        bf.delete();
	        super.refresh();

	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    // Returns true even when removal threw, so the selection always counts as handled.
	    return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
	
	@Override
	public void setRightMiddleBarButton(Context c, String activityName) {
		
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String activityName) {
		
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String activityName) {
		
	}

}
