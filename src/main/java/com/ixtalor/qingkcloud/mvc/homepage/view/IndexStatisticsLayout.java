/*
 * Shows the total page views (pv) at the bottom of the home page, using a formatted string
 * resource. The bar hides itself when no value is available.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.AppBean;
import com.ixtalor.qingkcloud.helper.CommonUtils;

/**
 * 首页底部的总浏览量（common/visit 的 pv），没有数据时隐藏
 */
public class IndexStatisticsLayout extends LinearLayout {

    public IndexStatisticsLayout(Context context, AppBean appBean) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.index_statistics_layout, this, true);
        // A null bean or an empty pv hides the bar, and the text view is then never filled.
        if (appBean == null || CommonUtils.isEmpty(appBean.getPv())) {
            setVisibility(View.GONE);
        } else {
            TextView pvView = findViewById(R.id.index_statistics_text);
            // The pv value is formatted into the home_statistics_pv string.
            pvView.setText(getResources().getString(R.string.home_statistics_pv, appBean.getPv()));
        }
    }
}
