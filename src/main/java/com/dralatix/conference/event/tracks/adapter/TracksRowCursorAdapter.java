/*
 * Binds each row of a cursor of event-track links to a list row that shows the linked track's
 * title in bold and hides the subtitle. newView inflates the layout given to the constructor.
 * bindContents reads the trackId column, builds a Track from it, sets the title and then calls
 * invalidate on that Track. styleContents styles whichever title view the latest bindContents call
 * stored in mTrackTextView, so the two methods share that field.
 */
package com.dralatix.conference.event.tracks.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.EventTrackLink;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.TextUtility;

public class TracksRowCursorAdapter extends QMCursorAdapter {

    private final LayoutInflater mInflater;
    /**
     * Title view of the row bound most recently; it is written by bindContents and read by
     * styleContents, and it is null until the first bind.
     */
    private TextView mTrackTextView;
    private int layout;

    public TracksRowCursorAdapter(Context context, Cursor c, int layout) {
        super(context, c, layout, true);
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(layout, parent, false);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        EventTrackLink eTL = new EventTrackLink(cursor);
        // The cursor row is a link record, so the track is looked up by the trackId it holds.
        Track track = new Track(eTL.getString("trackId"));
        mTrackTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
        TextUtility.setText(mTrackTextView, track.getString("title"));

        TextView subTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
        // The row layout has a subtitle slot, but track rows show only a title, so the slot is
        // removed from the layout rather than left empty.
        subTitleTextView.setVisibility(View.GONE);
        track.invalidate();
    }

    @Override
    protected void styleContents() {
        // The title is four units above the default size, so a default of 14 gives 18.
        TextUtility.setTextStyle(mTrackTextView, QMDefaultStyleSheet.getDefaultTextSize() + 4, QMDefaultStyleSheet.getSecondaryColor(), Typeface.BOLD);
    }
}
