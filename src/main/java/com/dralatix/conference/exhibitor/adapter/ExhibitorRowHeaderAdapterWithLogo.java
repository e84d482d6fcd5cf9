/*
 * Binds a list of header entries and exhibitors to rows with logos. A header entry shows its
 * category or, when it is not categorized, the first Exhibitor.getNumberOfCharactersForHeader()
 * characters of its company, in the row-header colors. An exhibitor entry goes through
 * ParentRowCursorAdapter.bindViews with the booth number. Its logo is then reset to the sponsor
 * default and loaded through AQuery at a third of the screen width.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class ExhibitorRowHeaderAdapterWithLogo extends QMHeaderRowArrayAdapter {

    private TextView titleTV, boothTV;

    /**
     * One AQuery on the adapter's context, reused to load the logo for every row.
     */
    private AQuery aq;

    public ExhibitorRowHeaderAdapterWithLogo(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList <?> list, boolean displayHeader, Class className, ListView lv) {
        super(context, rowResourceId, rowHeaderResourceId, list, displayHeader, className, lv);
        aq = new AQuery(context);
    }

    @Override
    protected void bindViews(View view, int position) {
        Exhibitor exhibitor = (Exhibitor) qList.get(position);
        if (exhibitor.isHeader) {
            String headerString = exhibitor.getString("category");
            TextView mHeaderTV = (TextView) view.findViewById(R.id.headerTextView);
            TextUtility.setTextColor(mHeaderTV, QMDefaultStyleSheet.getRowHeaderTextColor());
            TextUtility.setTextBackgroundColor(mHeaderTV, QMDefaultStyleSheet.getRowHeaderBackgroundColor());
            // Headers from the company-grouped list are not categorized, so their text is cut from
            // the company name. With a count of 1, "Zeta" gives "Z"; the company must be at least
            // that many characters long.
            if (!exhibitor.isCategorized) {
                headerString = exhibitor.getString("company");
                headerString = headerString.substring(0, Exhibitor.getNumberOfCharactersForHeader());
            }
            TextUtility.setText(mHeaderTV, headerString);
        } else {

            titleTV = (TextView) view.findViewById(R.id.exhibitorTitleTextView);
            boothTV = (TextView) view.findViewById(R.id.boothNumberTextView);
            ParentRowCursorAdapter.bindViews(getContext(), ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, view, exhibitor);

            ImageView logoImageView = (ImageView) view.findViewById(R.id.exhibitorLogo);
            // Reset to the default first, because row views are reused and may still show an
            // earlier logo; this also keeps an earlier logo still loading from landing on this row.
            aq.id(logoImageView).image(R.drawable.image_sponsor_default);

            String imagePath = exhibitor.getString("imageUrl");

            // Set on every bind, even when imagePath is null, so the view always carries the path
            // of the current row.
            logoImageView.setTag(imagePath);

            // Uses the memory and file caches and a target width of a third of the screen (1080
            // gives 360 by integer division), with the default drawable as the fallback.
            aq.id(logoImageView).image(imagePath, true, true, Globals.SCREEN_WIDTH / 3, R.drawable.image_sponsor_default);

        }

    }


}
