/*
 * Binds each article row of a list to a layout given by the caller. CursorAdapter calls newView to
 * inflate that layout and bindView to fill it from the current row. The row's title goes in as is,
 * and its pubDate is reformatted with the same pattern the details screen uses.
 */
package com.dralatix.conference.article;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.TextUtility;

public class ArticleRowCursorAdapter extends CursorAdapter {
    /**
     * These are reassigned on every bindView, so they hold the views of the row bound last rather
     * than those of any fixed row.
     */
    protected TextView qSubtitleTextView, qTitleTextView;

    private final LayoutInflater mInflater;
    private int layout;

    public ArticleRowCursorAdapter(Context context, Cursor c, int layout) {
        super(context, c);
        // Cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    @Override
    public View newView(Context context, Cursor cursor,
                        ViewGroup parent) {
        // The parent is passed so the root's layout params can be resolved, but with attachToRoot
        // false, because the list view attaches the row itself.
        return mInflater.inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter has already moved the cursor to the row being bound, so the Article reads
        // that row.
        Article article = new Article(cursor);
        // The row layout must contain both of these ids.
        qTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
        qSubtitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);

        String title = article.getString("title");
        String pubdate = article.getString("pubDate");

        TextUtility.setText(qTitleTextView, title);
        // The stored pubDate text is rewritten with the same pattern that ParentDetailsActivity
        // uses.
        TextUtility.setText(qSubtitleTextView, DateTimeExtensions.formatDateString(pubdate, "EEEE, MMMM d yyyy"));

        TextUtility.setTextColor(qSubtitleTextView, QMDefaultStyleSheet.getArticleRowSubtitleColor());
        TextUtility.setTextColor(qTitleTextView, QMDefaultStyleSheet.getArticleRowTitleColor());

    }
}
