/*
 * A horizontal LinearLayout that inflates its mark and title children once, in the constructor,
 * and is then filled by setData. setData hides the whole row when there is no title. Otherwise it
 * shows the title and paints the mark in the stored theme color.
 */
package com.ixtalor.qingkcloud.mvc.homepage.presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.RecommendBar;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;

/**
 * 首页推荐栏的标题行：主题色竖条 + 推荐栏的标题
 * 在布局中使用（QKHRecommendView 的 title_presenter，首页各推荐栏的 index_recommend_title），
 * setData 之后显示 RecommendBar 的标题，没有标题时隐藏整行
 */
public class RecommendContentTitlePresenter extends LinearLayout {

    private View titleMark;
    private TextView titleText;

    public RecommendContentTitlePresenter(Context context) {
        super(context);
        initView(context);
    }

    public RecommendContentTitlePresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true places the inflated views directly inside this LinearLayout, so
        // initView must run before the findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.index_recommend_title, this, true);
        titleMark = findViewById(R.id.recommend_title_mark);
        titleText = findViewById(R.id.recommend_title_text);
    }

    /**
     * @param recommendBar 推荐栏的配置，可为空
     * @param adStyle      首页当前的广告样式，可为空（标题行不随它变化）
     */
    public void setData(RecommendBar recommendBar, String adStyle) {
        // Both a null bar and an empty title hide the row and leave the previous title and color
        // untouched.
        if (recommendBar == null || CommonUtils.isEmpty(recommendBar.getTitle())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        titleText.setText(recommendBar.getTitle());
        //竖条用主题色，未设置主题时用默认色
        int themeColor = SharedPreUtils.getPreIntInfo(getContext(), "statusColor");
        // A stored value of 0 means no theme color was saved, so the resource color is used
        // instead.
        if (themeColor == 0) {
            themeColor = getResources().getColor(R.color.common_sort_text_sel);
        }
        titleMark.setBackgroundColor(themeColor);
    }
}
