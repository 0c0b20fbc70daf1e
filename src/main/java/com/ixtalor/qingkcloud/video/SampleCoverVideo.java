/*
 * Extends the standard GSY player with a cover image, a state overlay driven by negative codes for
 * network and load errors, and resume of playback through VideoCacheManager keyed by cacheKey. A
 * progress listener writes percent and position under that key on every tick, and init reads the
 * saved position back into mCurrentPosition. onError, onAutoCompletion, changeUiToError and
 * showWifiDialog test connectivity and pass a code to showErrorView. Tapping the overlay icon runs
 * retryPlay, which rechecks the network after 500 ms and continues from the saved position. The
 * cover is only ever hidden directly, because setViewShowState drops hide requests for it.
 */
package com.ixtalor.qingkcloud.video;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENPlayView;

/**
 * 用于演示有封面的
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Target of every Glide load in loadCover; the fullscreen copy has its own view and reloads
     * into it.
     */
    ImageView thumbImage;
    /**
     * Kept together with coverResId so startWindowFullscreen can give the fullscreen copy the same
     * cover.
     */
    String coverUrl;
    String programId;
    /**
     * Key into VideoCacheManager; while it is empty, the progress listener writes nothing.
     */
    String cacheKey = "";
    int coverResId = R.mipmap.double_qkmall;
    ImageView stateBackIv;
    ImageView moreIv;
    private View netStateLayout;
    private TextView stateText;
    /**
     * Set by onClickUiToggle and onStartTrackingTouch and cleared by changeUiToNormal; while it is
     * set, the playing and buffering UI changes leave the bottom bar and start button as they are.
     */
    protected boolean isTouchingUi;
    /**
     * All state codes are negative because showErrorView shows the state layout only for
     * errorType < 0.
     */
    public static final int STATE_LOADING = -1;
    public static final int ERROR_MOBILE_NETWORK = -100;//移动网络
    public static final int ERROR_NO_NETWORK = -101;//无网络
    public static final int ERROR_NO_URL = -102;//播放地址为空
    public static final int ERROR_LOAD_FAILED = -103;//加载失败
    /**
     * Last code given to showErrorView; retryPlay branches on it to choose between hiding the
     * overlay and showing the failure again.
     */
    public int errorType;
    ImageView stateIcon;
    private NetChangeRecever netChangeReceiver;//监听网络连接状态变化
    private boolean pendingRetry;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Exposes the state overlay so callers can show or hide it themselves.
     */
    public View getLlyNetState() {
        return netStateLayout;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public ImageView getMoreIv() {
        return moreIv;
    }

    public ImageView getIvStateBack() {
        return stateBackIv;
    }

    public void checkFullscreen() {
        if (!getCurrentPlayer().isIfCurrentIsFullscreen()) {
        }
    }

    /**
     * Passes a one-element option list to the shared GSYVideoManager singleton, so the setting
     * goes to the manager rather than only to this view.
     */
    public void enableAccurateSeek() {
        VideoOptionModel option = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(option);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    @Override
    protected void init(Context context) {
        // super.init inflates getLayoutId(), so each findViewById below must come after it.
        super.init(context);
        mTitleTextView.setVisibility(View.VISIBLE);
        thumbImage = findViewById(R.id.thumbImage);
        // Rebinds mBackButton to the back view in this layout.
        mBackButton = (ImageView) findViewById(R.id.back);
        moreIv = findViewById(R.id.video_more_iv);
        netStateLayout = findViewById(R.id.lly_state);
        stateText = findViewById(R.id.tv_state);
        stateIcon = findViewById(R.id.iv_state);
        stateBackIv = findViewById(R.id.iv_state_back);
        // The state icon is the overlay's only action: it retries after a failure, or continues on
        // mobile data when the continue icon is shown.
        stateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPlay();
            }
        });
        LogUtils.d("init: --cacheKey---" + cacheKey);

        // The listener reads cacheKey on each tick, so a key set after init still has its progress
        // saved.
        setupProgressListener();
        // Restores the saved position so a video reopened under the same key can pick up where it
        // stopped; with no bean, mCurrentPosition is left unchanged.
        VideoBean videoBean = VideoCacheManager.getInstance().getVideoBean(cacheKey);
        if (videoBean != null) {
            mCurrentPosition =  videoBean.getCurrentPos();
        }
        LogUtils.d("init: --videoBean---" + videoBean);

        // Keeps the cover showing while nothing is playing yet or after an error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupProgressListener() {
        setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // currentPosition is stored as the position and progress as the percent, on every
                // entry that has this key.
                if (EmptyUtils.isNotEmpty(cacheKey)) {
                    VideoCacheManager.getInstance().updatePercentAndPos(cacheKey, progress, currentPosition);
                }
            }
        });
    }

    /**
     * Restores the look from before playback: overlay and spinner hidden, top bar, start button
     * and cover shown.
     */
    public void resetToCoverState() {
        setViewShowState(netStateLayout, GONE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, GONE);
        setViewShowState(mStartButton, VISIBLE);
        // This works because setViewShowState always lets VISIBLE through for the cover.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    private void retryPlay() {
        stateText.getText().toString().trim();
        // Shows the loading state at once so the tap gets feedback during the 500 ms wait.
        stateText.setText("加载中...");
        stateIcon.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        // Hidden directly, because setViewShowState would ignore a hide request for the cover.
        getThumbImageViewLayout().setVisibility(View.GONE);
        // Handler() binds to the calling thread's looper; the click arrives on the UI thread, so
        // the check below also runs there, 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Holds the saved position, not a percent; it stays 0 when the key is empty or has
                // no bean.
                int currentVideoPercent = 0;
                if (EmptyUtils.isNotEmpty(cacheKey)) {
                    VideoBean videoBean = VideoCacheManager.getInstance().getVideoBean(cacheKey);
                    if (videoBean != null) {
                        currentVideoPercent =  videoBean.getCurrentPos();
                    }
                }
                LogUtils.d("网络--currentVideoPercent--" + currentVideoPercent + "---cacheKey--" + cacheKey);
                // Order matters. Example on mobile data: onError shows ERROR_MOBILE_NETWORK while
                // showMobileWarning is still true, so the first tap shows the warning again and
                // clears the flag. The second tap falls to the errorType == ERROR_MOBILE_NETWORK
                // branch and hides the overlay. The flag lives in the singleton, so clearing it
                // affects every player in the process.
                if (!NetworkUtils.isAvailable(mContext)) {
                    showErrorView(ERROR_NO_NETWORK);
                } else if (!CommonUtil.isWifiConnected(getContext()) && VideoCacheManager.getInstance().showMobileWarning) {
                    showErrorView(ERROR_MOBILE_NETWORK);
                    VideoCacheManager.getInstance().showMobileWarning = false;
                } else if (errorType == ERROR_MOBILE_NETWORK) {
                    netStateLayout.setVisibility(GONE);
                } else if (errorType == ERROR_LOAD_FAILED) {
                    showErrorView(ERROR_LOAD_FAILED);
                } else {
                    netStateLayout.setVisibility(GONE);
                }
                // Runs after every branch, with the saved position.
                continuePlayLogic(currentVideoPercent);
            }
        }, 500);

    }

    /**
     * @param errorType 根据errorType显示错误状态
     */
    public void showErrorView(int errorType) {
        // Stored first so that retryPlay sees the code even after the overlay is hidden.
        this.errorType = errorType;
        // Retry icon by default; only the mobile-data case swaps in the continue icon.
        int stateIconRes = R.mipmap.bt_dsxq_chognshi;
        String text = "加载中...";
        LogUtils.d("showErrorView() called with: errorType = [" + errorType + "]");
        netStateLayout.setVisibility(VISIBLE);
        stateIcon.setVisibility(View.VISIBLE);
        // STATE_LOADING and any unknown code show only the loading text, with no icon to tap.
        switch (errorType) {
            case ERROR_NO_NETWORK:
                text = "网络断开了，请打开网络";
                break;
            case ERROR_NO_URL:
                text = "获取播放地址失败";
                break;
            case ERROR_MOBILE_NETWORK:
                text = "正在使用移动网络，继续使用将消耗流量";
                stateIconRes = R.mipmap.bt_dsxq_jixuguankan;
                break;
            case ERROR_LOAD_FAILED:
                text = "加载失败 :( ";
                break;
            case STATE_LOADING:
                text = "加载中...";
                stateIcon.setVisibility(View.GONE);
                break;
            default:
                text = "加载中...";
                stateIcon.setVisibility(View.GONE);
                break;
        }
        stateText.setText(text);
        stateIcon.setImageResource(stateIconRes);
        // A negative code shows the layout and zero or above hides it, which overrides the earlier
        // setVisibility(VISIBLE).
        netStateLayout.setVisibility(errorType < 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * Stores the arguments before loading so a fullscreen copy can repeat the same load.
     */
    public void loadCover(String url, int resId) {
        coverUrl = url;
        coverResId = resId;
        // frame(1000000L) is in microseconds, so a video URL yields its frame at 1 s; resId serves
        // as both placeholder and error image. The application context keeps the request from
        // being tied to the hosting activity.
        com.bumptech.glide.Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .frame(1000000L)
                        .centerCrop()
                        .error(resId)
                        .placeholder(resId))

                .load(url)
                .into(thumbImage);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        //第一帧渲染过了就隐藏封面
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // super creates a separate player instance whose cover and title start empty, so both are
        // copied onto it.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        sampleCoverVideo.loadCover(coverUrl, coverResId);
        sampleCoverVideo.getTitleTextView().setText(mTitle);
        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        //下面这里替换成你自己的播放器
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The floating small window has no start button: on the copy it is hidden and the field is
        // cleared.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any hide request for the cover is dropped, so library state changes cannot hide it; only
        // onSurfaceUpdated and retryPlay hide it, by calling setVisibility directly. Example:
        // entering the playing state asks for INVISIBLE, and the cover stays until the first
        // frame.
        if (view != mThumbImageViewLayout || visibility == VISIBLE) {
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        LogUtils.d("onError " + mOriginUrl + "--what--" + what);

        // Chooses the overlay: an empty URL gives ERROR_NO_URL; otherwise the checks run in order
        // for no network, then not on Wi-Fi, then a plain load failure.
        if (EmptyUtils.isEmpty(mOriginUrl))
            showErrorView(ERROR_NO_URL);
        else {
            if (!NetworkUtils.isAvailable(mContext)) {
                showErrorView(ERROR_NO_NETWORK);
            } else if (!CommonUtil.isWifiConnected(getContext())) {
                showErrorView(ERROR_MOBILE_NETWORK);
            } else
                showErrorView(ERROR_LOAD_FAILED);
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    protected void onClickUiToggle() {
        // When fullscreen is locked, a tap shows only the lock button and leaves isTouchingUi
        // unchanged.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            isTouchingUi = true;
            super.onClickUiToggle();
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        isTouchingUi = false;
    }

    @Override
    protected void showWifiDialog() {
        // Replaces the library's mobile-data dialog with the overlay. With no network it shows the
        // error and still calls startPlayLogic; on mobile data it only shows the warning, and
        // playback waits for the icon tap that runs retryPlay.
        Debuger.printfLog("showWifiDialog");
        if (!NetworkUtils.isAvailable(mContext)) {
            Debuger.printfLog("showWifiDialog---无网络");
            showErrorView(ERROR_NO_NETWORK);
            startPlayLogic();
        } else {
            Debuger.printfLog("showWifiDialog---4g网络");
            showErrorView(ERROR_MOBILE_NETWORK);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Keeps the controls hidden while the video prepares.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Hides the controls only if the user has not opened them.
        if (!isTouchingUi) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }

    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!isTouchingUi) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }

    }

    /**
     * A new network receiver is registered on every prepare, in place of the one before. It only
     * toasts on disconnect and is unregistered in onAutoCompletion or when the view leaves its
     * window.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        LogUtils.d("onPrepared: ");
        if (netChangeReceiver != null)
            netChangeReceiver.unregister();
        netChangeReceiver = new NetChangeRecever().register(mContext, new NetChangeRecever.NetStateListener() {
            @Override
            public void onMobileState(boolean b) {

            }

            @Override
            public void onWifiState(boolean b) {

            }

            @Override
            public void onNetworkState(boolean isNetOk) {
                LogUtils.d("isNetOk() called with: isNetOk = [" + isNetOk + "]");
                if (!isNetOk) {
                    ToastUtils.showShort("网络断开连接");
                }

            }
        });

    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Debuger.printfLog("onAutoCompletion: --mProgressBar--" + mProgressBar);
        Debuger.printfLog("onAutoCompletion: --mProgressBarProgress--" + mProgressBar.getProgress());
        // Progress below 100 at completion shows a network overlay only when the network is down
        // or not Wi-Fi; on Wi-Fi nothing is shown.
        if (mProgressBar != null && mProgressBar.getProgress() < 100) {
            if (!NetworkUtils.isAvailable(mContext)) {
                showErrorView(ERROR_NO_NETWORK);
            } else if (!CommonUtil.isWifiConnected(getContext())) {
                showErrorView(ERROR_MOBILE_NETWORK);
            }
        }

        if (netChangeReceiver != null)
            netChangeReceiver.unregister();
        // Past 94 percent the saved progress is zeroed so the next play starts from the beginning:
        // 95 resets to 0, while 94 keeps its position.
        VideoBean videoBean = VideoCacheManager.getInstance().getVideoBean(cacheKey);
        if (videoBean != null && videoBean.getCurrentPercent() > 94)
            VideoCacheManager.getInstance().updatePercentAndPos(cacheKey, 0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (netChangeReceiver != null)
            netChangeReceiver.unregister();
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        Debuger.printfLog("changeUiToError---currentPosition--" + getCurrentPositionWhenPlaying());
        // Only the no-network case adds the overlay here; other errors keep the base error UI and
        // whatever onError showed.
        if (!NetworkUtils.isAvailable(mContext)) {
            setViewShowState(mStartButton, INVISIBLE);
            showErrorView(ERROR_NO_NETWORK);
        }

    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Playback starts with the controls hidden and only the thin bottom progress bar showing.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouchingUi = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void updateStartImage() {
        // ENPlayView animates between states over 500 ms; every state other than playing shows the
        // paused form.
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
            // In the error state the ImageView keeps whatever icon it already had.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.home_video_pause);
            } else if (mCurrentState != CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.home_video_play);
            }
        }
    }
}
