/*
 * Lists every announcement as a static row that starts with the label string, using the same
 * request parameters as IndexAnnScrollTextViewBar. showItems replaces all rows on each call and
 * then reports through onAnnunceBarComplete whether the list was empty.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.AnnouncementBar;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;

import java.util.List;

/**
 * 首页公告栏（不滚动）：逐行列出全部公告，每行以“公告”开头
 * 请求 announcement/list，点击公告打开对应页面；没有公告时回调首页移除本栏
 * 首页模板现在用滚动公告栏 IndexAnnScrollTextViewBar
 */
public class IndexAnnunceBar extends IndexItemsBar<HomeItemBean> {

    public IndexAnnunceBar(Context context, AnnouncementBar announcementBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData) {
        super(context, homePageCompeleteBack, isRequestData);
        requestItems(IndexAnnScrollTextViewBar.getAnnounceParams(), HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        // Clears rows left from an earlier result so titles are not duplicated.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        String label = getResources().getString(R.string.home_announce_label);
        for (HomeItemBean item : list) {
            TextView titleView = (TextView) inflater.inflate(R.layout.index_recommend_text_item, this, false);
            // Joins the label and the title with two spaces. For example, label "A" and title "B"
            // give "A  B".
            titleView.setText(label + "  " + item.getTitle());
            titleView.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            addView(titleView);
        }
        if (homePageCompeleteBack != null) {
            // An empty list is reported as true so the home page can remove this bar.
            homePageCompeleteBack.onAnnunceBarComplete(this, list.isEmpty());
        }
    }
}
