/*
 * A list of game categories read from a cursor, where tapping a row opens that category's
 * leaderboard as a web page. The cursor is fetched in bindListViewContents and held here until
 * onDestroy closes it. The page URL is built from a literal base URL, the user's attendee id and
 * the category name.
 */
package com.dralatix.conference.gameon;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.gameon.adapter.LeaderBoardsRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.model.GameCategory;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.User;

public class LeaderBoardsListingFragment extends QMListActivity {
    
	private LeaderBoardsRowCursorAdapter mAdapter;
    private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		setupActivity();
		styleViews();
		bindContents();
		setRowContentView(R.layout.list_subtitle_row);
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
        findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
	}
	
	@Override
	protected void bindListViewContents(int rowLayoutResourceId) {
        // Kept in a field so onDestroy can close it; the adapter reads from it for as long as the
        // list is shown.
        mCursor = GameCategory.getGameCategoryList();
		mAdapter = new LeaderBoardsRowCursorAdapter(this, mCursor, rowLayoutResourceId, true);
		setListAdapter(mAdapter,"No leaderboards available");
		mListView.setOnItemClickListener(getLeaderBoardClickListener());
	}
	
	@Override
	protected void styleViews() {
		
	}
	
	@Override
	protected void bindContents() {

	}
	
	private AdapterView.OnItemClickListener getLeaderBoardClickListener() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The item id supplied by the list is used to build the tapped GameCategory.
				GameCategory gameCategory = new GameCategory(id);
				String leaderBoardBaseUrl = Literal.getLiteralStringByKey("gameLeaderBoardUrl");
				// With no configured base URL the tap does nothing. Otherwise base B, attendee 42
				// and category "Puzzles" give "B/42/Puzzles"; the parts are joined without URL
				// encoding.
				if(!TextUtils.isEmpty(leaderBoardBaseUrl)) {
					leaderBoardBaseUrl += "/" + User.getUserAttendeeId() + "/" + gameCategory.getString("gameCategory");
					Bundle args = QMWebActivity.setBundleForQMWebActivity(false, true, true, true, "Leader Board", leaderBoardBaseUrl, null);
					launchDetailsActivity(args, "WebView");
				}
			}
			
		};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor the adapter was reading once the screen is destroyed.
		mCursor.close();
	}
	
}
