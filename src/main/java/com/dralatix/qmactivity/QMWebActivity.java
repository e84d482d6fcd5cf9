/*
 * Shows one page according to intent extras that setBundleForQMWebActivity packs under
 * QMBundleKeys keys. onCreate sets the layout, runs the inherited setupActivity, then
 * bindContents, which reads the extras back. Depending on the flags it either hands the url to the
 * device browser and closes, or configures the WebView and loads the url or the given html. The
 * style and bar-button overrides do nothing here.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.utility.ActivityUtility;

/**
 * Shows a page (detail key "WebView"): the url loaded from the web, or the given html content,
 * or the url handed to the device browser.
 */
public class QMWebActivity extends QMActivity {

	/**
	 * Packs the options under the same keys bindContents reads back. The title uses the literal
	 * key "activity_title" rather than a QMBundleKeys constant.
	 */
	public static Bundle setBundleForQMWebActivity(boolean launchDefaultBrowser, boolean loadFromWeb, boolean enableJavascript,
			boolean enableZooming, String title, String url, String content) {
		Bundle b = new Bundle();
		b.putString("activity_title", title);
		b.putBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER, launchDefaultBrowser);
		b.putBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB, loadFromWeb);
		b.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT, enableJavascript);
		b.putBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING, enableZooming);
		b.putString(QMBundleKeys.QM_WEBVIEW_URL, url);
		b.putString(QMBundleKeys.QM_WEBVIEW_CONTENT, content);
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindContents, which looks up R.id.webView in it.
		setContentView(R.layout.web_view);
		setupActivity();
		bindContents();
	}

	@Override
	protected void bindContents() {
		// Expects the intent to carry extras, such as a bundle built by setBundleForQMWebActivity.
		Bundle extras = getIntent().getExtras();
		String url = extras.getString(QMBundleKeys.QM_WEBVIEW_URL);
		// The browser flag overrides every other option. finish plus return stop before any
		// WebView setup.
		if (extras.getBoolean(QMBundleKeys.QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER)) {
			ActivityUtility.openInDeviceBrowser(this, url);
			finish();
			return;
		}
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(extras.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_JAVASCRIPT));
		webView.getSettings().setBuiltInZoomControls(extras.getBoolean(QMBundleKeys.QM_WEBVIEW_ENABLE_ZOOMING));
		// Content is shown whenever the web flag is off or the url is null or empty. For example,
		// loadFromWeb true with url "" still renders the html content, with a null base URL.
		if (extras.getBoolean(QMBundleKeys.QM_WEBVIEW_LOAD_FROM_WEB) && !TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(null, extras.getString(QMBundleKeys.QM_WEBVIEW_CONTENT), "text/html", "utf-8", null);
		}
	}

	/**
	 * These empty overrides leave the views unstyled and set no middle-bar buttons.
	 */
	@Override
	protected void styleViews() {
	}

	@Override
	public void setRightMiddleBarButton(Context context, String description) {
	}

	@Override
	public void setCenterMiddleBarButton(Context context, String description) {
	}

	@Override
	public void setLeftMiddleBarButton(Context context, String description) {
	}
}
