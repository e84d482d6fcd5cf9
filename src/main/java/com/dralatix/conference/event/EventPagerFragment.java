/*
 * Shows one page of the events pager: the events for a single date, filtered either by track id or
 * by an "additional1" event type. newInstance packs the date, track and type into the arguments
 * bundle, and onCreate reads them back. onCreateView queries Event for a cursor and binds it
 * through EventRowCursorAdapter. Tapping a row stores its position and asks the hosting
 * EventsPagerParentActivity to open "EventDetails". onResume then scrolls back to that row. The
 * fragment owns its cursor, closing it before a rebuild and in onDestroy.
 */
package com.dralatix.conference.event;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Event;

public class EventPagerFragment extends QMFragment {
	
	/**
	 * Set only through newInstance; onCreateView reads its background drawable name.
	 */
	private QMComponent qComponent;

	private ListView mListView;
	private EventRowCursorAdapter mEventAdapter;
	private Cursor mCursor;
	private String mEventDateArg;
	private String mEventAdditional1Type;
	/**
	 * Row to scroll back to in onResume; updated on each click and written into saved state.
	 */
	private int mListPositionToRemember = 0;
	private String mTrackId;

	
	/**
	 * A caller-supplied args bundle is written into directly, so it receives the date, track and
	 * type keys.
	 */
	public static EventPagerFragment newInstance(QMComponent qComponent, Bundle args, String eventDate, String trackId, String eventAdditional1){

		EventPagerFragment f = new EventPagerFragment();
		f.qComponent = qComponent;
		if(args == null) 
			args  = new Bundle();

		args.putString("componentArgument", eventDate);
		if(!TextUtils.isEmpty(trackId)){
			args.putString(QMBundleKeys.EVENT_TRACKS_TRACK_ID, trackId);	
		}
		if(!TextUtils.isEmpty(eventAdditional1)) {
			args.putString(QMBundleKeys.EVENT_ADDITIONAL1_TYPE, eventAdditional1);	
		}
		args.putString(QMBundleKeys.EVENT_TRACKS_TRACK_ID, trackId);		
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mEventDateArg = (getArguments() != null) ? getArguments().getString("componentArgument") : "";
		mTrackId = (getArguments() != null) ? getArguments().getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID) : "";
		mEventAdditional1Type = (getArguments() != null) ? getArguments().getString(QMBundleKeys.EVENT_ADDITIONAL1_TYPE) : "";
		// getInt returns 0 when the key is absent, so a new page starts at the top of its list.
		mListPositionToRemember = (getArguments() != null) ? getArguments().getInt(QMBundleKeys.EVENT_TAB_INDEX) : 0;
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString("componentArgument", mEventDateArg);
		outState.putString(QMBundleKeys.EVENT_TRACKS_TRACK_ID, mTrackId);		
		outState.putInt(QMBundleKeys.EVENT_TAB_INDEX, mListPositionToRemember);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.list_view, container, false);
		v.findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
		// getIdentifier returns 0 when no drawable has the configured name, which selects the
		// white fallback below.
		int backgroundResource = getResources().getIdentifier(
				qComponent.background, "drawable",
				getActivity().getPackageName());
		if (backgroundResource == 0) {
			v.setBackgroundColor(Color.WHITE);
		}else{
			v.setBackgroundResource(backgroundResource);
		}
		mListView = (ListView)v.findViewById(R.id.listView);
		
		// onCreateView can run more than once for the same fragment, so the earlier cursor is
		// closed before a new one replaces it.
		if(mCursor != null)
			mCursor.close();		
		
		if(TextUtils.isEmpty(mEventAdditional1Type)) {
			// Tracks
			mCursor = Event.getEventsByDate(mEventDateArg, mTrackId);
		}
		else {
			// Event additional1 type
			if("all".equalsIgnoreCase(mEventAdditional1Type)) {
				// The field itself is cleared, so a later onCreateView sees an empty type and
				// takes the track branch, querying by mEventDateArg and mTrackId.
				mEventAdditional1Type = "";
			}
			mCursor = Event.getEventsByDateEventAdditional1(mEventDateArg, mEventAdditional1Type);
		}
		mEventAdapter = new EventRowCursorAdapter(getActivity(), mCursor, R.layout.events_row);
		mListView.setAdapter(mEventAdapter);
		mListView.setOnItemClickListener(onListClick);
		return v;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		mEventAdapter.notifyDataSetChanged();
		// post queues the scroll on the list's message queue, so it runs after the list has been
		// laid out with the adapter's rows.
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				mListView.smoothScrollToPosition(mListPositionToRemember);				
			}
		});
	}
	
	private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("FragmentList", "Item clicked: " + id);
			Bundle b = new Bundle();
			// Stored before leaving so onResume can scroll back to the tapped row.
			mListPositionToRemember = position;
			b.putLong("ID", id);
			// The host activity is cast to EventsPagerParentActivity, so this fragment only works
			// inside that activity or a subclass.
			String detailComponentKey = "EventDetails";
			((EventsPagerParentActivity)getActivity()).launchDetailsActivity(b, detailComponentKey);
		}
	};	
	
	@Override
	public void onDestroy(){
		// Closes whichever cursor the last onCreateView opened.
		if(mCursor != null)
			mCursor.close();
		super.onDestroy();
	}
}
