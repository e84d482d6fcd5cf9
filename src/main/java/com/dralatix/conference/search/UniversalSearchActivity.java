/*
 * Search screen that switches among five result lists (sessions, speakers, attendees, partners,
 * innovation awards), each backed by its own cursor adapter. setupAdapters builds all five
 * adapters and leaves events as mCurrentAdapter; onCreate then reads the SEARCH_INDEX extra to
 * pick the starting scope, hint and adapter. mCurrentState and mCurrentAdapter are the shared
 * state: the scope menu from setupActionItems rewrites both, and getListItemClickListener reads
 * mCurrentState to decide which details screen a tapped row opens. onResume reapplies any typed
 * text as a filter on whichever adapter is current.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.speaker.adapter.SpeakerRowCursorAdapter;
import com.dralatix.conference.sponsor.adapter.SponsorRowCursorAdapter;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickaction.ActionItem;
import com.dralatix.quickaction.QuickAction;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Speaker;
import com.dralatix.quickstart.model.Sponsor;

public class UniversalSearchActivity extends SearchActivity {

	private static final String TAG = UniversalSearchActivity.class.getSimpleName();

	
	/**
	 * One adapter per scope, created in setupAdapters; onCreate and the scope menu copy these into
	 * mCurrentAdapter, so they must be built before either runs.
	 */
	protected EventRowCursorAdapter eventRowAdapter;
	protected SpeakerRowCursorAdapter speakerRowAdapter;
	protected AttendeeRowCursorAdapter2 attendeeRowAdapter;
	protected ExhibitorRowCursorAdapter exhibitorRowAdapter;
	protected SponsorRowCursorAdapter sponsorRowAdapter;
	
	
	/**
	 * Scope ids 1 to 5.
	 */
	private static final int SEARCH_EVENTS = 1;
	private static final int SEARCH_SPEAKERS = 2;
	private static final int SEARCH_ATTENDEES = 3;
	private static final int SEARCH_EXHIBITORS = 4;
	private static final int SEARCH_SPONSORS = 5;

	/**
	 * Hints shown in the search box per scope; the scope menu passes the matching one into
	 * buildActionItem.
	 */
	private final static String HINT_SEARCH_SPONSORS 		 = "Search Innovation Awards";
	
	private final static String HINT_SEARCH_EXHIBITORS 		 = "Search Partners";
	
	private final static String HINT_SEARCH_EVENTS 		 	 = "Search Sessions + Labs";
	
	private final static String HINT_SEARCH_ATTENDEES 		 = "Search Attendees";
	
	private final static String HINT_SEARCH_SPEAKERS 		 = "Search Speakers";
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Without the extra, the screen starts on events with its own literal hint.
		if(bundle != null && bundle.containsKey(QMBundleKeys.SEARCH_INDEX)){			
			int index = bundle.getInt(QMBundleKeys.SEARCH_INDEX);
			// The cases copy adapter fields into mCurrentAdapter, so setupAdapters must already
			// have run here or the chosen adapter is null; SEARCH_EVENTS sets no adapter because
			// events is the one setupAdapters leaves current.
			switch(index){
				case SEARCH_EVENTS:
					mSearchEditText.setHint(HINT_SEARCH_EVENTS);
				break;
				case SEARCH_SPEAKERS:
					mSearchEditText.setHint(HINT_SEARCH_SPEAKERS);
					mCurrentAdapter = speakerRowAdapter;
				break;
				case SEARCH_ATTENDEES:
					mSearchEditText.setHint(HINT_SEARCH_ATTENDEES);
					mCurrentAdapter = attendeeRowAdapter;
				break;
				case SEARCH_EXHIBITORS:
					mSearchEditText.setHint(HINT_SEARCH_EXHIBITORS);
					mCurrentAdapter = exhibitorRowAdapter;
				break;
				case SEARCH_SPONSORS:
					mSearchEditText.setHint(HINT_SEARCH_SPONSORS);
					mCurrentAdapter = sponsorRowAdapter;
				break;
			}
			// mCurrentState takes the index even when no case matches (for example 7): hint and
			// adapter then stay as they were, and getListItemClickListener's default branch treats
			// taps as events.
			mCurrentState = index;
		}else{
			mSearchEditText.setHint("Search Events");
			mCurrentState = SEARCH_EVENTS;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String enteredText = mSearchEditText.getText().toString();
		// Reapplies the query still in the box to the current adapter when the screen returns, so
		// the list matches the text; an empty box skips filtering.
		if(!TextUtils.isEmpty(enteredText)){
			mCurrentAdapter.getFilter().filter(enteredText);
		}
	}

	
	
	@Override
	protected void bindContents(){
		
	}
	
	
	@Override
	protected void styleViews() {
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setupActionItems() {
		
		// Only sessions, partners and innovation awards are offered here; the speaker and attendee
		// scopes are reached only through the SEARCH_INDEX extra.
		mSearchScopeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickAction qa = new QuickAction(v);
				// Kept in a field so the chosen item's listener in buildActionItem can dismiss
				// this bar.
				currentQuickActionBar = qa;
				
				qa.addActionItem(buildActionItem("Sessions", HINT_SEARCH_EVENTS, SEARCH_EVENTS, eventRowAdapter));
				qa.addActionItem(buildActionItem("Partners", HINT_SEARCH_EXHIBITORS, SEARCH_EXHIBITORS, exhibitorRowAdapter));
				qa.addActionItem(buildActionItem("Innov. Awards", HINT_SEARCH_SPONSORS, SEARCH_SPONSORS, sponsorRowAdapter));
				qa.show();
			}			
		});
	}


	/**
	 * Builds one scope menu entry whose click switches the screen to that scope: new hint, cleared
	 * text, closed menu, new state and adapter, then a fresh row click listener.
	 */
	private ActionItem buildActionItem(String title, final String searchHint, final int searchState, final CursorAdapter adapter){
		ActionItem item = new ActionItem();
		item.setTitle(title);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchEditText.setHint(searchHint);
				mSearchEditText.setText("");
				currentQuickActionBar.dismiss();
				// mCurrentState must change before getListItemClickListener is called below,
				// because that method picks its listener from mCurrentState; swapping the order
				// would attach the previous scope's listener.
				mCurrentState = searchState;
				mCurrentAdapter = adapter;
				mSearchListView.setOnItemClickListener(getListItemClickListener());
			}
		};

		item.setOnClickListener(onClickListener);
		return item;
	}

	/**
	 * Opens one cursor per scope, registers each with manageCursor under a name, and wraps it in
	 * that scope's row adapter. For attendees, exhibitors and sponsors the boolean passed is
	 * whether hasDetailsComponent finds the component of the same name that
	 * getListItemClickListener launches.
	 */
	@Override
	public void setupAdapters() {
		Cursor eventSearch = Event.getEventsList();
		manageCursor(eventSearch, "eventSearch");
		eventRowAdapter = new EventRowCursorAdapter(this, eventSearch, R.layout.events_row);
		eventRowAdapter.setSearchType(EventRowCursorAdapter.SEARCH_TITLE);
		
		Cursor speakerSearch = Speaker.getSpeakersListSortedByName();
		manageCursor(speakerSearch, "speakerSearch");
		speakerRowAdapter = new SpeakerRowCursorAdapter(this, speakerSearch, R.layout.speakers_row, mSearchListView);
		
		Cursor attendeeSearch = Attendee.getAttendeesListSortBy(null);
		manageCursor(attendeeSearch, "attendeeSearch");
		attendeeRowAdapter = new AttendeeRowCursorAdapter2(this, attendeeSearch, R.layout.attendees_row_with_messaging, true, QMActivity.hasDetailsComponent("AttendeeDetails"));
		
		Cursor exhibitorSearch = Exhibitor.getExhibitorsListSortedByCompany();
		manageCursor(exhibitorSearch, "exhibitorSearch");
		exhibitorRowAdapter =  new ExhibitorRowCursorAdapter(this, exhibitorSearch, R.layout.exhibitor_row, ExhibitorRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, QMActivity.hasDetailsComponent("ExhibitorDetails"));
		
		
		Cursor sponsorSearch = Sponsor.getSponsorsBySponsorType();
		manageCursor(sponsorSearch, "sponsorSearch");
		sponsorRowAdapter = new SponsorRowCursorAdapter(this, sponsorSearch, R.layout.sponsors_row, QMActivity.hasDetailsComponent("SponsorDetails"), false);
		
		// Events adapter is the starting adapter; onCreate swaps in the SEARCH_INDEX scope's one.
		this.mCurrentAdapter = eventRowAdapter;
	}

	/**
	 * Returns a row click listener for the scope in mCurrentState; every branch, the default
	 * included, puts the row id under "ID" and launches a details component by name, so the result
	 * is never null.
	 */
	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {

		AdapterView.OnItemClickListener onListClick = null;

		switch(mCurrentState){
		case SEARCH_ATTENDEES:	onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "AttendeeDetails");
			}
		};
		break;
		case SEARCH_SPEAKERS:	onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "SpeakerDetails");
			}
		};
		break;
		// Session rows also load the Event for the row id to pass its eventId string, and set
		// showAddToSchedule to false for the details screen.
		case SEARCH_EVENTS:	onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	
				Event event = new Event(id);
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				bundle.putString(QMBundleKeys.EVENT_ID,  event.getString("eventId"));
				bundle.putBoolean("showAddToSchedule", false);
				launchDetailsActivity(bundle, "EventDetails");
			}
		};
		break;
		case SEARCH_SPONSORS:	onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "SponsorDetails");
			}
		};
		break;
		case SEARCH_EXHIBITORS:	onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "ExhibitorDetails");
			}
		};
		break;
		default:
			// Unknown scope: default to searching events.
			onListClick = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	
					Event event = new Event(id);
					Bundle bundle = new Bundle();
					bundle.putLong("ID", id);
					bundle.putString(QMBundleKeys.EVENT_ID,  event.getString("eventId"));
					bundle.putBoolean("showAddToSchedule", false);
					launchDetailsActivity(bundle, "EventDetails");
				}
			};
		}

		return onListClick;
	}
}
