package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;

public class ExhibitorRowCursorAdapterWithLogo extends ParentRowCursorAdapter {

    private AQuery aq;

    public ExhibitorRowCursorAdapterWithLogo(Context context, Cursor c, int rowLayout, int showType) {
        super(context, c, rowLayout, showType, true);
        aq = new AQuery(context);
    }


    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {

        super.bindContents(view, context, cursor);

        ImageView logoImageView = (ImageView) view.findViewById(R.id.exhibitorLogo);
        // Reset to the default first, because row views are reused and may still show an earlier
        // logo; this also keeps an earlier logo still loading from landing on this row.
        aq.id(logoImageView).image(R.drawable.image_sponsor_default);

        Exhibitor exhibitor = new Exhibitor(cursor);
        String imagePath = exhibitor.getString("imageUrl");

        // A null or blank URL keeps the default image and skips loading.
        if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
            logoImageView.setTag(imagePath);

            // Cached in memory and on file, scaled to a third of the screen width (720 px wide
            // gives 240 px).
            aq.id(logoImageView).image(imagePath, true, true, Globals.SCREEN_WIDTH / 3, R.drawable.image_sponsor_default);
        }

    }

    @Override
    protected void styleContents() {
    }
}
