/*
 * Pages through photos. A cursor of active photos ordered by sortOrder, limited to one gallery
 * when the "ID" extra is given, is opened in bindContents and kept until onDestroy closes it. The
 * PagerAdapter builds each page as an ImageView loaded from the row's largeImageUrl, and page
 * changes show that row's title below. The thumbnails screen started from the center bar button
 * returns a position, which selects that page.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Gallery;

/**
 * "GalleryDetails": the photos of the gallery whose row "ID" is given (every active photo when
 * there is none) in a ViewPager, with the shown photo's title under it.
 */
public class GalleryPagerActivity extends GalleryPagerParentActivity {
	/**
	 * This is the result-intent key under which the thumbnails screen returns the chosen page
	 * index.
	 */
	public static final String THUMBNAIL_POSITION = "position";

	private ViewPager mViewPager;
	private TextView mPhotoTitleTextView;
	/**
	 * Both the pager and the title display move this cursor, so its current row must never be
	 * relied on between calls.
	 */
	private Cursor mCursor;
	private AQuery aq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_pager);
		setupActivity();
		bindContents();
	}

	/**
	 * The active photos of the gallery whose row "ID" the extras hold, or of all galleries.
	 */
	static Cursor getPhotos(Bundle extras) {
		// Only photos whose qmActive is "1" are selected, ordered by sortOrder.
		QueryBuilder query = new QueryBuilder().setSelect("*").setFrom(Database.TABLES_INFO.TABLES.Photos.toString())
				.setWhereClause("qmActive", "1").setOrderBy("sortOrder");
		if (extras != null && extras.containsKey("ID")) {
			// Photos refer to a gallery by its galleryId column, so the row _id from "ID" is first
			// resolved to that value. The gallery is then invalidated.
			Gallery gallery = getGallery(extras.getLong("ID"));
			query.setWhereClause("galleryId", gallery.getString("galleryId"));
			gallery.invalidate();
		}
		return query.execute();
	}

	private static Gallery getGallery(long _id) {
		// The _id is passed to the where clause as a string.
		return new Gallery(new QueryBuilder().setSelect("*").setFrom(Gallery.TABLE_NAME)
				.setWhereClause("_id", String.valueOf(_id)).execute());
	}

	@Override
	protected void bindContents() {
		aq = new AQuery(this);
		mPhotoTitleTextView = (TextView) findViewById(R.id.photoTitleTextView);
		mViewPager = (ViewPager) findViewById(R.id.galleryViewPager);

		Bundle extras = getIntent().getExtras();
		// The title changes only when a gallery is named; otherwise the screen keeps its existing
		// title.
		if (extras.containsKey("ID")) {
			Gallery gallery = getGallery(extras.getLong("ID"));
			setActivityTitle(gallery.getString("title"));
			gallery.invalidate();
		}

		mCursor = getPhotos(extras);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mCursor.getCount();
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ImageView imageView = new ImageView(GalleryPagerActivity.this);
				// The cursor is moved to this page's row before reading, because pages are created
				// out of order as neighbours are preloaded.
				mCursor.moveToPosition(position);
				aq.id(imageView).image(mCursor.getString(mCursor.getColumnIndex("largeImageUrl")), true, true, 0, R.drawable.image_photo_placeholder);
				((ViewPager) container).addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so identity comparison is enough
				// here.
				return view == object;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPhotoTitle(position);
			}
		});
		// onPageSelected does not fire for the first page, so its title is set here. With no
		// photos, moveToPosition fails and the title is left unchanged.
		showPhotoTitle(0);
	}

	private void showPhotoTitle(int position) {
		if (mCursor.moveToPosition(position)) {
			mPhotoTitleTextView.setText(mCursor.getString(mCursor.getColumnIndex("title")));
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		// The thumbnails show the same photos, so they get this screen's "ID".
		launchDetailsActivityForResult(c, getIntent().getExtras(), "ThumbnailsDetails", THUMBNAIL_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == THUMBNAIL_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			// A result with no position selects page 0.
			mViewPager.setCurrentItem(data.getIntExtra(THUMBNAIL_POSITION, 0));
		}
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before super.onDestroy, and the pager must not read it afterwards.
		mCursor.close();
		super.onDestroy();
	}
}
