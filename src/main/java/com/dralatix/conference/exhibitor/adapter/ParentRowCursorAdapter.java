/*
 * Cursor adapter for exhibitor rows, and also the shared row binder used by the header adapters.
 * bindContents wraps the current cursor row in an Exhibitor and passes it to the static bindViews
 * along with the show type set in the constructor. bindViews puts the company in the title, adds a
 * visible booth line only for SHOW_NAME_WITH_BOOTH_NUMBER, and then applies fixed styling.
 * runQueryOnBackgroundThread returns the filtered cursor for searches, choosing the query by
 * search type.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

public class ParentRowCursorAdapter extends QMCursorAdapter {

    /**
     * Show types read by bindViews; any other value is handled like SHOW_NAME.
     */
    public static final int SHOW_NAME = 0;
    public static final int SHOW_NAME_WITH_BOOTH_NUMBER = 1;

    public ParentRowCursorAdapter(Context context, Cursor c, int rowLayout, int showType, boolean bindViewForRow) {
        super(context, c, rowLayout, bindViewForRow);
        // Kept in the base adapter and read back through getShowType on each bind.
        this.setShowType(showType);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        Exhibitor exhibitor = new Exhibitor(cursor);
        bindViews(context, getShowType(), view, exhibitor);
    }

    @Override
    protected void styleContents() {
    }

    /**
     * Static and package-private so the header adapters can bind Exhibitor objects that do not
     * come from a cursor.
     */
    static void bindViews(Context context, int type, View view, Exhibitor exhibitor) {
        TextView titleTV = (TextView) view.findViewById(R.id.exhibitorTitleTextView);
        TextView boothTV = (TextView) view.findViewById(R.id.boothNumberTextView);
        try {

            switch (type) {
                case SHOW_NAME:
                    TextUtility.setText(titleTV, exhibitor.getString("company"));
                    boothTV.setVisibility(View.GONE);
                    break;

                case SHOW_NAME_WITH_BOOTH_NUMBER:
                    // A booth of "A12" gives "Booth number: A12"; a null booth gives "Booth
                    // number: null" through string concatenation.
                    TextUtility.setText(boothTV, "Booth number: " + exhibitor.getString("boothNumber"));
                    TextUtility.setText(titleTV, exhibitor.getString("company"));
                    // Visibility is set on every bind because a reused row may have been hidden by
                    // an earlier bind.
                    boothTV.setVisibility(View.VISIBLE);
                    break;

                default:
                    TextUtility.setText(titleTV, exhibitor.getString("company"));
                    boothTV.setVisibility(View.GONE);
                    break;

            }

            // Styling is reapplied on each bind: the title is bold in the primary color at the
            // default size plus 2, and the booth line is normal weight in the secondary color at
            // the default size.
            TextUtility.setTextColor(titleTV, QMDefaultStyleSheet.getPrimaryColor());
            TextUtility.setTextSize(titleTV, QMDefaultStyleSheet.getDefaultTextSize() + 2);
            titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            TextUtility.setTextColor(boothTV, QMDefaultStyleSheet.getSecondaryColor());
            TextUtility.setTextSize(boothTV, QMDefaultStyleSheet.getDefaultTextSize());
            boothTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } catch (NullPointerException e) {
            Globals.showDebugMessage(context, e.getMessage());
        }
    }

    /**
     * Returns a cursor of Exhibitors filtered by the current input, using the filter query provider
     * if one is set and otherwise the query for the current search type.
     *
     * @param constraint The input entered thus far.
     * @return A Cursor of the matching Exhibitors.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor result = null;
        // A filter query provider, when one is set, takes precedence over the search type.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        // Search type codes pick the query: 0 is name, 1 is country, 2 is location, 3 is booth
        // number, and 10 and 11 are landmark searches by name and by booth number; any other code
        // falls back to name.
        switch (getSearchType()) {
            case 0:
                result = Exhibitor.getExhibitorsFilterByName(constraint.toString());
                break;

            case 2:
                result = Exhibitor.getExhibitorsFilterByLocation(constraint.toString());
                break;

            case 1:
                result = Exhibitor.getExhibitorsFilterByCountry(constraint.toString());
                break;

            case 3:
                result = Exhibitor.getExhibitorsFilterByNumberBooth(constraint.toString());
                break;

            case 10:
                result = Exhibitor.getExhibitorsWithLandmarkFilterByName(constraint.toString());
                break;

            case 11:
                result = Exhibitor.getExhibitorsWithLandmarkFilterByBoothNumber(constraint.toString());
                break;

            default:
                result = Exhibitor.getExhibitorsFilterByName(constraint.toString());
        }
        return result;
    }
}
