/*
 * List-cell variant of SampleCoverVideo. It hides the more button, uses a 45 dp list play icon,
 * rounds the cover corners, and hides the top bar each time the start icon is refreshed; all other
 * behaviour comes from the parent.
 */
package com.ixtalor.qingkcloud.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixtalor.qingkcloud.R;

import moe.codeest.enviews.ENPlayView;

/**
 * 列表使用的Video
 */
public class SampleListCoverVideo extends SampleCoverVideo {
    public SampleListCoverVideo(Context context) {
        super(context);
    }

    public SampleListCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // moreIv is bound in super.init, so this must follow it.
        moreIv.setVisibility(GONE);
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            imageView.setImageResource(R.mipmap.ic_list_video_play);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // SizeUtils.dp2px turns 45 dp into pixels for the current display density, so the icon
            // keeps the same physical size on every screen.
            layoutParams.width = SizeUtils.dp2px(45);
            layoutParams.height = SizeUtils.dp2px(45);
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same as the parent, plus a RoundedCorners(4) transformation. Fields are stored so that the
     * fullscreen copy, which calls loadCover on itself, gets the same cover.
     */
    @Override
    public void loadCover(String url, int resId) {
        coverUrl = url;
        coverResId = resId;
        // optionalCenterCrop applies the crop only to resource types Glide knows how to crop;
        // RoundedCorners takes its radius in pixels, so the 4 is not scaled by density.
        RequestOptions bitmapTransform = new RequestOptions()
                .frame(1000000L)
                .optionalCenterCrop()
                .error(resId)
                .placeholder(resId)
                .transform(new RoundedCorners(4));
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(bitmapTransform)
                .load(url)
                .into(thumbImage);
    }

    @Override
    protected void updateStartImage() {
        // Matches the parent's version except for the list icons.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView ivStart = (ENPlayView) mStartButton;
            ivStart.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                ivStart.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                ivStart.pause();
            } else {
                ivStart.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.ic_list_video_pause);
            } else if (mCurrentState != CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.ic_list_video_play);
            }
        }
        // Runs on every start icon refresh, so the top bar stays hidden in the list whatever the
        // state.
        setViewShowState(mTopContainer, INVISIBLE);
    }
}
