/*
 * Shows a text-only recommend bar: a title row followed by a vertical list of item titles. The
 * constructor inflates the bar, sets the title presenter, and requests 5 items. getRecommendParams
 * builds the recommend/list parameters and is also used by the round-image and card recommend
 * bars. Each title opens its item when clicked.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.bean.RecommendBar;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;
import com.ixtalor.qingkcloud.mvc.homepage.presenter.RecommendContentTitlePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页纯文字推荐栏（推荐列表、热点推荐、站点推荐）：标题行 + 推荐内容的标题列表
 * 按推荐栏的组件（position）和推荐类型请求 recommend/list，点击标题打开对应页面
 */
public class IndexRecommendBar extends IndexItemsBar<HomeItemBean> {

    private LinearLayout listLayout;

    public IndexRecommendBar(Context context, RecommendBar recommendBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData, String adType, IndexFragment indexFragment) {
        super(context, homePageCompeleteBack, isRequestData);
        LayoutInflater.from(context).inflate(R.layout.index_recommend_bar, this, true);
        RecommendContentTitlePresenter titlePresenter = findViewById(R.id.index_recommend_title);
        titlePresenter.setData(recommendBar, adType);
        listLayout = findViewById(R.id.index_recommend_list);
        // Requests 5 items. The other recommend bars call the same builder with their own step
        // values.
        requestItems(getRecommendParams(recommendBar, "5"), HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    /**
     * 推荐栏的请求参数：组件id为推荐栏的position
     *
     * @param step 条数
     */
    static Map<String, String> getRecommendParams(RecommendBar recommendBar, String step) {
        // For position "12" and step "5", this produces model=recommend, method=list,
        // componentId=12, the recommendType and step=5. The cache name is then "recommendlist12".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "recommend");
        paramsMap.put("method", "list");
        // A null position or type becomes "", so the keys are always present. With an empty
        // position, all such bars share the cache "recommendlist".
        paramsMap.put("componentId", recommendBar.getPosition() == null ? "" : recommendBar.getPosition());
        paramsMap.put("recommendType", recommendBar.getRecommendType() == null ? "" : recommendBar.getRecommendType());
        paramsMap.put("step", step);
        return paramsMap;
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        listLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (HomeItemBean item : list) {
            // The item layout's root must be a TextView, or this cast fails.
            TextView titleView = (TextView) inflater.inflate(R.layout.index_recommend_text_item, listLayout, false);
            titleView.setText(item.getTitle());
            titleView.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            listLayout.addView(titleView);
        }
        // Reports completion as true on every showItems call, including calls with an empty list.
        if (homePageCompeleteBack != null) {
            homePageCompeleteBack.onRecommendComplete(true);
        }
    }
}
