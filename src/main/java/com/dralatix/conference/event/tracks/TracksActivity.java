/*
 * Lists conference tracks from a cursor, filtered by the TrackCategory argument when the component
 * config sets one. A tap moves the adapter's cursor to the tapped row, wraps it in a Track, and
 * launches TracksDetails with the track id and title, then reports the title to analytics. The
 * banner view is always hidden, and the search action opens EventSearch without animation.
 * onCreate defines the click listener before bindListViewContents installs a listener.
 */
package com.dralatix.conference.event.tracks;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dralatix.analytics.QuickAnalytics;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.ad.RotatingBannerAds;
import com.dralatix.conference.event.tracks.adapter.TracksRowCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Track;

public class TracksActivity extends QMListActivity {

    private TracksRowCursorAdapter cursorAdapter;
    private RotatingBannerAds mBanners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);

        // Defined before bindListViewContents runs, which installs the listener through
        // getItemClickListener.
        onListClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> av, final View v,
                    final int pos, final long id) {

                Bundle b = new Bundle();
                Cursor c = cursorAdapter.getCursor();
                // The Track is built from whatever row the cursor points at, so the cursor must be
                // moved to the tapped position first.
                c.moveToPosition(pos);
                Track track;
                try {
                    track = new Track(c);
                    // The same key that TrackEventsListActivity reads its track id from.
                    b.putString(QMBundleKeys.EVENT_TRACKS_TRACK_ID,
                            track.getString("trackId"));
                    b.putString("activity_title", track.getString("title"));
                    launchDetailsActivity(b, "TracksDetails");
                    QuickAnalytics.reportEvent(track.getString("title"), "");

                } catch (Exception e) {
                    // Any failure is only logged; no details screen opens and no analytics event
                    // is sent.
                    Log.d("TracksView", e.getMessage());
                }
            };
        };

        mBannerAdImageView = (ImageView) this.findViewById(R.id.mainBannerAd);
        // Assumes the list_view layout contains mainBannerAd, since the result is used unchecked.
        mBannerAdImageView.setVisibility(View.GONE);

        setupActivity();
        bindListViewContents(R.layout.list_subtitle_row);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();

        setBackground(R.drawable.bg_views_default);
    }

    @Override
    protected void bindListViewContents(int listRow) {

        String trackCategory = qComponent.getArgument("TrackCategory");
        Cursor cursor;

        // With a missing or empty category, all tracks are shown and a warning is logged.
        if (TextUtils.isEmpty(trackCategory)) {
            cursor = Track.getAllTracks();
            Log.w(this.toString(),
                    "Track category not properly set in application.xml");
        } else {
            cursor = Track.getAllTracksByCategory(trackCategory);
        }

        // Kept in a field so the click listener can read its cursor.
        cursorAdapter = new TracksRowCursorAdapter(this, cursor,
                listRow);

        mListView.setAdapter(cursorAdapter);
        mListView.setOnItemClickListener(getItemClickListener());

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
    protected void launchSearchView() {
        Bundle bundle = new Bundle();
        // Opens the event search screen with no transition animation.
        launchDetailsActivity(bundle,
                "EventSearch",
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
}
