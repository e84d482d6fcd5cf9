/*
 * Sponsor details variant that shows the description as HTML in a WebView instead of the plain
 * text view. It extends setupActivity to set the background and prepare a transparent WebView. It
 * extends bindContents to load the description, open tapped links in the device browser, and hide
 * the inherited text view.
 */
package com.dralatix.conference.sponsor.details;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

public class SponsorDetailsActivity1 extends ParentDetailsActivity {
	
	private WebView mDescriptionWebView;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor_details1);
		setupActivity();	
		
		// Binds before styling, unlike SponsorDetailsActivity. Both steps only need the views that
		// setupActivity has just found.
		bindContents();		
		styleViews();
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();
		
		setBackground();
		
		mDescriptionWebView = (WebView) findViewById(R.id.sponsorDetailsDescriptionWebView);
		mDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
		mDescriptionWebView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void bindContents() {
		super.bindContents();
		
		// The description HTML is built with the secondary RGB colour, so its text colour matches
		// the secondary-coloured views.
		String descriptionString = TextUtility.getHTMLStringContentForWebView(mSponsor.getString("description"), Globals.SECONDARY_RGB_COLOR);
		mDescriptionWebView.loadDataWithBaseURL("www.fake.com", descriptionString, "text/html", "utf-8", "www.fake.com");
		mDescriptionWebView.setWebViewClient(new WebViewClient() {  
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ActivityUtility.openInDeviceBrowser(SponsorDetailsActivity1.this, url);
				// Returning true stops the WebView from navigating itself, so the description
				// stays loaded while the link opens in the device browser.
				return true;
			}
		});
		
		// super.bindContents filled the plain description view, so it is hidden here to avoid
		// showing the description twice.
		descriptionTextView.setVisibility(View.GONE);
		
	}
	
	
}
