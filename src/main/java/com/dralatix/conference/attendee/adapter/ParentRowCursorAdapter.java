/*
 * Binds attendee cursor rows. Each bind builds an Attendee from the current row, fills in name,
 * title and company, and, when images are allowed, loads the small image over a default drawable.
 * The views found are kept in fields so that styleContents, which runs right after, can apply the
 * stylesheet colors, sizes and bold name. Filtering uses a FilterQueryProvider when one is set;
 * otherwise it runs an Attendee query picked by the search type.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

/**
 * Cursor adapter for attendee rows: name, title, company and, when allowed, the small image.
 * Search type 0 filters by name, 1 by company, 2 by state.
 */
public class ParentRowCursorAdapter extends QMCursorAdapter {

	/**
	 * The value 0 serves as both the show type and the search type; as a search type it falls to
	 * the name filter.
	 */
	public static final int SHOW_NAME = 0x0;

	private AQuery aq;
	private boolean mAllowImage;

	/**
	 * These hold only the most recently bound row's views, and they are valid only between
	 * bindContents and styleContents of the same bindView call.
	 */
	protected TextView mNameTextView;
	protected TextView mTitleTextView;
	protected TextView mCompanyTextView;
	protected ImageView mAttendeeImageView;

	public ParentRowCursorAdapter(Context context, Cursor c, int layout, boolean allowImage, boolean hasDetails) {
		// hasDetails becomes allowListItemClick, so it decides whether the rows can be clicked.
		super(context, c, layout, hasDetails);
		mAllowImage = allowImage;
		aq = new AQuery(context);
		setShowType(SHOW_NAME);
		setSearchType(SHOW_NAME);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Attendee attendee = new Attendee(cursor);
		mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
		mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
		mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
		mAttendeeImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);

		mNameTextView.setText(attendee.getFullName());
		mTitleTextView.setText(attendee.getString(Attendee.Title));
		mCompanyTextView.setText(attendee.getString(Attendee.Company));

		// The image view is hidden and the method returns early. Styling still happens, because
		// bindView calls styleContents afterwards.
		if (!mAllowImage) {
			mAttendeeImageView.setVisibility(View.GONE);
			return;
		}
		mAttendeeImageView.setVisibility(View.VISIBLE);
		// The default is set before any load because a recycled row may still show the previous
		// attendee's image. An empty URL leaves the default in place.
		mAttendeeImageView.setImageResource(R.drawable.image_speaker_default);
		String imageUrl = attendee.getString(Attendee.SmallImageUrl);
		if (!TextUtils.isEmpty(imageUrl)) {
			// This uses AQuery's memory and file caches, no target width (0), and the default
			// drawable as fallback.
			aq.id(mAttendeeImageView).image(imageUrl, true, true, 0, R.drawable.image_speaker_default);
		}
	}

	@Override
	protected void styleContents() {
		// If a row layout lacks one of these views, the NullPointerException is swallowed and the
		// lines after it are skipped.
		try {
			mNameTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
			// The name is two units larger than the default; for example, a default of 14 gives
			// 16.
			TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
			mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mTitleTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize());
			mCompanyTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize());
		} catch (NullPointerException e) {

		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}
		// Search type 1 filters by company and 2 by state. Any other value, including SHOW_NAME,
		// filters by name.
		switch (getSearchType()) {
		case 1:
			return Attendee.getAttendeesListFilterByCompany(constraint.toString());
		case 2:
			return Attendee.getAttendeesListFilterByState(constraint.toString());
		default:
			return Attendee.getAttendeesListFilterByName(constraint.toString());
		}
	}
}
