/*
 * Shows one article in full. The parent loads the article from the "ID" extra. This class sets the
 * layout, runs setupActivity so the parent can find the title and date views, then finds its own
 * web view and button. bindContents and styleViews run last, so every view is present before
 * anything is written to it.
 */
package com.dralatix.conference.article.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.TextUtility;

import java.util.Hashtable;

public class ArticleDetailsActivity extends ParentDetailsActivity {
    private Button mViewOnlineButton;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run first because it loads mArticle, which is read further down.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.article_details);
        setupActivity();

        mWebView = (WebView) findViewById(R.id.qmWebViewWebView);
        mViewOnlineButton = (Button) findViewById(R.id.articleViewOnlineButton);

        Hashtable<String, String> hash = new Hashtable<String, String>();
        hash.put("articleId", mArticle.getString("articleId"));

        // Binding depends on both views found just above; running it earlier would write to null
        // views.
        bindContents();
        styleViews();

    }

    @Override
    protected void bindContents() {
        super.bindContents();

        // TextUtils.isEmpty is true for both null and "", so an article with no link hides the
        // button.
        if (TextUtils.isEmpty(mArticle.getString("link"))) {
            mViewOnlineButton.setVisibility(View.GONE);
        } else {
            mViewOnlineButton.setVisibility(View.VISIBLE);
            TextUtility.setClickableWebURLTextView(mViewOnlineButton,
                    mArticle.getString("link"), "View Online",
                    QMDefaultStyleSheet.getButtonTextColor(), this, false);
        }

        String contents = mArticle.getString("description");
        // The right single quotation mark is swapped for the HTML apostrophe entity before the
        // text is wrapped as HTML. A missing description gives an empty body.
        if (contents != null) {
            contents = contents.replace("\u2019", "&#39;");
        }

        String htmlContent = TextUtility.getHTMLStringContentForWebView(
                contents, Globals.PRIMARY_RGB_COLOR);

        // With a null base URL the HTML is loaded as standalone UTF-8 text.
        mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        // The transparent background lets the screen's own background show behind the description.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

    }
}
