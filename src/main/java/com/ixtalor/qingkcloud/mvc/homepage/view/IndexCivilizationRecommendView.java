/*
 * Shows a home-page recommend bar as a horizontal row of image cards, each with a title. It
 * follows the same flow as the round-image bar. The constructor inflates the scroll-bar layout,
 * sets the title presenter, and then requests 6 recommend/list items through the base class.
 * showItems rebuilds the row each time cached or network items arrive.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.RecommendBar;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;
import com.ixtalor.qingkcloud.mvc.homepage.presenter.RecommendContentTitlePresenter;

import java.util.List;

/**
 * 首页入驻栏目和活动推荐（文明活动推荐）：标题行 + 横向滑动的图片卡片
 * 按推荐栏的组件（position）和推荐类型请求 recommend/list，点击卡片打开对应页面
 */
public class IndexCivilizationRecommendView extends IndexItemsBar<HomeItemBean> {

    /**
     * Must be assigned before requestItems, because cached items can reach showItems during the
     * constructor call.
     */
    private LinearLayout listLayout;

    public IndexCivilizationRecommendView(Context context, RecommendBar recommendBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData, String adType, IndexFragment indexFragment) {
        super(context, homePageCompeleteBack, isRequestData);
        LayoutInflater.from(context).inflate(R.layout.index_recommend_scroll_bar, this, true);
        RecommendContentTitlePresenter titlePresenter = findViewById(R.id.index_recommend_title);
        titlePresenter.setData(recommendBar, adType);
        listLayout = findViewById(R.id.index_recommend_list);
        // Uses the same parameter builder as the plain recommend bar, with a step of "6". The
        // cache name therefore depends only on the bar's position.
        requestItems(IndexRecommendBar.getRecommendParams(recommendBar, "6"), HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        // Removes the old cards so a network result replaces the cached result instead of adding
        // to it.
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (HomeItemBean item : list) {
            View itemView = inflater.inflate(R.layout.index_recommend_card_item, listLayout, false);
            ImageView imageView = itemView.findViewById(R.id.index_item_img);
            ((TextView) itemView.findViewById(R.id.index_item_title)).setText(item.getTitle());
            // Cards use displayImage rather than the round loader, so images keep their plain
            // shape.
            ImageLoader.INSTANCE.displayImage(ctx, imageView, item.getImg(), 0, 0, 0);
            itemView.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            listLayout.addView(itemView);
        }
        // Notifies the home page after every showItems call, including with an empty list, when
        // the bar has already been hidden.
        if (homePageCompeleteBack != null) {
            homePageCompeleteBack.onRecommendComplete(true);
        }
    }
}
