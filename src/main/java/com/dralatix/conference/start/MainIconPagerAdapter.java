/*
 * Splits a list of home icon buttons into ViewPager pages, each a vertical stack of rows made of
 * equal-weight cells. The constructor reads a tablet flag from shared preferences to choose the
 * column and row counts. getCount rounds the button count up to whole pages. instantiateItem fills
 * page p starting at button p × columns × rows and pads the last page with empty cells. The same
 * button objects move between pages, so each is detached from its old parent before it is added.
 */
package com.dralatix.conference.start;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.QMSharePreferenceUtility;

import java.util.ArrayList;

/**
 * Pages the home icons: each page is a grid of the configured columns and rows (the tablet ones
 * on a tablet), filled in component order.
 */
public class MainIconPagerAdapter extends PagerAdapter {

	private final ArrayList<ImageButton> mButtons;
	private final int mColumns;
	private final int mRows;

	public MainIconPagerAdapter(FragmentManager fm, ArrayList<ImageButton> buttons) {
		mButtons = buttons;
		// The two counts are fixed when the adapter is built.
		boolean isTablet = QMSharePreferenceUtility.getBooleanSharedPreferences(Globals.context, "deviceIsTablet");
		mColumns = isTablet ? Globals.HOME_TABLET_NUMBER_OF_COLUMNS : Globals.HOME_NUMBER_OF_COLUMNS;
		mRows = isTablet ? Globals.HOME_TABLET_NUMBER_OF_ROWS : Globals.HOME_NUMBER_OF_ROWS;
	}

	@Override
	public int getCount() {
		int perPage = mColumns * mRows;
		// This is ceiling division: 10 buttons with 3×3 cells per page give (10 + 8) / 9 = 2
		// pages, and no buttons give 0 pages.
		return (mButtons.size() + perPage - 1) / perPage;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(container.getContext());
		page.setOrientation(LinearLayout.VERTICAL);
		int first = position * mColumns * mRows;
		for (int r = 0; r < mRows; r++) {
			LinearLayout row = new LinearLayout(container.getContext());
			for (int c = 0; c < mColumns; c++) {
				// With 3 columns and 3 rows, page 1, row 1, column 2 is button 9 + 3 + 2 = 14.
				int index = first + r * mColumns + c;
				if (index < mButtons.size()) {
					ImageButton button = mButtons.get(index);
					// A view can have only one parent; adding a button that is still on another
					// page would throw IllegalStateException.
					if (button.getParent() != null) {
						((ViewGroup) button.getParent()).removeView(button);
					}
					row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				} else {
					// Empty cells keep column widths equal on a partly filled last page.
					row.addView(new View(container.getContext()), new LinearLayout.LayoutParams(0, 1, 1));
				}
			}
			// Each row gets an equal share of the page height.
			page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
