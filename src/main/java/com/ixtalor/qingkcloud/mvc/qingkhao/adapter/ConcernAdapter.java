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

import java.util.List;

/**
 *
 * 媒立号关注适配器
 */

public class ConcernAdapter extends BaseQuickAdapter<QkmarkRankBean, BaseViewHolder> {

    /**
     * Uses the same row layout as QKHRecommendAdapter.
     */
    public ConcernAdapter(@Nullable List<QkmarkRankBean> data) {
        super(R.layout.recycle_item_qkh_concern, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QkmarkRankBean item) {
        ImageView imageIv = helper.getView(R.id.image_iv);
        TextView nameTv = helper.getView(R.id.name_tv);
        TextView concernTv = helper.getView(R.id.concern_tv);
        if (item != null) {
            // The logo loads only for a non-empty URL, with an 8dp corner radius. Without one the
            // loader gets no address, so it cancels the reused row's load and shows the default head.
            if (!CommonUtils.isEmpty(item.getQkMarkLogoUrl())) {
                ImageLoader.INSTANCE.loadRoundImage(mContext, imageIv, item.getQkMarkLogoUrl(), R.mipmap.icon_qkh_small_head, R.mipmap.icon_qkh_small_head, CommonUtils.dip2px(mContext, 8));
            } else {
                ImageLoader.INSTANCE.loadRoundImage(mContext, imageIv, null, R.mipmap.icon_qkh_small_head, R.mipmap.icon_qkh_small_head, 0);
            }
            nameTv.setText(item.getQkMarkName());
            // A status of 1 means followed. Any other value shows the "+ 关注" button. The followed
            // branch recolors the existing background, so concern_tv's background must be a
            // GradientDrawable or the cast throws.
            if (1 == item.getAttentionStatus()) {
                concernTv.setText("已关注");
                concernTv.setTextColor(mContext.getResources().getColor(R.color.work_loveNum_color));
                GradientDrawable drawable = (GradientDrawable) concernTv.getBackground();
                drawable.setColor(mContext.getResources().getColor(R.color.qkmark_search_bgColor));
            } else {
                concernTv.setText("+ 关注");
                concernTv.setTextColor(Color.WHITE);
                CommonUtils.setThemeButtonViewBackground(mContext, concernTv);
            }
        }


    }
}
