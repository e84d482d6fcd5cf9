/*
 * Array adapter over a list that mixes header entries with exhibitors. A header entry shows the
 * first letter of its company in the header text color on the primary color. Other entries are
 * bound by the shared ParentRowCursorAdapter.bindViews with the booth number shown.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class ExhibitorRowHeaderAdapter extends QMHeaderRowArrayAdapter {

    public ExhibitorRowHeaderAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList <?> list, boolean displayHeader, Class className, ListView lv) {
        super(context, rowResourceId, rowHeaderResourceId, list, displayHeader, className, lv);
    }

    @Override
    protected void bindViews(View view, int position) {
        // Each entry is cast to Exhibitor, so the list must hold only Exhibitor objects, headers
        // included.
        Exhibitor exhibitor = (Exhibitor) qList.get(position);
        if (exhibitor.isHeader) {

            TextView mHeaderTV = (TextView) view.findViewById(R.id.headerTextView);
            // The label is the company's first character, so "Acme" gives "A"; substring(0, 1)
            // needs a company at least one character long.
            TextUtility.setText(mHeaderTV, ((exhibitor.getString("company").substring(0, 1))));
            TextUtility.setTextColor(mHeaderTV, QMDefaultStyleSheet.getExhibitorRowHeaderTextColor());
            mHeaderTV.setBackgroundColor(QMDefaultStyleSheet.getPrimaryColor());
        } else {
            // Non-header rows use the same binding as the cursor adapter, with the booth line
            // visible.
            ParentRowCursorAdapter.bindViews(getContext(), ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, view, exhibitor);
        }

    }

}
