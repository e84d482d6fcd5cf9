package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * Exhibitor rows of the exhibitor_row layout: company and, for SHOW_NAME_WITH_BOOTH_NUMBER, the
 * booth number.
 */
public class ExhibitorRowCursorAdapter extends ParentRowCursorAdapter {

    public ExhibitorRowCursorAdapter(Context context, Cursor c, int rowLayout, int showType, boolean hasDetails) {
        super(context, c, rowLayout, showType, hasDetails);
    }
}
