/*
 * Fills account rows with the name, an optional introduction, a follow button and a rounded logo.
 * When isRank is set, the first three positions also get a medal cover and a rank badge instead of
 * the default logo background. Each view that a bind can change is set again on every bind,
 * because BaseQuickAdapter recycles rows across positions.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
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
 * 媒立号列表适配器，isRank 为 true 时显示榜单名次
 */
public class QkmarkRankAdapter extends BaseQuickAdapter<QkmarkRankBean, BaseViewHolder> {
	
	
	/**
	 * Fixed at construction; when it is false, the medal views are never touched.
	 */
	private boolean isRank = false;

	public QkmarkRankAdapter(List<QkmarkRankBean> data, boolean isRank) {
		super(R.layout.item_qkmark_rank_list,data);
		this.isRank = isRank;
	}
	
	@Override
	protected void convert(BaseViewHolder helper, QkmarkRankBean item) {
		helper.setText(R.id.tv_qkmark_title, item.getQkMarkName());
		String desc = item.getQkMarkIntroduction();
		TextView tvQkMarkDes = helper.getView(R.id.tv_qkmark_des);
		// TextUtils.isEmpty treats null and "" alike; GONE lets the row close the gap left by the
		// description.
		if (TextUtils.isEmpty(desc)) {
			tvQkMarkDes.setVisibility(View.GONE);
		}else {
			tvQkMarkDes.setVisibility(View.VISIBLE);
			tvQkMarkDes.setText(item.getQkMarkIntroduction());
		}
		//是否关注
		TextView tvQkMarkFollow = helper.getView(R.id.tv_qkmark_follow);
		// Status 1 shows "已关注" on the qkmark_search_bgColor fill written into the existing
		// GradientDrawable background. Any other value shows a white "+ 关注" on the theme button
		// background.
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
		
		//图标
		ImageView ivQkMarkIcon = helper.getView(R.id.iv_qkmark_icon);
		// The URL goes to the loader as it is, null or not, with an 8dp corner radius converted to
		// pixels.
		ImageLoader.loader.loadRoundImage(mContext,ivQkMarkIcon,item.getQkMarkLogoUrl(),R.mipmap.icon_qkh_small_head,R.mipmap.icon_qkh_small_head,CommonUtils.dip2px(mContext,8));

		//图标背景
		View ivDefaultCover = helper.getView(R.id.iv_default_cover);
		// Made visible on every bind; only the top three rank rows hide it again below.
		ivDefaultCover.setVisibility(View.VISIBLE);

		//榜单icon
		if (isRank){
			// Layout positions 0, 1 and 2 map to the first, second and third medals. For example,
			// position 3 or later hides both medal views and keeps the default cover.
			int pos = helper.getLayoutPosition();
			ImageView ivCover = helper.getView(R.id.iv_cover);
			ImageView ivQkmarkRank = helper.getView(R.id.iv_qkmark_rank);
			if (pos > 2 ){
				ivCover.setVisibility(View.GONE);
				ivQkmarkRank.setVisibility(View.GONE);
			}else {
				ivDefaultCover.setVisibility(View.GONE);
				switch (pos){
					case 0:
						ivCover.setImageResource(R.drawable.qkmark_rank_first);
						ivQkmarkRank.setBackgroundResource(R.mipmap.qkmark_first);
						break;
					case 1:
						ivCover.setImageResource(R.drawable.qkmark_rank_second);
						ivQkmarkRank.setBackgroundResource(R.mipmap.qkmark_second);
						break;
					case 2:
						ivCover.setImageResource(R.drawable.qkmark_rank_third);
						ivQkmarkRank.setBackgroundResource(R.mipmap.qkmark_third);
						break;
				}
				ivCover.setVisibility(View.VISIBLE);
				ivQkmarkRank.setVisibility(View.VISIBLE);
			}
		}
		
	}

	
}
