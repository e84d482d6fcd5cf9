/*
 * Shows the photos given by the incoming extras as a grid of square, centre-cropped thumbnails and
 * reports which one was tapped back to the caller. bindContents gets the photo cursor from
 * GalleryPagerActivity.getPhotos with this screen's own extras and hands it to manageCursor. Each
 * cell loads the row's smallImageUrl through AQuery. A tap returns RESULT_OK with the tapped
 * position under GalleryPagerActivity.THUMBNAIL_POSITION and finishes, so the caller can read it
 * only if it started this screen for a result.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;

/**
 * "ThumbnailsDetails": a grid of the photos GalleryDetails pages through; a tapped one is returned
 * by its position for the pager to show.
 */
public class ThumbnailsActivity extends QMActivity {
	/**
	 * Passed with the cursor to manageCursor.
	 */
	private static final String TAG = ThumbnailsActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.thumbnails);
		// The layout must be in place before bindContents looks up the grid view.
		setupActivity();
		bindContents();
	}

	@Override
	protected void bindContents() {
		Cursor cursor = GalleryPagerActivity.getPhotos(getIntent().getExtras());
		manageCursor(cursor, TAG);
		final AQuery aq = new AQuery(this);

		GridView gridView = (GridView) findViewById(R.id.thumbnailsGridView);
		gridView.setAdapter(new CursorAdapter(this, cursor, false) {
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				ImageView imageView = new ImageView(context);
				// GridView.LayoutParams sizes are raw pixels, so cells keep the same pixel size on
				// every screen density.
				imageView.setLayoutParams(new GridView.LayoutParams(90, 90));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				return imageView;
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				// The image is cached in memory and on file, a target width of 0 asks for no
				// downsampling, and the placeholder drawable is the fallback.
				aq.id(view).image(cursor.getString(cursor.getColumnIndex("smallImageUrl")), true, true, 0, R.drawable.image_photo_placeholder);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is the cursor row index, so it follows the row order getPhotos
				// returned.
				setResult(RESULT_OK, new Intent().putExtra(GalleryPagerActivity.THUMBNAIL_POSITION, position));
				finish();
			}
		});
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
}
