/*
 * Video player view whose overlays are plain child views added in init and switched on and off by
 * the public methods, while playback itself stays with the GSY player base and its static manager.
 * The usual order is: loadSelectedVideo or playNextVideo stops playback and shows the loading
 * circle, initData hides it and sets the source, then broadCastPlay starts playing. Errors end in
 * onNetError or onReachErrorUrl, which hide the circle and show the tappable tip. videoBean and
 * isLive are the state that later calls read, and portraitHeight remembers the height to restore
 * after landscape.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseDetailActivity;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.player.ScreenUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Locale;

/**
 * 节目详情页的播放器（LiveVideoDetailActivity 的 R.id.playVideoView）
 * <p>
 * A StandardGSYVideoPlayer with, on top: the cover, a loading circle (while the next program's
 * detail is fetched), a tip that reloads the page when tapped (network error, no play address),
 * the last watch position, a "下一个" button and the unread-message dot. The buttons reach the
 * screen through BaseDetailActivity: back → activityOnKeyDown, 下一个 → playNextVideo, the tip →
 * onRefresh.
 * <p>
 * initData sets the program up without playing it; broadCastPlay (after the user switched
 * programs) or the start button plays. A full-screen copy is a new PlayVideoView made by the
 * player base; its back button closes it.
 */
public class PlayVideoView extends StandardGSYVideoPlayer {
    private static final String TAG = "PlayVideoView";
    /**
     * How long the last-watch-position label stays before hideWatchTimeTask hides it.
     */
    private static final int WATCH_TIME_SHOW_MS = 3000;

    // Set in init(), which the player base calls from its constructor: no field initialisers here,
    // they would run after init and undo it.
    private ImageView coverView;
    private ProgressBar loadingView;
    private TextView tipsView;
    private TextView watchTimeView;
    private TextView nextView;
    private View xiaoXiView;
    /**
     * One shared Runnable, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private Runnable hideWatchTimeTask;
    /**
     * Last bean given to initData, possibly null; broadCastPlay plays only when it has a default
     * URL.
     */
    private VideoBean videoBean;
    private boolean isLive;
    /**
     * Height from the layout params before the first switch to landscape; 0 means none has been
     * saved yet.
     */
    private int portraitHeight;

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayVideoView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder until setVideoViewBackground loads the real cover image.
        coverView.setImageResource(R.mipmap.double_qkmall);
        // Handed to the player base as its thumbnail view rather than added as a plain child.
        setThumbImageView(coverView);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // Later children of a FrameLayout draw on top, so each overlay added from here on sits
        // above the player's own views.
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipsView.setGravity(Gravity.CENTER);
        // Black and full size, so while it is shown it hides the video underneath and takes every
        // tap on the player.
        tipsView.setBackgroundColor(Color.BLACK);
        tipsView.setVisibility(GONE);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before asking the activity to reload; since it was added after the
                // loading circle it would otherwise cover it.
                tipsView.setVisibility(GONE);
                BaseDetailActivity activity = detailActivity();
                if (activity != null) {
                    activity.onRefresh();
                }
            }
        });
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        watchTimeView = new TextView(context);
        watchTimeView.setTextColor(Color.WHITE);
        watchTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        watchTimeView.setBackgroundColor(0x99000000);
        watchTimeView.setPadding(dp(8), dp(4), dp(8), dp(4));
        watchTimeView.setVisibility(GONE);
        LayoutParams watchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        // Bottom-left, 48dp up from the bottom edge; the next button uses the same offset on the
        // right.
        watchParams.setMargins(dp(10), 0, 0, dp(48));
        addView(watchTimeView, watchParams);

        nextView = new TextView(context);
        nextView.setText("下一个");
        nextView.setTextColor(Color.WHITE);
        nextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nextView.setBackgroundColor(0x99000000);
        nextView.setPadding(dp(10), dp(4), dp(10), dp(4));
        nextView.setVisibility(GONE);
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDetailActivity activity = detailActivity();
                if (activity != null) {
                    activity.playNextVideo();
                }
            }
        });
        LayoutParams nextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        nextParams.setMargins(0, 0, dp(10), dp(48));
        addView(nextView, nextParams);

        xiaoXiView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        ViewCompat.setBackground(xiaoXiView, dot);
        xiaoXiView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END);
        dotParams.setMargins(0, dp(10), dp(10), 0);
        addView(xiaoXiView, dotParams);

        hideWatchTimeTask = new Runnable() {
            @Override
            public void run() {
                hiddenWatchTime();
            }
        };
        // Without a BaseDetailActivity host, the view's own onKeyDown handles back: it closes full
        // screen, rotates to portrait or finishes the activity.
        getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDetailActivity activity = detailActivity();
                if (activity != null) {
                    activity.activityOnKeyDown();
                } else {
                    onKeyDown();
                }
            }
        });
    }

    /**
     * 直播不显示进度条和“下一个”
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        // Setting false shows the bar again but does not bring back the next button;
        // showNextButton does that.
        mProgressBar.setVisibility(isLive ? GONE : VISIBLE);
        if (isLive) {
            nextView.setVisibility(GONE);
        }
    }

    /**
     * 设置节目（不开始播放）：地址取高清，没有时取标清；有上次观看位置时从那里开始并提示
     */
    public void initData(VideoBean bean) {
        // Leftovers from the previous program are cleared first; a null bean is still stored, so a
        // following broadCastPlay does nothing.
        removeLoadingView();
        tipsView.setVisibility(GONE);
        videoBean = bean;
        if (bean == null) {
            return;
        }
        String url = bean.getDefaultUrl();
        if (TextUtils.isEmpty(url)) {
            // A missing address is handled like a bad one: playback is released and the reload tip
            // is shown.
            onReachErrorUrl();
            return;
        }
        PrintLog.printDebug(TAG, "initData:" + bean.getVideoName() + " " + url);
        setUp(url, true, bean.getVideoName());
        // getCurrentPercent is used here as a position in milliseconds: it goes to
        // setCurrentPosition and to formatTime. Example: 125000 shows "上次观看到 02:05".
        int position = bean.getCurrentPercent();
        if (!isLive && position > 0) {
            setCurrentPosition(position);
            showWatchTime(formatTime(position));
            // Cancels a hide still pending from an earlier program, so the new label gets the full
            // 3 seconds.
            removeCallbacks(hideWatchTimeTask);
            postDelayed(hideWatchTimeTask, WATCH_TIME_SHOW_MS);
        }
    }

    /**
     * 换节目（详情已到，随后 initData）：停止当前播放，显示加载
     */
    public void loadSelectedVideo(VideoBean bean) {
        PrintLog.printDebug(TAG, "loadSelectedVideo:" + (bean == null ? null : bean.getVideoId()));
        // Passes false, so the next button keeps its visibility, unlike playNextVideo and
        // onRefresh, which hide it.
        stopForNext(false);
    }

    /**
     * 封面图
     */
    public void setVideoViewBackground(String imageUrl) {
        ImageLoader.INSTANCE.displayImage(getContext(), coverView, imageUrl, R.mipmap.double_qkmall,
                R.mipmap.double_qkmall, 0);
    }

    /**
     * 播放当前节目（用户换了节目之后）
     */
    public void broadCastPlay() {
        // Same address check as initData, so nothing starts before a playable bean has been set.
        if (videoBean == null || TextUtils.isEmpty(videoBean.getDefaultUrl())) {
            return;
        }
        startPlayLogic();
    }

    /**
     * 页面暂停或分享时调用
     *
     * @param pauseVideo 为 true 时暂停播放
     */
    public void onPause(boolean pauseVideo) {
        if (pauseVideo) {
            // Goes through getCurrentPlayer rather than this view, so the player the base reports
            // as current is the one paused.
            getCurrentPlayer().onVideoPause();
        }
    }

    public void onResume() {
        getCurrentPlayer().onVideoResume();
    }

    public void removeLoadingView() {
        loadingView.setVisibility(GONE);
    }

    /**
     * 按百分比移动进度条；暂停中则继续播放
     */
    public void seekTo(int progress) {
        // Clamped to 0..100, e.g. 130 sets both bars to 100 and -5 sets them to 0; this method
        // moves only the bars and calls no seek itself.
        int percent = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(percent);
        mBottomProgressBar.setProgress(percent);
        // A paused player is resumed; in any other state only the bars change.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    public void showWatchTime(String time) {
        watchTimeView.setText("上次观看到 " + time);
        watchTimeView.setVisibility(VISIBLE);
    }

    public void hiddenWatchTime() {
        watchTimeView.setVisibility(GONE);
    }

    /**
     * 播放下一个：停止当前播放，显示加载，等下一个节目的详情
     */
    public void playNextVideo() {
        stopForNext(true);
    }

    /**
     * 重新加载：停止当前播放，显示加载
     */
    public void onRefresh() {
        stopForNext(true);
    }

    public void onNetError() {
        // Paused rather than released, so the source stays set while the reload tip is shown.
        getCurrentPlayer().onVideoPause();
        removeLoadingView();
        showTips("网络连接失败，点击重试");
    }

    public void onReachErrorUrl() {
        // Released rather than paused because there is nothing playable; a retry goes through the
        // tip and the activity's onRefresh.
        release();
        removeLoadingView();
        showTips("获取播放地址失败，点击重试");
    }

    /**
     * 返回键：先退出全屏，横屏时转回竖屏，否则关闭页面
     */
    public void onKeyDown() {
        // Full screen is closed first; when a full-screen copy was open this returns true and back
        // does nothing more.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return;
        }
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        if (ScreenUtil.isLandScape(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.finish();
        }
    }

    public void showNextButton() {
        // Live programs never show the button, whatever the caller asks.
        if (!isLive) {
            nextView.setVisibility(VISIBLE);
        }
    }

    /**
     * 横屏时铺满父布局，竖屏时恢复原来的高度
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Saved only when the height is a fixed size, so a second landscape change does not
            // overwrite it with MATCH_PARENT. Example: a 600px portrait height is saved, the view
            // fills the parent in landscape, and portrait restores 600px.
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                portraitHeight = params.height;
            }
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (portraitHeight != 0) {
            params.height = portraitHeight;
        }
        setLayoutParams(params);
    }

    public void onDestroy() {
        // Cancels a pending label hide so it cannot run after the page is gone, drops the player
        // callbacks, then stops all playback.
        removeCallbacks(hideWatchTimeTask);
        setVideoAllCallBack(null);
        release();
    }

    /**
     * 未读消息提示点
     */
    public void showXiaoXiTiXing(int visibility) {
        xiaoXiView.setVisibility(visibility);
    }

    /**
     * 播放完了，有下一个时接着播
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        BaseDetailActivity activity = detailActivity();
        // Advances only while the next button is showing, so its visibility doubles as the flag
        // that a next program exists.
        if (!isLive && nextView.getVisibility() == VISIBLE && activity != null) {
            activity.playNextVideo();
        }
    }

    /**
     * @param hideNext 隐藏“下一个”（新节目的详情到了以后由节目单重新决定）
     */
    private void stopForNext(boolean hideNext) {
        // Stops playback before the overlays change, so the loading circle never shows over a
        // playing video.
        release();
        tipsView.setVisibility(GONE);
        if (hideNext) {
            nextView.setVisibility(GONE);
        }
        hiddenWatchTime();
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Stops playback (the manager releases the playing player) and goes back to the cover.
     */
    private void release() {
        // A static call, so it stops every player the manager holds, not only this view.
        GSYVideoManager.releaseAllVideos();
    }

    private void showTips(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(VISIBLE);
    }

    private Activity activity() {
        Context context = getContext();
        // Walks down the chain of context wrappers until an Activity is found; returns null when
        // the chain ends in a non-Activity context such as the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private BaseDetailActivity detailActivity() {
        Activity activity = activity();
        // Null when the host is some other activity, which makes every button handler here skip
        // the activity call.
        return activity instanceof BaseDetailActivity ? (BaseDetailActivity) activity : null;
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates: dp(40) at density 3.0 gives 120.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 毫秒 → mm:ss（超过一小时为 h:mm:ss）
     */
    private static String formatTime(int millis) {
        // Integer division drops the milliseconds. Example: 3725000 ms gives 3725 s and 1 hour, so
        // "1:02:05"; 65000 ms gives "01:05". Below one hour the minutes are not wrapped, so
        // "59:59" is the largest mm:ss value.
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
