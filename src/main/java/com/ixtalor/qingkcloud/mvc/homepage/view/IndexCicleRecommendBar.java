/*
 * Shows a home-page recommend bar as a horizontal row of round images, each with its name. The
 * constructor inflates the scroll-bar layout, gives the RecommendBar and adType to the title
 * presenter, and then calls requestItems with recommend/list parameters for 10 items. The base
 * class calls showItems with cached or fetched items, and may call it twice in one load.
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
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;
import com.ixtalor.qingkcloud.mvc.homepage.presenter.RecommendContentTitlePresenter;

import java.util.List;

/**
 * 首页圆形图片推荐栏：标题行 + 横向滑动的圆形图片和名称
 * 按推荐栏的组件（position）和推荐类型请求 recommend/list，点击条目打开对应页面
 */
public class IndexCicleRecommendBar extends IndexItemsBar<HomeItemBean> {

    /**
     * Row that holds the item views. It is assigned before requestItems, because requestItems can
     * call showItems synchronously with cached items.
     */
    private LinearLayout listLayout;

    public IndexCicleRecommendBar(Context context, RecommendBar recommendBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData, String adType) {
        super(context, homePageCompeleteBack, isRequestData);
        LayoutInflater.from(context).inflate(R.layout.index_recommend_scroll_bar, this, true);
        RecommendContentTitlePresenter titlePresenter = findViewById(R.id.index_recommend_title);
        titlePresenter.setData(recommendBar, adType);
        listLayout = findViewById(R.id.index_recommend_list);
        // The step "10" is the item count. The anonymous TypeToken subclass keeps the generic
        // List<HomeItemBean> type so the response can be parsed.
        requestItems(IndexRecommendBar.getRecommendParams(recommendBar, "10"), HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        // Clearing the row first stops items from doubling when showItems runs for the cache and
        // then again for network data.
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (HomeItemBean item : list) {
            View itemView = inflater.inflate(R.layout.index_recommend_circle_item, listLayout, false);
            ImageView imageView = itemView.findViewById(R.id.index_item_img);
            ((TextView) itemView.findViewById(R.id.index_item_title)).setText(item.getTitle());
            //圆角半径取图片边长的一半，即圆形
            ImageLoader.INSTANCE.loadRoundImage(ctx, imageView, item.getImg(), 0, 0, imageView.getLayoutParams().width / 2);
            itemView.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            listLayout.addView(itemView);
        }
        // Completion is reported as true on every call, even for an empty list, so the home page
        // can be notified twice for one load.
        if (homePageCompeleteBack != null) {
            homePageCompeleteBack.onRecommendComplete(true);
        }
    }
}
