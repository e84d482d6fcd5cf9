/*
 * Shows the article list: it sets the list layout, runs the shared setup, then passes the subtitle
 * row layout to setRowContentView.
 */
package com.dralatix.conference.article;

import android.os.Bundle;

import com.dralatix.conference.redhat.summit2012.R;

public class ArticlesActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);

        setupActivity();

        setRowContentView(R.layout.list_subtitle_row);
    }

}
