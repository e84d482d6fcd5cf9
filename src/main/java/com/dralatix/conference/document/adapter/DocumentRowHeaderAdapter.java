/*
 * Binds a mixed list of Document items, some flagged as headers, into list rows. A header item
 * fills headerTextView with its title in the style sheet's row-header colour. Any other item tags
 * its row with the document's _id string, as the cursor adapters do, and shows its title in the
 * primary colour.
 */
package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Document;

import java.util.ArrayList;

public class DocumentRowHeaderAdapter extends QMHeaderRowArrayAdapter {

	protected String TAG = DocumentRowHeaderAdapter.class.getSimpleName();
	protected TextView qTitleTextView;
	protected TextView qHeaderTextView;
	
	public DocumentRowHeaderAdapter(Context context, int documentRow, int documentRowHeader, ArrayList<Document> values, boolean alphaDisplayHeader, Class categoryClass, ListView mListView) {
		super(context, documentRow, documentRowHeader, values, alphaDisplayHeader, categoryClass, mListView);
	}

	/**
	 * The view must match the item's kind, since headers look up headerTextView and documents look
	 * up documentRowTitle; the wrong layout gives a null view and the setText call throws.
	 */
	protected void bindViews(View view, int position) {

		Document doc;
		doc = (Document) qList.get(position);

		if (doc.isHeader) {
			qHeaderTextView = (TextView) view.findViewById(R.id.headerTextView);
			String headerTitleText = doc.getString("title");

			qHeaderTextView.setText(headerTitleText);
			qHeaderTextView.setTextColor(QMDefaultStyleSheet.getRowHeaderTextColor());
		}

		else {
			String titleText = null;

			qTitleTextView = (TextView) view.findViewById(R.id.documentRowTitle);
			view.setTag(doc.getString("_id"));
			
			titleText = doc.getString("title");
			
			qTitleTextView.setText(titleText);
			qTitleTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		}

	}

}
