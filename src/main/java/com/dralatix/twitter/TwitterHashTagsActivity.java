/*
 * Shows the hashtags of Globals.hashTags in a plain list and returns the tapped one to the caller
 * as the TWITTER_HASH_TAG extra with RESULT_OK. No other way out of the screen sets a result.
 */
package com.dralatix.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;

/**
 * "TwitterHashTagsDetails": lists the hashtags of application.xml (twitterTweetTags) and returns
 * the one chosen.
 */
public class TwitterHashTagsActivity extends QMActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindContents, whose findViewById calls look for the list
		// in it.
		setContentView(R.layout.list_view);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void bindContents() {
		ListView listView = (ListView) findViewById(R.id.listView);
		// The adapter and the click handler both read Globals.hashTags, so a list position maps
		// straight to the tag shown there.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Globals.hashTags));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				result.putExtra(QMBundleKeys.TWITTER_HASH_TAG, Globals.hashTags.get(position));
				// The result must be set before finish so the caller receives it.
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	/**
	 * Empty overrides: this screen applies no extra styling and adds no middle bar buttons of its
	 * own.
	 */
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
