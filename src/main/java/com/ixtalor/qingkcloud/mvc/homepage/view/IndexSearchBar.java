/*
 * Shows the home-page search box on the home bar background. Tapping the box opens the
 * "searchList" page through PageNavigator.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.SearchBar;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;

/**
 * 首页搜索框，点击打开搜索页
 */
public class IndexSearchBar extends LinearLayout {

    public IndexSearchBar(final Context context, SearchBar searchBar) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.home_bar_bg));
        LayoutInflater.from(context).inflate(R.layout.index_search_bar, this, true);
        // Only the inner search box is clickable, not the whole bar.
        findViewById(R.id.index_search_box).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openPage(context, "searchList", null, true);
            }
        });
    }
}
