/*
 * Shows a custom layout bar as one row of equal-width image cards taken from customLayout/list.
 * The constructor switches the base layout to horizontal and requests 4 items. There is no
 * completion callback. showItems makes each item a direct child of this view.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.LayoutBar;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页自定义布局栏：请求 customLayout/list，把各项排成等宽的一行图片卡片（图片 + 名称）
 * 点击卡片打开对应页面；没有内容时隐藏
 */
public class IndexLayoutBar extends IndexItemsBar<HomeItemBean> {

    public IndexLayoutBar(Context context, LayoutBar layoutBar, String adType) {
        // Passes no completion callback and always requests network data when the network is
        // available. This bar never reports completion to the home page.
        super(context, null, true);
        // Overrides the VERTICAL orientation set by the base constructor, so the cards sit side by
        // side.
        setOrientation(HORIZONTAL);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "customLayout");
        paramsMap.put("method", "list");
        // There is no componentId, so the cache name is "customLayoutlist".
        paramsMap.put("step", "4");
        requestItems(paramsMap, HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        // Items are direct children of this view, so every child is removed.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (HomeItemBean item : list) {
            View itemView = inflater.inflate(R.layout.index_recommend_card_item, this, false);
            ImageView imageView = itemView.findViewById(R.id.index_item_img);
            ((TextView) itemView.findViewById(R.id.index_item_title)).setText(item.getTitle());
            ImageLoader.INSTANCE.displayImage(ctx, imageView, item.getImg(), 0, 0, 0);
            itemView.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            // A width of 0 with weight 1 splits the row evenly. With 4 items, each card gets a
            // quarter of the width.
            addView(itemView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
