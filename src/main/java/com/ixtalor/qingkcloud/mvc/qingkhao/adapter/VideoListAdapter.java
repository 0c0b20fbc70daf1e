/*
 * Binds each QkhVideoBean to a list row that shows its title, publish time, cover image and,
 * unless details mode is on, its mark name, and embeds a cover-first inline video player. Tapping
 * the play button releases every GSY player, then looks the video key up in the VideoCacheManager
 * singleton. A hit plays at once; a miss asks VideoUrlRequester for a VideoBean and plays it when
 * it arrives. The video key ties the steps together: it is the player's cache key, the bean's
 * program id and cache key, and the lookup key onPrepared uses to resume a half-watched video.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhVideoBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.general.commonview.RoundImageView;
import com.ixtalor.qingkcloud.general.listener.DataCallback;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.video.SampleCoverVideo;
import com.ixtalor.qingkcloud.video.SampleListCoverVideo;
import com.ixtalor.qingkcloud.video.VideoCacheManager;
import com.ixtalor.qingkcloud.video.VideoUrlRequester;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<QkhVideoBean, BaseViewHolder> {
    public static final String TAG = VideoListAdapter.class.getSimpleName();
    /**
     * Read during every bind, so changing it affects only rows bound after the change.
     */
    private boolean isDetails=false;

    public VideoListAdapter(@Nullable List<QkhVideoBean> data) {
        super(R.layout.recycle_item_qkh_video,data);
    }
    public  void  setDetails(boolean  details){
        this.isDetails=details;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final QkhVideoBean item) {
        helper.setText(R.id.title_tv,item.getVideoName());
        final TextView name_tv= helper.getView(R.id.name_tv);
        // In details mode the mark name view is removed from layout entirely, not just blanked.
        if(isDetails){
            name_tv.setVisibility(View.GONE);
        }else {
            name_tv.setVisibility(View.VISIBLE);
            name_tv.setText(item.getQkMarkName());
        }
        helper.setText(R.id.time_tv, item.getPublishTime());
        RoundImageView roundImageView = helper.getView(R.id.riv_cover);
        ImageLoader.instance.loadImage(mContext, roundImageView,
                item.getVideoImg(),
                R.mipmap.icon_qkh_defalut_img,
                R.mipmap.icon_qkh_defalut_img, 5);
        final ImageView iv_play = helper.getView(R.id.iv_play);
        // A tap hides the button; a reused holder shows it again for its new row.
        iv_play.setVisibility(View.VISIBLE);
        final SampleListCoverVideo video = helper.getView(R.id.video_item_player);
        // Tag and position are reset on every bind because a recycled holder's player now stands
        // for a different row.
        video.setPlayTag(TAG);
        video.setPlayPosition(helper.getLayoutPosition());
        LogUtils.d(TAG, "convert:--position-- "+ helper.getLayoutPosition());
        // The cover shown before playback is the same image as the row thumbnail, with a larger
        // fallback drawable.
        video.loadCover(item.getVideoImg(), R.mipmap.icon_qkh_defalut_big_img);
        video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.startWindowFullscreen(mContext, false, true);
            }
        });
        CommonUtils.setViewCorner(mContext, video, 4);//设置圆角
        //设置title
        video.getTitleTextView().setVisibility(View.GONE);
        video.getTitleTextView().setText(item.getVideoName());
        //设置返回键
        video.getBackButton().setVisibility(View.GONE);
        //音频焦点冲突时是否释放
        video.setReleaseWhenLossAudio(false);
        video.setIsTouchWiget(false);

        video.setAutoFullWithSize(true);
        video.setThumbPlay(true);

        // Keyed by the video key, the same key getVideoUrlAndPlay stamps on the bean and
        // onPrepared uses for its cache lookup.
        video.setCacheKey(item.getVideoKey());
        video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video.startWindowFullscreen(mContext, false, true);
            }
        });
        StateBackClickListener stateBackClickListener = new StateBackClickListener(video);
        video.getIvStateBack().setOnClickListener(stateBackClickListener);
        // The button is hidden before the request starts, so it cannot be tapped again while
        // loading; the failure paths in playVideo and loadFail show it again.
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_play.setVisibility(View.GONE);
                playVideo(video, item, iv_play);

            }
        });

        video.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // Resumes only when a cached bean has a positive saved position and is under 96
                // percent watched; e.g. position 30000 at 40 percent resumes at 30000, while 97
                // percent or a position of 0 starts from the beginning.
                VideoBean videoBean = VideoCacheManager.getInstance().getVideoBean(item.getVideoKey());
                LogUtils.d(TAG, "onPrepared: --videoKey--"+ item.getVideoKey() +
                        "----qkhVideo--"+videoBean);
                if (videoBean!=null&&videoBean.getCurrentPos() > 0 &&
                        videoBean.getCurrentPercent()<96) {
                    video.continuePlayLogic(videoBean.getCurrentPos()
                    );
                }
            }
        });
    }

    /**
     * Sends the player back to its cover state and calls GSYVideoManager.releaseAllVideos(). Repeated fast clicks are ignored
     * through CommonUtils.isFastClick().
     */
    private class StateBackClickListener implements View.OnClickListener {
        /**
         * Player this listener resets, fixed at construction for the row it was bound to.
         */
        SampleCoverVideo video;

        public StateBackClickListener(SampleCoverVideo video) {
            this.video = video;
        }


        public void onClick(View view) {
            if (!CommonUtils.isFastClick()) {
                video.resetToCoverState();
                GSYVideoManager.releaseAllVideos();
            }

        }

    }

    /**
     * Calls GSYVideoManager.releaseAllVideos() before fetching the URL. Any exception from either step is only printed, so a
     * click on play never propagates an exception.
     */
    private void playVideo(final SampleCoverVideo video, QkhVideoBean item, final ImageView
            iv_play) {
        try {
            // Releasing all players first stops whatever other row's video is playing before this
            // one starts.
            GSYVideoManager.releaseAllVideos();
            getVideoUrlAndPlay(item, video, iv_play);
        } catch (Exception e) {
            	e.printStackTrace();
        }
    }

    private void getVideoUrlAndPlay(final QkhVideoBean item, final SampleCoverVideo video, final
    ImageView iv_play) {
        if (item!=null){
            LogUtils.d("getVideoUrlAndPlay:--topAdItem--"+ item);
            // A bean cached by an earlier play skips the network request entirely.
            VideoBean videoBean =  VideoCacheManager.getInstance().getVideoBean(item.getVideoKey());
            if (videoBean!=null ) {
                // The bean's program id and cache key both become the item's video key, matching
                // what convert set on the player.
                videoBean.setVideoName(item.getVideoName());
                videoBean.setCacheKey(item.getVideoKey());
                videoBean.setProgramId(item.getVideoKey());
                playVideo(videoBean, video, iv_play);
            } else {
                //获取播放地址
                VideoUrlRequester videoUrlRequester = new VideoUrlRequester(mContext);
                // The playback URL is resolved asynchronously; loadList is left empty, so only
                // loadFail and loadData act on the result.
                videoUrlRequester.loadVideoBean(
                        item.getVideoKey(),
                        item.getVideoType(),
                        new DataCallback<VideoBean>() {
                            @Override
                            public void loadList(List list) {

                            }

                            @Override
                            public void loadFail(int type, String errorMsg) {
                                LogUtils.d(TAG, "播放地址 loadFail: errorMsg--"+ errorMsg);
                                ToastUtils.showShort( "获取播放地址失败");
                                // Restores the play button hidden by the tap so the user can
                                // retry.
                                iv_play.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void loadData(VideoBean videoBean) {
                                LogUtils.d(TAG, "loadData: videoBean--" + videoBean);
                                // Stamps the same metadata as the cache-hit branch before handing
                                // over to playVideo, which still validates the URL.
                                videoBean.setVideoName(item.getVideoName());//电影名称
                                videoBean.setProgramId(item.getVideoKey());
                                videoBean.setCacheKey(item.getVideoKey());
                                playVideo(videoBean, video, iv_play);

                            }


                        }.setDataClass(VideoBean.class));

            }
        }

    }

    /**
     * Plays only when the bean is non-null and its SD URL is non-empty; otherwise it shows a
     * toast and the play button again. A null player with a valid bean does nothing.
     */
    private void playVideo(VideoBean videoBean, SampleCoverVideo video, ImageView iv_play) {
        Log.d(TAG, "playVideo() called with: videoBean = " + videoBean);
        // A null bean and a bean with an empty SD URL both land in the else branch below.
        if (videoBean != null && !CommonUtils.isEmpty(videoBean.getSDUrl())) {
            iv_play.setVisibility(View.GONE);
            if (video!=null ) {
                // Tagging the module type and caching the bean before setup means a later tap on
                // this item, and onPrepared, find it by its cache key.
                videoBean.setMoudleType(VideoBean.QKHAO_TYPE);
                video.setProgramId(videoBean.getProgramId());
                video.setCacheKey(videoBean.getCacheKey());
                VideoCacheManager.getInstance().addVideoBean(videoBean);
                // setUpLazy with false for cacheWithPlay only prepares the player with the default
                // URL and name; startPlayLogic then begins playback, after which onPrepared may
                // seek.
                video.setUpLazy(videoBean.getDefaultUrl(), false, null, null, videoBean.getVideoName());
                video.startPlayLogic();
            }
        } else {
            LogUtils.d("获取播放地址失败:签名错误");
            ToastUtils.showShort("获取播放地址失败");
            iv_play.setVisibility(View.VISIBLE);
        }
    }
}
