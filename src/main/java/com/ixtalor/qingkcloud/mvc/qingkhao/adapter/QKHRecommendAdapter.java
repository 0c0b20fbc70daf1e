/*
 * Fills recommended-account rows with the same row layout as the followed-account list: account
 * name, a rounded logo from the app's ImageLoader, and a follow button styled by attention status.
 * Entry fields are read without a null check, so every entry in the list must be non-null.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.EmptyUtils;

import java.util.List;

/**
 *
 * 推荐媒立号适配器
 */

public class QKHRecommendAdapter extends BaseQuickAdapter<QkmarkRankBean, BaseViewHolder> {


    public QKHRecommendAdapter(@Nullable List<QkmarkRankBean> data) {
        super(R.layout.recycle_item_qkh_concern,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QkmarkRankBean item) {
        helper.setText(R.id.name_tv, item.getQkMarkName());
        // Follow button; its text, colour and background are all reset on every bind, so a
        // recycled row never keeps another entry's state.
        TextView tvQkMarkFollow = helper.getView(R.id.concern_tv);//是否关注

        ImageView ivQkMarkIcon = helper.getView(R.id.image_iv); // 图标
        // The logo loads only for a non-empty URL, with 8dp rounded corners. Without one the loader
        // gets no address, so it cancels the reused row's load and shows the default head.
        if (EmptyUtils.isNotEmpty(item.getQkMarkLogoUrl())) {
            ImageLoader.loader.loadRoundImage(mContext, ivQkMarkIcon, item.getQkMarkLogoUrl(), R.mipmap.icon_qkh_small_head, R.mipmap.icon_qkh_small_head, CommonUtils.dip2px(mContext, 8));
        } else {
            ImageLoader.loader.loadRoundImage(mContext, ivQkMarkIcon, null, R.mipmap.icon_qkh_small_head, R.mipmap.icon_qkh_small_head, 0);
        }
        // Status 1 shows "已关注" and writes the qkmark_search_bgColor fill into the button's
        // existing GradientDrawable, so concern_tv's background must be a shape drawable. Any
        // other status shows a white "+ 关注" on the theme button background.
        if (1 == item.getAttentionStatus()) {
            tvQkMarkFollow.setText("已关注");
            tvQkMarkFollow.setTextColor(mContext.getResources().getColor(R.color.work_loveNum_color));
            GradientDrawable drawable = (GradientDrawable) tvQkMarkFollow.getBackground();
            drawable.setColor(mContext.getResources().getColor(R.color.qkmark_search_bgColor));
        }else {
            tvQkMarkFollow.setText("+ 关注");
            tvQkMarkFollow.setTextColor(Color.WHITE);
            CommonUtils.setThemeButtonViewBackground(mContext,tvQkMarkFollow);
        }

    }
}
