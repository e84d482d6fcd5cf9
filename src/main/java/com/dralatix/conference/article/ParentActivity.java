/*
 * Base list screen for articles. onCreate installs a click listener that opens the ArticleDetails
 * component, passing the row id under "ID", which ParentDetailsActivity reads back.
 * bindListViewContents queries the articles for qComponent.extra, binds them through
 * ArticleRowCursorAdapter and attaches that listener. This class opens the cursor itself and
 * closes it in onDestroy.
 */
package com.dralatix.conference.article;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Article;

public class ParentActivity extends QMListActivity {

    private ArticleRowCursorAdapter mArticleAdapter;
    private Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onListClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle bundle = new Bundle();
                // For a CursorAdapter the id is the row's _id column, so the details screen can
                // load the same article.
                bundle.putLong("ID", id);
                launchDetailsActivity(bundle, "ArticleDetails");
            }
        };

    }

    @Override
    protected void bindListViewContents(int layout) {
        // The cursor is not handed to startManagingCursor, so this class must close it itself.
        mCursor = Article.getArticlesListOrderByDateCategory(qComponent.extra);
        mArticleAdapter = new ArticleRowCursorAdapter(this, mCursor, layout);
        mListView.setAdapter(mArticleAdapter);
        // onListClick is assigned in onCreate, so binding has to happen after that or a null
        // listener is set.
        mListView.setOnItemClickListener(onListClick);
    }

    @Override
    protected void bindContents() {



    }

    @Override
    protected void styleViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mCursor.close();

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
