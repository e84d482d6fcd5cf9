/*
 * A cursor adapter that fills each leaderboard row with the game category name, styled bold in the
 * primary color and two units above the default text size.
 */
package com.dralatix.conference.gameon.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.GameCategory;
import com.dralatix.utility.TextUtility;

public class LeaderBoardsRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Points at the title view of the row bound most recently; styleContents styles whatever this
	 * refers to, so it must run after bindContents for the same row.
	 */
	private TextView mLeaderboardNameTextView;

	public LeaderBoardsRowCursorAdapter(Context context, Cursor c, int rowLayoutId, boolean itemClickable) {
		super(context, c, rowLayoutId, itemClickable);
	}

	@Override
	protected void bindContents(View rowView, Context context, Cursor c) {
		// Wraps the cursor's current row as a GameCategory; its "gameCategory" string is the name
		// shown.
		GameCategory qGameCategory = new GameCategory(c);
		mLeaderboardNameTextView = ((TextView) rowView.findViewById(R.id.listSubtitleRowTitle));
		TextUtility.setText(mLeaderboardNameTextView, qGameCategory.getString("gameCategory"));
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStyle(mLeaderboardNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
	}
}
