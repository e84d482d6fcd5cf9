/*
 * Array-backed adapter for the grouped sponsor list. Entries flagged isHeader show their
 * sponsorType in header colours. All other entries show a bold company name two points above the
 * default text size and a logo loaded through AQuery. The row and header layout ids, the list and
 * the ListView are all handed to the superclass, and bindViews reads entries back from its qList.
 */
package com.dralatix.conference.sponsor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Sponsor;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SponsorRowHeaderAdapter extends QMHeaderRowArrayAdapter
{
	protected String TAG = SponsorRowHeaderAdapter.class.getSimpleName();	
	
	
	protected TextView mCompanyTextView;
	protected TextView mHeaderTextView;

	@SuppressWarnings("rawtypes")
	public SponsorRowHeaderAdapter(Context context, int rowId, int rowHeaderId, ArrayList<Sponsor> list, boolean setListHeightToMatchRows, Class className, ListView lv) 
	{
		super(context, rowId, rowHeaderId, list, setListHeightToMatchRows, className, lv);
		aq = new AQuery(context);
	}

	@Override
	protected void bindViews(View view, int position)
	{
		// position indexes qList directly, so header entries and sponsors share one index range,
		// and each entry decides which branch renders it.
		Sponsor aSponsor = (Sponsor) qList.get(position);
		
		if (aSponsor.isHeader)
		{
			//Map Controls to Variables
			mHeaderTextView = (TextView) view.findViewById(R.id.headerTextView);
			// The header text is the grouping value that SponsorsActivity passed to
			// getSponsorsAndHeaders.
			mHeaderTextView.setText(aSponsor.getString("sponsorType"));
			mHeaderTextView.setTextColor(QMDefaultStyleSheet.getRowHeaderTextColor());
			mHeaderTextView.setBackgroundColor(QMDefaultStyleSheet.getBarTintColor());
		}
		else
		{
			//Map Controls to Variables
			mCompanyTextView = (TextView) view.findViewById(R.id.sponsorRowCompanyName);
			String companyName = aSponsor.getString("company");
			mCompanyTextView.setText(companyName);
			// Colour, typeface and size are set on every bind rather than once per view, so every
			// sponsor row gets the same styling on each bind.
			mCompanyTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
			mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2.0f);
			ImageView logoImageView = (ImageView) view.findViewById(R.id.sponsorRowLogo);
			String imagePath = aSponsor.getString("imageUrl");
			// Unlike SponsorRowCursorAdapter, this adapter always shows the logo. It is
			// downsampled to a third of the screen width and falls back to image_sponsor_default.
			aq.id(logoImageView).image(imagePath, true, true, Globals.SCREEN_WIDTH / 3,R.drawable.image_sponsor_default);
		}
		
	}
	private AQuery aq;

}
