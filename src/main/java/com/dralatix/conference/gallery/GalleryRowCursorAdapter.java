/*
 * Binds each gallery cursor row to a list row view. bindContents builds a Gallery from the cursor,
 * tags the view with its galleryId, fills title and description, and loads a preview image through
 * AQuery. The view fields hold the row bound most recently, so styleContents colors that row's
 * views and depends on bindContents having run first.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.utility.TextUtility;

public class GalleryRowCursorAdapter extends QMCursorAdapter {

	private TextView titleTextView;
	private TextView descriptionTextView;
	private ImageView galleryPreviewImageView;
	private AQuery aq;
	
	public GalleryRowCursorAdapter(Context context, Cursor cursor, int layout, boolean canClickListItem) {
		super(context, cursor, layout, true, canClickListItem);
		
		aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		Gallery gallery = new Gallery(cursor);

		// The row view's tag carries the gallery's galleryId string rather than the numeric row
		// id.
		view.setTag(gallery.getString("galleryId"));

		// The views are looked up again on every bind because row views are reused, and the fields
		// are overwritten each time.
		titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		descriptionTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
		galleryPreviewImageView = (ImageView) view.findViewById(R.id.galleryPreviewImageView);

		TextUtility.setText(titleTextView, gallery.getString("title"));
		TextUtility.setText(descriptionTextView, gallery.getString("description"));
		
		String imageUrl = gallery.getString("smallImageUrl");
		
		// The preview is requested only when a small image URL exists, with the caches on and a
		// placeholder shown on failure; otherwise the (possibly recycled) image view is cleared.
		if(!TextUtils.isEmpty(imageUrl)){
			aq.id(galleryPreviewImageView).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);
		}else{
			aq.id(galleryPreviewImageView).clear();
		}
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(titleTextView, QMDefaultStyleSheet.getGalleryTitleColor());
		TextUtility.setTextColor(descriptionTextView, QMDefaultStyleSheet.getGalleryDescriptionColor());

	}

}
