/*
 * Shows announcements as a ViewFlipper of title views next to a label tinted with the theme color.
 * The constructor colors the label and starts the request with requestItems. showItems rebuilds
 * the flipper and then tells the home page through homePageCompeleteBack whether the list was
 * empty. getAnnounceParams is shared with IndexAnnunceBar, so both bars request the same data.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.AnnouncementBar;
import com.ixtalor.qingkcloud.bean.HomeItemBean;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页滚动公告栏：“公告”标签 + 逐条滚动的公告标题（多于一条时每3秒切换一条）
 * 请求 announcement/list，点击公告打开对应页面；没有公告时回调首页移除本栏
 */
public class IndexAnnScrollTextViewBar extends IndexItemsBar<HomeItemBean> {

    private ViewFlipper viewFlipper;

    public IndexAnnScrollTextViewBar(Context context, AnnouncementBar announcementBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData, IndexFragment indexFragment) {
        super(context, homePageCompeleteBack, isRequestData);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.index_ann_scroll_bar, this, true);
        //“公告”标签用主题色
        int themeColor = SharedPreUtils.getPreIntInfo(context, "statusColor");
        // A stored value of 0 means no theme color was saved, so the resource color is used
        // instead.
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.common_sort_text_sel);
        }
        ((TextView) findViewById(R.id.index_ann_label)).setTextColor(themeColor);
        viewFlipper = findViewById(R.id.index_ann_flipper);
        requestItems(getAnnounceParams(), HomeItemBean.class, new TypeToken<List<HomeItemBean>>() {
        }.getType());
    }

    /**
     * 公告的请求参数
     */
    static Map<String, String> getAnnounceParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "announcement");
        paramsMap.put("method", "list");
        paramsMap.put("step", "10");
        return paramsMap;
    }

    @Override
    protected void showItems(List<HomeItemBean> list) {
        // Stops flipping and removes the old titles first, so a repeated showItems neither mixes
        // old and new titles nor leaves the timer running.
        viewFlipper.stopFlipping();
        viewFlipper.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for (HomeItemBean item : list) {
            TextView titleView = (TextView) inflater.inflate(R.layout.index_recommend_text_item, viewFlipper, false);
            titleView.setText(item.getTitle());
            titleView.setOnClickListener(new AdOnClickListener<HomeItemBean>(ctx, item));
            viewFlipper.addView(titleView);
        }
        // A single title stays still; only two or more titles flip.
        if (list.size() > 1) {
            viewFlipper.startFlipping();
        }
        if (homePageCompeleteBack != null) {
            // An empty list is reported as true so the home page can remove the bar. The third
            // argument from this bar is always false.
            homePageCompeleteBack.onAnnScrollBarComplete(this, list.isEmpty(), false);
        }
    }
}
