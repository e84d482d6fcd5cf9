/*
 * Shows a locally saved HTML page of the interactive map whose id comes from a literal, and turns
 * taps on its areas into detail screens. bindContents loads the map's landmarks and, when an "ID"
 * extra names one, remembers that landmark's area so it can be outlined in red once the page
 * finishes. The WebView then gets JavaScript and a client that catches area links.
 * InteractiveMapDownloader either fetches the map, and its handler loads the page on success, or
 * the saved files/map.html is loaded at once.
 */
package com.dralatix.conference.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.ActivityUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * "InteractiveMapDetails": shows the files/map.html that InteractiveMapDownloader builds for the
 * interactive map (building it first when needed). A landmark "ID" marks that landmark; a tapped
 * area opens the details of the record its landmark stands for.
 */
public class InteractiveMapActivity extends QMActivity {
	private WebView mWebView;
	/**
	 * Filled once in bindContents and read by the link handler on each tapped URL.
	 */
	private ArrayList<Landmark> mLandmarks;
	/**
	 * Map reference id of the landmark whose id equals the "ID" extra; it stays null when there is
	 * no extra or no landmark matches.
	 */
	private String mMarkedAreaId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view);
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void bindContents() {
		Map qMap = new Map(Literal.getLiteralStringByKey(Literal.LITERAL_INTERACTIVE_MAP_ID));
		mLandmarks = Landmark.getLandmarks(Landmark.getLandmarkByMapId(qMap.getString(Map.MapId)));

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("ID")) {
			for (Landmark qL : mLandmarks) {
				// The loop has no break, so with duplicate ids the last matching landmark wins.
				if (qL.getId() == extras.getLong("ID")) {
					mMarkedAreaId = qL.getLandmarkMapReferenceId();
				}
			}
		}

		mWebView = (WebView) findViewById(R.id.webView);
		// Needed for the javascript: URL that onPageFinished loads to draw the frame.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Area links are "http://<tableReference>-<tableId>"; the WebView lower-cases the host.
				for (Landmark qL : mLandmarks) {
					// Matching is a case-insensitive prefix test and the loop goes on, so every
					// landmark whose reference id starts the URL opens its record screen.
					if (url.toLowerCase().startsWith("http://" + qL.getLandmarkMapReferenceId().toLowerCase())) {
						openRecordDetails(qL.getString(Landmark.TableReference), qL.getString(Landmark.TableId));
					}
				}
				// Returning true stops the WebView from trying to load the made-up area URL.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The script reads the area's coords as left,top,right,bottom; coords
				// "10,20,110,70" give a 100 by 50 pixel frame placed at (10,20).
				if (mMarkedAreaId != null) {
					// A red frame over the marked landmark's area.
					view.loadUrl("javascript:(function(){var c=document.getElementById('" + mMarkedAreaId
							+ "').coords.split(',');var d=document.createElement('div');"
							+ "d.style.cssText='position:absolute;border:3px solid red;left:'+c[0]+'px;top:'+c[1]+'px;width:'+(c[2]-c[0])+'px;height:'+(c[3]-c[1])+'px';"
							+ "document.body.appendChild(d);})()");
				}
			}
		});

		InteractiveMapDownloader downloader = new InteractiveMapDownloader(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The Handler is created on the UI thread, so loadMap runs there too.
				if (msg.what == InteractiveMapDownloader.HANDLER_DOWNLOAD_SUCCESS) {
					loadMap();
				} else if (msg.what == InteractiveMapDownloader.HANDLER_DOWNLOAD_FAILED) {
					ActivityUtility.showShortToastMessage(InteractiveMapActivity.this, "Unable to download the map");
				}
			}
		});
		if (downloader.shouldDownloadMap()) {
			// qMap goes to the downloader on this branch only.
			downloader.downloadInteractiveMap(qMap);
		} else {
			// On this branch qMap is not needed again, so it is invalidated before the saved page
			// loads.
			qMap.invalidate();
			loadMap();
		}
	}

	private void loadMap() {
		// The page is read from the app's private files directory.
		mWebView.loadUrl("file://" + new File(getFilesDir(), "map.html").getAbsolutePath());
	}

	/**
	 * The record's model (quickstart.model.<tableReference>) is found by its id, and its screen is
	 * the detail key "<tableReference>Details" with the row's "ID".
	 */
	private void openRecordDetails(String tableReference, String tableId) {
		try {
			// A reference "Exhibitor" with id "42" builds new Exhibitor("42") and opens
			// "ExhibitorDetails". Any failure (unknown class, missing String constructor, failed
			// lookup or launch) ends in the debug message.
			ActiveRecord record = (ActiveRecord) Class.forName("com.dralatix.quickstart.model." + tableReference)
					.getConstructor(String.class).newInstance(tableId);
			Bundle bundle = new Bundle();
			// The bundle carries the record's numeric row id, not the tableId string.
			bundle.putLong("ID", record.getId());
			launchDetailsActivity(bundle, tableReference + "Details");
		} catch (Exception e) {
			Globals.showDebugMessage(this, "No details for " + tableReference + " " + tableId);
		}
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
