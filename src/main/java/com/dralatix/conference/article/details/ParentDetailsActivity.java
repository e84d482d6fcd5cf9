/*
 * Base for article detail screens. onCreate loads the article whose id arrives under "ID" in the
 * intent extras. setupActivity finds the title and date views, bindContents fills them, and
 * styleViews colours them. A subclass must call setContentView before setupActivity, or the
 * lookups return null. getDetailId exposes the article's articleId string.
 */
package com.dralatix.conference.article.details;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.TextUtility;

public class ParentDetailsActivity extends QMActivity {
    protected TextView mArticleTitleTextView;
    protected TextView mArticlesPubDateTextView;
    protected Article mArticle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must exist. The "ID" key is put by the article list's click listener, and
        // Bundle.getLong returns 0 when the key is absent.
        long _id = this.getIntent().getExtras().getLong("ID");
        mArticle = new Article(_id);

    }

    @Override
    protected void setupActivity() {
        super.setupActivity();

        mArticleTitleTextView = (TextView) findViewById(R.id.articleDetailTitle);
        // The publication date is shown in the view whose id is articleDetailBody.
        mArticlesPubDateTextView = (TextView) findViewById(R.id.articleDetailBody);
    }

    @Override
    protected void bindContents() {
        String pubDate = DateTimeExtensions.formatDateString(
                mArticle.getString("pubDate"), "EEEE, MMMM d yyyy");
        // For example, the formatted date is shown after the prefix "Posted on ".
        TextUtility.setText(mArticlesPubDateTextView, "Posted on " + pubDate);

        // The title becomes a clickable link to the article's link, with the title colour passed
        // here and set again in styleViews.
        TextUtility.setClickableWebURLTextView(mArticleTitleTextView,
                mArticle.getString("link"),
                mArticle.getString("title"),
                QMDefaultStyleSheet.getArticleDetailTitleColor(), this, true);
    }


    @Override
    protected void styleViews() {
        TextUtility.setTextColor(mArticleTitleTextView,
                QMDefaultStyleSheet.getArticleDetailTitleColor());

        TextUtility.setTextColor(mArticlesPubDateTextView,
                QMDefaultStyleSheet.getArticleDetailPubDateColor());

    }

    @Override
    protected String getDetailId() {
        return mArticle.getString("articleId");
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
