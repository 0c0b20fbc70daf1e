/*
 * Binds navigation titles into SuperTextView rows in one of two styles chosen by uiType. The
 * horizontal style takes its font colour and size from the channel's TopNavBar when one is set.
 * The grid style uses fixed black size-15 text inside a grey, outlined, rounded box. The setters
 * return the adapter so they can be chained; their values are read when rows bind.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.HorizNavigationBean;
import com.ixtalor.qingkcloud.bean.TopNavBar;
import com.ixtalor.qingkcloud.general.commonview.supertext.SuperTextView;

import java.util.List;

/**
 * 功 能: 横向导航适配器
 */
public class HorizNavigationAdapter extends BaseQuickAdapter<HorizNavigationBean, BaseViewHolder> {
    private TopNavBar topNavBar;//频道风格
    /**
     * Defaults to 0, which equals TYPE_HORIZA; a value that matches neither constant leaves only
     * the grey fallback colour.
     */
    private int uiType;//ui类型
    public static int TYPE_HORIZA = 0;//横式导航
    public static int TYPE_GRID = 1;//九宫格导航

    public HorizNavigationAdapter setTopNavBar(TopNavBar topNavBar) {
        this.topNavBar = topNavBar;
        return this;
    }

    public HorizNavigationAdapter setUiType(int uiType) {
        this.uiType = uiType;
        return this;
    }

    public HorizNavigationAdapter(@Nullable List<HorizNavigationBean> data) {
        super(R.layout.horiza_nav_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HorizNavigationBean item) {
        SuperTextView textView = helper.getView(R.id.stv_name);
        textView.setText(item.getTitle());
        // Fallback colour, used when no TopNavBar is set or when its colour fails to parse; the
        // last setTextColor call in this method applies whichever value remains.
        String fontcolor = "#FF666666";
        if (uiType == TYPE_HORIZA) {
            if (topNavBar != null) {
                try{
                    // Because the colour is parsed first, a bad colour throws before fontcolor
                    // changes. For colour "#FF3366" with size "abc", the colour is kept, then
                    // Integer.parseInt throws NumberFormatException (a subclass of
                    // IllegalArgumentException), the catch takes it, and the size stays unchanged.
                    textView.setTextColor(Color.parseColor(topNavBar.getFontColor()));
                    // 颜色解析成功后才采用配置的字体颜色
                    fontcolor = topNavBar.getFontColor();
                    textView.setTextSize(Integer.parseInt(topNavBar.getFontSize()));
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                    LogUtils.d("topNavBar字体颜色出错--"+topNavBar.getFontColor());
                }
            }
        } else if (uiType == TYPE_GRID) {
            fontcolor = "#FF000000";
            textView.setTextSize(15);
            // Padding and corner radius are dp values converted to pixels; the stroke width of 1
            // is passed unconverted.
            textView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(6), SizeUtils.dp2px(15), SizeUtils.dp2px(6));
            textView.setStrokeColor(Color.parseColor("#FFD6D6D6"));
            textView.setStrokeWidth(1);
            textView.setCorner(SizeUtils.dp2px(17));
        }
        textView.setTextColor(Color.parseColor(fontcolor));
    }
}
