/*
 * Cursor-backed sponsor rows. Each bind wraps the cursor's current position in a Sponsor, shows
 * its company name, and either loads its logo through AQuery or hides the logo view, depending on
 * the showLogo flag given at construction. Filtering uses the filter query provider when one is
 * set; otherwise it runs a name filter on sponsors.
 */
package com.dralatix.conference.sponsor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Sponsor;
import com.dralatix.utility.TextUtility;

public class SponsorRowCursorAdapter extends QMCursorAdapter
{
	protected String TAG = SponsorRowHeaderAdapter.class.getSimpleName();	
	
	/**
	 * Reassigned on every bind, so it holds the company view of the most recently bound row.
	 * styleContents styles that view.
	 */
	protected TextView mCompanyTextView;
	private boolean mShowLogo = true;
	public SponsorRowCursorAdapter(Context context, Cursor c, int layout, boolean allowListItemClick, boolean showLogo)
	{
		super(context, c, layout, allowListItemClick);
		aq = new AQuery(context);
		mShowLogo = showLogo;
	}
	
	@Override
	protected void bindContents(View view, Context context, Cursor cursor)
	{
		Sponsor aSponsor = new Sponsor(cursor);
		
		//Map Controls to Variables
		mCompanyTextView = (TextView) view.findViewById(R.id.sponsorRowCompanyName);
		
		String companyName = aSponsor.getString("company");
		mCompanyTextView.setText(companyName);
		ImageView logoImageView = (ImageView) view.findViewById(R.id.sponsorRowLogo);
		
		if(mShowLogo){
			String imagePath = aSponsor.getString("imageUrl");
			// The AQuery image call uses memory and file caching and downsamples to a third of the
			// screen width, for example 240 px on a 720 px wide screen. It shows
			// image_sponsor_default if loading fails.
			aq.id(logoImageView).image(imagePath, true, true, Globals.SCREEN_WIDTH / 3,R.drawable.image_sponsor_default);
		}else{
			logoImageView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void styleContents(){
		TextUtility.setTextStyle(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2.0f, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor;
		// A configured filter query provider takes precedence over the built-in sponsor queries.
		if (getFilterQueryProvider() != null) {
			cursor = getFilterQueryProvider().runQuery(constraint);
		} else {
			// Both branches run the same name filter, so every search type filters sponsors by
			// name.
			switch  (getSearchType()) {
			case 0:
				cursor = Sponsor.getSponsorsListFilterByName(constraint.toString());
				break;
			default:
				cursor = Sponsor.getSponsorsListFilterByName(constraint.toString());
				break;
			}
		}
		
		return cursor;
	}
	private AQuery aq;

}
