// Stand-in for the GSY video player's GSYBaseVideoPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

import moe.codeest.enviews.ENPlayView;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * The library also has CURRENT_STATE_PLAYING_BUFFERING_START (3); nothing buffers in this
     * stub, so setStateAndUi has no case for it and changeUiToPlayingBufferingShow is never
     * reached.
     */
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    /** -1 until the first setUp or start. */
    protected int mCurrentState = -1;
    /** Position in milliseconds; the next start begins here. */
    protected int mCurrentPosition;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mThumbPlay;
    protected boolean mIsTouchWiget = true;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mAutoFullWithSize;
    protected boolean mPauseBeforePrepared;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;

    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ViewGroup mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;

    /** The full-screen copy made from this player, while it is shown. */
    private GSYBaseVideoPlayer mFullPlayer;
    /** On a full-screen copy: the player it was made from. */
    private GSYBaseVideoPlayer mOriginPlayer;
    private boolean mHidStatusBar;
    private boolean mHidActionBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mContext = context;
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * 0: the stand-in builds its views in code. A subclass returns its own layout.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Inflates getLayoutId() (when not 0), finds or builds every view, and wires the clicks.
     */
    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        } else {
            setBackgroundColor(Color.BLACK);
        }
        bindViews(context);

        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay) {
                    clickStartIcon();
                } else {
                    onClickUiToggle();
                }
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
        mProgressBar.setOnSeekBarChangeListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUiToggle();
            }
        });
    }

    private void bindViews(Context context) {
        mThumbImageViewLayout = find("thumb", ViewGroup.class);
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        mTopContainer = find("layout_top", ViewGroup.class);
        if (mTopContainer == null) {
            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            top.setGravity(Gravity.CENTER_VERTICAL);
            addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));
            mTopContainer = top;
        }
        mBackButton = find("back", ImageView.class);
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
            mTopContainer.addView(mBackButton, new ViewGroup.LayoutParams(dp(48), dp(48)));
        }
        mTitleTextView = find("title", TextView.class);
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextColor(Color.WHITE);
            mTitleTextView.setSingleLine(true);
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTopContainer.addView(mTitleTextView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        mStartButton = find("start", View.class);
        if (mStartButton == null) {
            mStartButton = new ENPlayView(context);
            addView(mStartButton, new LayoutParams(dp(60), dp(60), Gravity.CENTER));
        }
        mLoadingProgressBar = find("loading", View.class);
        if (mLoadingProgressBar == null) {
            mLoadingProgressBar = new ProgressBar(context);
            mLoadingProgressBar.setVisibility(INVISIBLE);
            addView(mLoadingProgressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        }

        mBottomContainer = find("layout_bottom", ViewGroup.class);
        if (mBottomContainer == null) {
            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            bottom.setVisibility(INVISIBLE);
            addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));
            mBottomContainer = bottom;
        }
        mProgressBar = find("progress", SeekBar.class);
        if (mProgressBar == null) {
            mProgressBar = new SeekBar(context);
            mProgressBar.setMax(100);
            mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        mFullscreenButton = find("fullscreen", ImageView.class);
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
            mBottomContainer.addView(mFullscreenButton, new ViewGroup.LayoutParams(dp(40), dp(40)));
        }
        mBottomProgressBar = find("bottom_progressbar", ProgressBar.class);
        if (mBottomProgressBar == null) {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mBottomProgressBar.setMax(100);
            mBottomProgressBar.setVisibility(INVISIBLE);
            addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
        }
        mLockScreen = find("lock_screen", ImageView.class);
        if (mLockScreen == null) {
            mLockScreen = new ImageView(context);
            mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
            mLockScreen.setVisibility(GONE);
            addView(mLockScreen, new LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * A view of the inflated layout by id name, or null when it is absent or of another type.
     */
    private <T extends View> T find(String idName, Class<T> type) {
        if (getLayoutId() == 0) {
            return null;
        }
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        View view = findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- set-up

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    /**
     * Same as setUp: nothing is prepared before start in this stand-in either way.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    private boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.releaseAllVideos();
        }
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mMapHeadData = mapHeadData;
        mTitle = title;
        mCurrentPosition = 0;
        mPauseBeforePrepared = false;
        mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        // Only onClickStartIcon, onClickResume, onClickStartError and onPrepared are ever called
        // here; the library's player also reports events such as entering or leaving full screen
        // and completion.
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        // Called only on pause and when the seek bar is released; the library's player also
        // reports on a timer while playing.
        mGSYVideoProgressListener = listener;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    /**
     * Swipe gestures on the picture; the stand-in keeps the flag only.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * Release on audio-focus loss; the stand-in plays no sound and keeps the flag only.
     */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    /**
     * Full screen by video size; the stand-in knows no size and keeps the flag only.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /**
     * When true, a tap on the cover starts playback like the start icon.
     */
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    /**
     * Sets the position in milliseconds; a later start begins there.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = Math.max(0, currentPosition);
    }

    // ---------------------------------------------------------------- getters

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ViewGroup getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public ViewGroup getBottomContainer() {
        return mBottomContainer;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public boolean isPauseBeforePrepared() {
        return mPauseBeforePrepared;
    }

    /**
     * The full-screen copy while one is shown, otherwise this player.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * The position in milliseconds while playing or paused, otherwise 0.
     */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return mCurrentPosition;
        }
        return 0;
    }

    // ---------------------------------------------------------------- playback

    /**
     * Starts playback: this becomes the manager's current player (any other one is released),
     * goes to "preparing", and is prepared at once.
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfLog("startPlayLogic: no url");
            onError(-1, 0);
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer previous = manager.listener();
        if (previous != null && previous != this && previous != mOriginPlayer && previous != mFullPlayer) {
            GSYVideoManager.releaseAllVideos();
        }
        manager.setListener(this);
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // No media is opened: onPrepared runs inside this call, while the library prepares a media
        // player asynchronously and calls onPrepared once it is ready.
        onPrepared();
    }

    /**
     * Resumes at a position in milliseconds: seeks when playing or paused (a paused player plays
     * on), and starts playback from there otherwise.
     */
    public void continuePlayLogic(int position) {
        mCurrentPosition = Math.max(0, position);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            Debuger.printfLog("continuePlayLogic: seek to " + mCurrentPosition);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    /**
     * Prepared: plays, then tells the callback (onPrepared).
     */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        startAfterPrepared();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    public void startAfterPrepared() {
        // Only the state changes, so mCurrentPosition and the seek bar never advance; the
        // library's player starts a progress timer that moves both while playing.
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            reportProgress();
        } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            startPlayLogic();
        }
    }

    public void onError(int what, int extra) {
        Debuger.printfLog("onError what " + what + " extra " + extra);
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /**
     * A frame was drawn on the surface. The stand-in draws none, so nothing calls this and there is
     * nothing to do.
     */
    public void onSurfaceUpdated(Surface surface) {
    }

    /**
     * Back to the cover at position 0 (stand-in plumbing for the manager). A full-screen copy
     * closes first and releases the player it was made from.
     */
    public void releaseToNormal() {
        if (mOriginPlayer != null) {
            GSYBaseVideoPlayer origin = mOriginPlayer;
            clearFullscreenLayout();
            origin.releaseToNormal();
            return;
        }
        mCurrentPosition = 0;
        mPauseBeforePrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            onError(-1, 0);
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                // The dialog shows for every url that does not start with "file" whenever wifi is
                // off; the library also skips it when its wifi tip is turned off.
                if (!mUrl.startsWith("file") && !CommonUtil.isWifiConnected(getContext())) {
                    showWifiDialog();
                    return;
                }
                startButtonLogic();
                break;
        }
    }

    /**
     * Tells the callback that start was tapped (onClickStartError after an error, onClickStartIcon otherwise) and starts.
     */
    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
        }
        startPlayLogic();
    }

    /**
     * The progress listener hears the position on pause and when the user lets go of the seek bar.
     * The percent is the progress bar's, as nothing is decoded and the length is unknown (0).
     */
    private void reportProgress() {
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(mProgressBar.getProgress(), mProgressBar.getSecondaryProgress(),
                    mCurrentPosition, 0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mBottomProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Debuger.printfLog("onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing seeks and mCurrentPosition keeps its value; the library's player seeks to the
        // dragged percent of the video's length.
        reportProgress();
    }

    // ---------------------------------------------------------------- state and look

    /**
     * Sets the state and shows its look, then updates the start icon.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                changeUiToNormal();
                break;
        }
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected abstract void onClickUiToggle();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void updateStartImage();

    protected abstract void showWifiDialog();

    // ---------------------------------------------------------------- full screen and small window

    /**
     * Shows a new instance of this player's class over the whole activity, with this player's
     * state, and makes it the current player while this one is current.
     *
     * @param actionBar hide the activity's action bar while full screen
     * @param statusBar hide the status bar while full screen
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        GSYBaseVideoPlayer full = newInstance(activity != null ? activity : context, true);
        copyStateTo(full);
        full.mOriginPlayer = this;
        mFullPlayer = full;
        if (activity != null) {
            if (statusBar) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                full.mHidStatusBar = true;
            }
            if (actionBar) {
                full.mHidActionBar = showActionBar(activity, false);
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(full);
        }
        full.setStateAndUi(full.mCurrentState);
        return full;
    }

    /** Nothing in the app opens the small window. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // No window is opened; the library adds a small floating player and returns it.
        return null;
    }

    /**
     * On a full-screen copy: hands the state back to the player it was made from
     * and removes itself (stand-in plumbing for the manager and the buttons).
     */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer origin = mOriginPlayer;
        if (origin == null) {
            return;
        }
        origin.mCurrentState = mCurrentState;
        origin.mCurrentPosition = mCurrentPosition;
        origin.mPauseBeforePrepared = mPauseBeforePrepared;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHidActionBar) {
                showActionBar(activity, true);
            }
        }
        mOriginPlayer = null;
        origin.mFullPlayer = null;
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(origin);
        }
        origin.setStateAndUi(origin.mCurrentState);
    }

    /**
     * A new instance of the runtime class: (Context, Boolean) when it has that constructor,
     * otherwise (Context). Back and the full-screen button of a full-screen copy close it.
     */
    private GSYBaseVideoPlayer newInstance(Context context, boolean fullscreen) {
        final GSYBaseVideoPlayer player;
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor;
            try {
                constructor = getClass().getConstructor(Context.class, Boolean.class);
            } catch (NoSuchMethodException e) {
                constructor = null;
            }
            player = constructor != null ? constructor.newInstance(context, fullscreen)
                    : getClass().getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make a new " + getClass().getName(), e);
        }
        if (fullscreen) {
            player.mIfCurrentIsFullscreen = true;
            player.mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    player.clearFullscreenLayout();
                }
            });
        }
        return player;
    }

    private void copyStateTo(GSYBaseVideoPlayer to) {
        to.mOriginUrl = mOriginUrl;
        to.mUrl = mUrl;
        to.mCache = mCache;
        to.mCachePath = mCachePath;
        to.mMapHeadData = mMapHeadData;
        to.mTitle = mTitle;
        to.mTitleTextView.setText(mTitle);
        to.mCurrentState = mCurrentState;
        to.mCurrentPosition = mCurrentPosition;
        to.mPauseBeforePrepared = mPauseBeforePrepared;
        to.mPlayTag = mPlayTag;
        to.mPlayPosition = mPlayPosition;
        to.mVideoAllCallBack = mVideoAllCallBack;
        to.mGSYVideoProgressListener = mGSYVideoProgressListener;
        to.mThumbPlay = mThumbPlay;
        to.mIsTouchWiget = mIsTouchWiget;
        to.mReleaseWhenLossAudio = mReleaseWhenLossAudio;
        to.mAutoFullWithSize = mAutoFullWithSize;
        to.mLockCurScreen = mLockCurScreen;
        to.mNeedLockFull = mNeedLockFull;
    }

    /**
     * Shows or hides the activity's action bar (framework or support); true if one was changed.
     */
    private static boolean showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity) {
            android.support.v7.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
                return true;
            }
        }
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            if (show) {
                bar.show();
            } else {
                bar.hide();
            }
            return true;
        }
        return false;
    }

    private static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
