/*
 * Lists the active events that belong to one track, whose id arrives in the launching intent's
 * extras. The events are grouped under eventDate headers, and tapping a row opens EventDetails
 * with the row's id. When banner ads are enabled and the layout has a banner view, a rotating
 * banner set keyed to the track runs between onStart and onStop. onCreate wires the click listener
 * and banner before binding the list.
 */
package com.dralatix.conference.event.tracks;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.ad.RotatingBannerAds;
import com.dralatix.conference.event.adapter.EventHeaderRowAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.EventTrackLink;

import java.util.ArrayList;

public class TrackEventsListActivity extends QMListActivity {

    private final static String TAG = TrackEventsListActivity.class.getSimpleName();

    private String track;
    private ArrayList<Event> listOfEvents;
    private EventHeaderRowAdapter eventHeaderRowAdapter;
    private ListView listView;
    private RotatingBannerAds mBanners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);

        Bundle extra = this.getIntent().getExtras();
        // Requires the launching intent to carry extras with the track id; the id filters both the
        // query and the banner set.
        track = extra.getString(QMBundleKeys.EVENT_TRACKS_TRACK_ID);

        listView = (ListView) findViewById(R.id.listView);

        // OnListViewItemClick
        onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                Bundle bundle = new Bundle();
                // Forwards the adapter-reported id under the key "ID".
                bundle.putLong("ID", id);
                launchDetailsActivity(bundle, "EventDetails");
            }
        };

        mBannerAdImageView = (ImageView) this.findViewById(R.id.mainBannerAd);
        // The banner view is optional in the layout, so it is null-checked.
        if (mBannerAdImageView != null) {

            if (Globals.ALLOW_BANNER_AD) {
                // The banner set is chosen by track id.
                mBanners = new RotatingBannerAds(this, mBannerAdImageView, track);
                mBannerAdImageView.setVisibility(View.VISIBLE);
            } else {
                mBannerAdImageView.setVisibility(View.GONE);
            }
        }

        setupActivity();

        styleViews();
        bindContents();

        bindListViewContents(R.layout.events_row);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
    }

    @Override
    protected void styleViews() {

    }

    @Override
    protected void bindContents() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mBanners != null) {
            // Rotation runs only between onStart and onStop; mBanners stays null when banners are
            // off or absent.
            mBanners.startRotate();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBanners != null) {
            mBanners.stopRotate();
        }
    }

    @Override
    protected void bindListViewContents(int layoutRow) {

        // TracksActivity sends the track id, so the events are found through their track links.
        Cursor events = new ActiveRecord.QueryBuilder().setSelect("*").setFrom(Event.TABLE_NAME)
                .setJoinClause(ActiveRecord.QueryBuilder.JOIN_TYPE.INNER_JOIN, EventTrackLink.TABLE_NAME, "eventId")
                .setWhereClause(EventTrackLink.TABLE_NAME + ".trackId", track)
                .setWhereClause(Event.TABLE_NAME + ".qmActive", "1")
                .setOrderBy("eventDate", Event.TABLE_NAME + ".sortOrder").execute();
        // The query keeps rows with qmActive "1" and orders them by eventDate, then by sortOrder,
        // so rows of the same date are consecutive, as the header grouping on eventDate needs.
        try {
            listOfEvents = Event.getEventsAndHeaders(events,
                    "eventDate", -1);
            eventHeaderRowAdapter = new EventHeaderRowAdapter(this, layoutRow,
                    R.layout.list_view_header, listOfEvents, true, Event.class, listView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter and click listener are attached after the try, even if building the list
        // threw.
        listView.setAdapter(eventHeaderRowAdapter);
        listView.setOnItemClickListener(onListClick);
    }
}
