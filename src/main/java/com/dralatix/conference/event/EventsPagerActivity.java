/*
 * Adds a swipeable date tab strip above the events pager built by EventsPagerParentActivity.
 * onCreate inflates the layout and runs three steps in order. setupActivity finds the indicator
 * and divider lines, and styleViews colors them from the default style sheet. bindContents lets
 * the parent fill eventDates and the ViewPager, then attaches the indicator to that pager. Each
 * tab is labelled with its date as short weekday, month and day.
 */
package com.dralatix.conference.event;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.viewpagerindicator.swipey.SwipeyTabButton;
import com.viewpagerindicator.swipey.SwipeyTabsView;
import com.viewpagerindicator.swipey.TabsAdapter;

public class EventsPagerActivity extends EventsPagerParentActivity {

	private SwipeyTabIndicatorAdapter mTabsIndicatorAdapter;
	private SwipeyTabsView mIndicator;
	private View mLine;
	private View mColorLine;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.events_fragment_pager);
		setupActivity();
		styleViews();
		// Must follow setupActivity, because bindContents uses mIndicator and mViewPager found
		// there.
		bindContents();
    }
	
	@Override 
	protected void setupActivity(){
		super.setupActivity();
		mIndicator = (SwipeyTabsView) findViewById(R.id.pagerIndicator);
		mIndicator.setVisibility(View.VISIBLE);
		mColorLine = findViewById(R.id.colorline);
		mLine = findViewById(R.id.blackline);
		
	}
	
	@Override
	protected void styleViews(){
		super.styleViews();
		mIndicator.setBackgroundColor(Color.TRANSPARENT);
		mColorLine.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderTextColor());
		mLine.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
	}
	
	@Override
	protected void bindContents(){
		// The parent fills eventDates and sets the pager adapter first; the tab adapter and
		// setViewPager both depend on them.
		super.bindContents();
		mTabsIndicatorAdapter = new SwipeyTabIndicatorAdapter(this);
		mIndicator.setAdapter(mTabsIndicatorAdapter);
		mIndicator.setViewPager(mViewPager);
	}

	
	private class SwipeyTabIndicatorAdapter implements TabsAdapter {
		private Activity mContext;
		
        public SwipeyTabIndicatorAdapter(Activity ctx) {
            mContext = ctx;
        }

        public View getView(int position) {
            // Inflated without a parent; the indicator view adds it to its own layout.
            SwipeyTabButton tab = (SwipeyTabButton) mContext.getLayoutInflater().inflate(R.layout.tab_button_swipey, null);
            // A position beyond the loaded dates gets a tab with no text instead of an index
            // exception.
            if(position < eventDates.length){
            	tab.setText(DateTimeExtensions.formatDateString(eventDates[position], "EEE, MMM d"));
            }
            return tab;
        }
    }
	
}
