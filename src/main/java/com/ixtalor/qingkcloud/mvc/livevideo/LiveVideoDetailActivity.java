/*
 * Shows one live or on-demand program. It reads the program type and id from the launching intent,
 * asks the base detail class for that program's details, and turns the JSON reply into a VideoBean
 * that drives playVideoView, a detail panel and the comment list. The reply arrives in
 * baseDetailCallBack, which builds the bean, calls initDetailLayout to create or refresh the panel
 * for the type, then starts or reloads playback and records a visit. Picking another program or
 * playing the next one reuses the same request path, with flags telling the callback how to start
 * the player once the reply lands. Comment results come back through the IComment callbacks and go
 * to whichever panel matches programType. The loading view is hidden only after both the detail
 * flag and the shared static recent flag are set.
 */
package com.ixtalor.qingkcloud.mvc.livevideo;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.CommentBean;
import com.ixtalor.qingkcloud.bean.LiveProgramBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.baseactivity.BaseDetailActivity;
import com.ixtalor.qingkcloud.general.commonview.PlayVideoView;
import com.ixtalor.qingkcloud.general.listener.LoadCompleteCallBack;
import com.ixtalor.qingkcloud.general.listener.UnreadMessageListener;
import com.ixtalor.qingkcloud.general.okhttp.OkHttpUtils;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.FixAdjustPan;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.ToaskShow;
import com.ixtalor.qingkcloud.mvc.paike.model.WorkCommentModel;
import com.ixtalor.qingkcloud.mvc.player.ScreenUtil;
import com.ixtalor.qingkcloud.mvc.video.VideoDetailInfoLayout;

import java.util.Calendar;
import java.util.List;

/**
 * Detail screen for live ("liveVideo") and on-demand ("video", "categoryVideo") programs. It plays
 * through playVideoView, picks the detail layout by programType, and loads comments through the
 * commentModel.
 */
public class LiveVideoDetailActivity extends BaseDetailActivity implements WorkCommentModel.IComment {

    /**
     * Static, so one value is shared by every instance of this screen and outlives any single
     * opening. showErrorLayout sets it to true, and the load-complete callbacks need it true along
     * with isGetDetail before they hide the loading view.
     */
    public static boolean isGetRecent = false;

    /**
     * This screen's comment model, which addComment posts through. It is replaced whenever initView
     * or a repeat initDetailLayout runs, so it always belongs to the program loaded last.
     */
    private WorkCommentModel commentModel;
    private static final String TAGS = "LiveVideoDetailActivity";

    @BindView(R.id.live_video_layout)
    RelativeLayout liveVideoLayout;
    @BindView(R.id.bottomCommentPart)
    RelativeLayout bottomCommentPart;
    @BindView(R.id.intractLayout)
    RelativeLayout intractLayout;
    @BindView(R.id.comment_shareView)
    ImageView commentShareView;
    @BindView(R.id.comment_content_textview)
    TextView commentContentTextview;
    @BindView(R.id.comment_totalCountView)
    TextView commentTotalCountView;
    @BindView(R.id.comment_commitPart)
    RelativeLayout commentPart;
    @BindView(R.id.playVideoView)
    PlayVideoView playVideoView;

    /**
     * Bean for the program currently shown. For live programs it is assembled from the
     * LiveProgramBean reply, and for on-demand ones it is parsed directly. It stays null until the
     * first reply is parsed.
     */
    private VideoBean videoBean;

    /**
     * Panel used only when programType is liveVideo. initDetailLayout creates it once and only
     * refreshes it after that.
     */
    private DetailInfoLayout detailInfoLayout;

    /**
     * Set when the user picks a program (select or next) before its details arrive, so the detail
     * callback calls broadCastPlay and playback starts by itself. Only initView sets it back to
     * false.
     */
    Boolean isClickBeforeDetail = false;
    /**
     * False while a detail request is pending. The detail callback and showErrorLayout set it to
     * true, and it gates hiding of the loading view.
     */
    private Boolean isGetDetail = false;
    /**
     * Panel for video and categoryVideo screens, holding the program list and comments. It is
     * created once and stays null while programType is liveVideo.
     */
    private VideoDetailInfoLayout videoDetailInfoLayout;
    /**
     * Resume position from the videoPercent extra. It is applied to the first on-demand bean only
     * and then zeroed, so later programs start from the beginning.
     */
    private int currentPercent = 0;
    /**
     * Last known platform URL. It is reused for a program whose reply lacks one by swapping the
     * old program id for the new one.
     */
    private String platformUrl;
    /**
     * Id of the program being left, saved by loadSelectedVideo and playNextVideo for that URL
     * swap.
     */
    private String beforeProgramId;
    /**
     * componentId extra, read only for live programs. It is passed to every detail request and
     * lets the reply supply the program id when the intent gave none.
     */
    private String positionID;
    private LiveProgramBean liveVideoProgramBean;
    /**
     * Only read by the log line in onResume.
     */
    private boolean isInit;
    private int currentItem = 0;
    /**
     * Both hooks hide the loading view over intractLayout only once the detail reply and the
     * recent flag are both in. A call that comes earlier does nothing, so the loading view stays
     * until a later call finds both flags set.
     */
    private LoadCompleteCallBack loadCompeleteBack = new LoadCompleteCallBack() {
        @Override
        public void onDetailLoadComplete() {
            LogUtils.d(TAGS,"isGetDetail :"+isGetDetail+"===isGetRecent="+isGetRecent);
            if(isGetDetail && isGetRecent){
                PrintLog.printError(TAGS,"加载详情页数据完成");
                showLoadingView(false,intractLayout);
            }

        }

        @Override
        public void onPlaylistLoadComplete() {
            if(isGetDetail && isGetRecent) {
                LogUtils.d(TAGS, "加载完节目单数据");
                showLoadingView(false,intractLayout);
            }
        }
    };
    /**
     * Set by playNextVideo and consumed by the next detail reply, which logs a page view and loads
     * the new bean into the player.
     */
    private Boolean isPlayNext = false;
    /**
     * Set when a picked program's request is sent and consumed by the next reply, which loads that
     * bean into the player.
     */
    private Boolean isSelectVideo = false;

    /**
     * Receives the outcome of every detail request. The collection hooks do nothing here.
     */
    private BaseDetailActivity.BaseDetailCallBack baseDetailCallBack = new BaseDetailActivity.BaseDetailCallBack() {
        @Override
        public void sendCollectionID(String collectionId) {

        }

        @Override
        public void removeCollectionID() {

        }

        @Override
        public void sendBeanDetailInfo(String baseDetailInfo) {
            try {

                LogUtils.d(TAGS, "==sendBeanDetailInfo---programType--"+programType +"----baseDetailInfo---" + baseDetailInfo);
                // Live programs come back as LiveProgramBean and are copied field by field into a
                // VideoBean, so the player and the rest of this method treat both kinds alike.
                if (programType.equals("liveVideo")) {
                    liveVideoProgramBean = new Gson().fromJson(baseDetailInfo, LiveProgramBean.class);
                    //如果跳转后没有请求到数据,那么关闭评论层
                    if (liveVideoProgramBean == null || (liveVideoProgramBean != null && CommonUtils.isEmpty(liveVideoProgramBean.getLiveVideoId()))) {
                        showErrorLayout();
                        return;
                    } else {
                        LogUtils.d(TAGS, "==正常加载数据。。。==");
                        // A live screen opened by component id alone has no programId, so initView
                        // skipped its comment load. The id from the reply fills it in, and the
                        // comment model, still holding the empty id, is pointed at it and loaded
                        // now.
                        if (CommonUtils.isEmpty(programId) && !CommonUtils.isEmpty(positionID)) {
                            programId = liveVideoProgramBean.getLiveVideoId();
                            commentModel.setProgramId(programId);
                            commentModel.loadCommentData();
                        }
                        videoBean = new VideoBean();
                        videoBean.setVideoId(liveVideoProgramBean.getLiveVideoId());
                        videoBean.setVideoName(liveVideoProgramBean.getLiveVideoName());
                        videoBean.setCollectId(liveVideoProgramBean.getCollectId());
                        videoBean.setType("liveVideo");
                        videoBean.setProgramType("liveVideo");
                        videoBean.setSDUrl(liveVideoProgramBean.getSDUrl());
                        videoBean.setHDUrl(liveVideoProgramBean.getHDUrl());
                        videoBean.setSuperHDUrl(liveVideoProgramBean.getSuperHDUrl());
                        videoBean.setIsUsedImg(liveVideoProgramBean.getIsUsedImg());
                        videoBean.setPlatformUrl(liveVideoProgramBean.getPlatformUrl());
                        videoBean.setChannelId(liveVideoProgramBean.getChannelId());
                        videoBean.setFlagImg(liveVideoProgramBean.getFlagImg());
                        PrintLog.printInfor(TAGS, liveVideoProgramBean.getLiveVideoName()+"--"+liveVideoProgramBean.getFlagImg());
                        // Creates the live panel on the first reply, or refreshes it and rebuilds
                        // the comment model on later ones. It has to run before detailInfoLayout
                        // is used on the next lines.
                        initDetailLayout();
                        // The panel's own data load runs only when the reply sets isShow.
                        if (liveVideoProgramBean.getIsShow()) {
                            detailInfoLayout.loadData();
                        }
                        playVideoView.setIsLive(true);
                    }
                } else {
                    // On-demand path. A null bean or an empty video id goes to initDetailLayout,
                    // whose empty check shows the error panel, and the player setup below is
                    // skipped.
                    videoBean = new Gson().fromJson(baseDetailInfo, VideoBean.class);
                    LogUtils.d(TAGS,"sendBeanDetailInfo--platformUrl:"+platformUrl+"-- beforeProgramId:"+beforeProgramId);

                    if (videoBean == null || (videoBean != null && CommonUtils.isEmpty(videoBean.getVideoId()))) {
                        initDetailLayout();
                        return;
                    }
                    LogUtils.d(TAGS, "sendBeanDetailInfo---videoBean:" + videoBean.toString());
                    // Example: videoPercent "35" gives 35 here for the first bean. currentPercent
                    // is then 0, so a program picked later starts at 0.
                    videoBean.setCurrentPercent(currentPercent);
                    currentPercent = 0;
                    videoBean.setType(programType);
                    videoBean.setProgramType(programType);
                    videoBean.setFlagImg(videoBean.getVideoImg());
                    // From here programId follows the reply, which is how a next-video request
                    // moves the screen to the new id.
                    programId=videoBean.getVideoId();

                    // Example of the swap: a stored URL ending in id=12, with beforeProgramId 12
                    // and a new id 34, becomes id=34. String.replace changes every occurrence of
                    // the old id, and nothing changes if the URL does not contain it.
                    if(!CommonUtils.isEmpty(videoBean.getPlatformUrl())){
                        platformUrl = videoBean.getPlatformUrl();
                    }else{
                        LogUtils.d(TAGS, "platformUrl:"+platformUrl+"-- beforeProgramId:"+beforeProgramId);
                        if(!CommonUtils.isEmpty(platformUrl)&&!CommonUtils.isEmpty(beforeProgramId)){
                            if(platformUrl.contains(beforeProgramId)){
                                platformUrl = platformUrl.replace(beforeProgramId,programId);
                                videoBean.setPlatformUrl(platformUrl);
                                LogUtils.d(TAGS, "platformUrl:"+platformUrl);
                            }
                        }
                    }

                    initDetailLayout();
                    // categoryVideo beans are marked with an isGrouping of "0" after the panel is
                    // built.
                    if(programType.equals("categoryVideo")){
                        videoBean.setIsGrouping("0");
                    }

                    playVideoView.setIsLive(false);
                }

                // Keeps the on-demand panel's current program and channel in step with the reply.
                // On live screens this panel is null and the step is skipped.
                if (videoDetailInfoLayout != null) {
                    videoDetailInfoLayout.setCurProgramID(videoBean.getVideoId());
                    videoDetailInfoLayout.setChannelId(videoBean.getChannelId());
                }
                // Next-video flow. The flag is cleared first so only this reply acts on it, then a
                // page view is recorded and the player gets the new bean.
                if (isPlayNext) {
                    isPlayNext = false;
                    addProgramPageView(getClass().getSimpleName(), programId, programType);
                    playVideoView.loadSelectedVideo(videoBean);
                    if (videoDetailInfoLayout != null) {
                        boolean isLastItem = videoDetailInfoLayout.isLastItem();
                        List<VideoBean> mPrograms = videoDetailInfoLayout.getProgrameList();
                        LogUtils.d("-----sendRequest-----" + "isLastItem--" + isLastItem + "---isLastPlay---" + (EmptyUtils.isNotEmpty(mPrograms) && EmptyUtils.isNotEmpty(videoBean) && TextUtils.equals(mPrograms.get(0).getProgramId(), videoBean.getProgramId()))+"----videoBean--"+videoBean);

                    }
                }
                // Select flow from loadSelectedVideo: loads the picked bean, then clears the flag.
                if (isSelectVideo) {
                    if(playVideoView!=null) {
                        playVideoView.loadSelectedVideo(videoBean);
                    }
                    isSelectVideo = false;
                }
                // Marks the detail load done so the comment callbacks can hide the loading view.
                isGetDetail = true;

                if (playVideoView != null) {
                    playVideoView.initData(videoBean);
                    // The background image is applied 200 ms after initData. The runnable checks
                    // both fields again because onDestroy may have cleared the player in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (videoBean != null && playVideoView != null) {
                                playVideoView.setVideoViewBackground(videoBean.getFlagImg());
                            }
                        }
                    }, 200);
                    // A program chosen by the user starts playing as soon as its details are in.
                    if (isClickBeforeDetail) {
                        playVideoView.broadCastPlay();
                    }
                    // 增加历史浏览记录
                    CommonUtils.addVisitHistory(LiveVideoDetailActivity.this, videoBean.getVideoId(), videoBean.getVideoName(), videoBean.getProgramType(), videoBean.getFlagImg(), Long.toString(Calendar.getInstance().getTime().getTime()));
                }

                // The comment bar shows only in portrait with a known program id. Landscape or a
                // bean without an id hides it.
                if (playVideoView != null && !ScreenUtil.isLandScape(LiveVideoDetailActivity.this) && videoBean != null && !CommonUtils.isEmpty(videoBean.getVideoId())) {

                    bottomCommentPart.setVisibility(View.VISIBLE);
                } else {
                    bottomCommentPart.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception while parsing or applying the reply is logged and turned into the
                // error panel.
                PrintLog.printDebug(TAGS, e.getMessage());
                showErrorLayout();
            }
        }

        @Override
        public void dealException(String baseDetailInfo, Exception e) {
            // A failed request ends on the error panel the same way an empty reply does.
            LogUtils.d("LiveVideoDetailActivity", "==请求出现错误Error---baseDetailInfo---" + e.toString());
            showErrorLayout();
        }
    };

    /**
     * Sets both loading flags so any later load-complete call can hide the loading view, hides the
     * comment bar, and lets initDetailLayout show the error state for the current type. Exceptions
     * from the views are logged and dropped.
     */
    private void showErrorLayout() {
        isGetDetail = true;
        isGetRecent = true;
        try {
            bottomCommentPart.setVisibility(View.GONE);
            initDetailLayout();
        } catch (Exception ex) {
            PrintLog.printDebug(TAGS, ex.getMessage());
            ex.getStackTrace();
        }

    }

    /**
     * 初始化详情页面
     */
    private void initDetailLayout() {
        // Live branch. The panel is built once from whatever liveVideoProgramBean holds and
        // refreshed on later calls, so this first build creates no new comment model and uses the
        // existing one.
        if (programType.equals("liveVideo")) {
            if (detailInfoLayout == null) {
                try {
                    detailInfoLayout = new DetailInfoLayout(this, programId, programType, loadCompeleteBack,liveVideoProgramBean);
                    detailInfoLayout.setHttpTag(getClass().getSimpleName());

                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The live panel fills intractLayout, matching the parent in both directions.
                    intractLayout.addView(detailInfoLayout, mLayoutParams);
                    PrintLog.printDebug(TAGS, "添加view成功");
                    // A null bean shows the error panel with false, and a bean without an id shows
                    // it with true. A bean with an id gets no error state here.
                    if (liveVideoProgramBean == null) {
                        bottomCommentPart.setVisibility(View.GONE);
                        detailInfoLayout.showErrorLayout(false);
                    } else {

                        if(CommonUtils.isEmpty(liveVideoProgramBean.getLiveVideoId())){
                            detailInfoLayout.showErrorLayout(true);
                        }
                    }
                } catch (Exception e) {
                    PrintLog.printDebug(TAGS, "==Exception ==加载错误页面==");

                    // If construction failed after the panel was assigned, the panel still gets
                    // the same error state as above.
                    if (detailInfoLayout != null) {
                        if (liveVideoProgramBean == null) {
                            detailInfoLayout.showErrorLayout(false);
                        } else {
                            if(CommonUtils.isEmpty(liveVideoProgramBean.getLiveVideoId())){
                                detailInfoLayout.showErrorLayout(true);
                            }
                        }
                    }
                }
            } else {
                // Repeat call with a usable bean: the panel is refreshed and a new comment model
                // for the live id replaces the old one, so addComment and paging follow the new
                // program.
                if (liveVideoProgramBean != null && !CommonUtils.isEmpty(liveVideoProgramBean.getLiveVideoId())) {
                    PrintLog.printDebug(TAGS, "COUNT :" + intractLayout.getChildCount() + "===" + intractLayout.getChildAt(0));

                    detailInfoLayout.refreVideoData(liveVideoProgramBean);

                    commentModel = new WorkCommentModel(this, liveVideoProgramBean.getLiveVideoId(), programType);
                    commentModel.setCommentInterface(this);
                    commentModel.loadCommentData();
                } else {
                    detailInfoLayout.showErrorLayout(false);
                }
            }
        } else {
            // Defaults used when no bean exists yet: column "-1", and both show flags "1".
            String columnId = "-1";
            String showPV = "1";
            String showQkmall = "1";
            if (videoBean != null) {
                columnId = videoBean.getColumnId();
                showPV = videoBean.getShowPv();
                showQkmall = videoBean.getContainsQkMall();

            }
            // First on-demand build. The panel takes the bean, starts loading the program list and
            // sits at wrap-content height. The column id is only pushed on later calls.
            if (videoDetailInfoLayout == null) {
                videoDetailInfoLayout = new VideoDetailInfoLayout(this, videoBean, programType, loadCompeleteBack);
                videoDetailInfoLayout.setHttpTag(getClass().getSimpleName());
                videoDetailInfoLayout.setShowPV(showPV);
                videoDetailInfoLayout.setShowQkmall(showQkmall);
                videoDetailInfoLayout.loadProgramList();
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                intractLayout.addView(videoDetailInfoLayout, mLayoutParams);
            } else {
                // Later calls pass the column and the current bean and replace the comment model,
                // so comments follow the current video.
                videoDetailInfoLayout.setColumnId(columnId);
                if (videoBean != null) {
                    videoDetailInfoLayout.setCurrentVideo(videoBean);
                    commentModel = new WorkCommentModel(this, videoBean.getVideoId(), programType);
                    commentModel.setCommentInterface(this);
                    commentModel.loadCommentData();

                }
            }

            // A missing bean or id ends the loading view and shows the panel's error state.
            // Otherwise the panel gets the bean's month time.
            if (videoBean == null || CommonUtils.isEmpty(videoBean.getVideoId())) {
                showLoadingView(false);
                videoDetailInfoLayout.showErrorLayout(false);
            } else {
                videoDetailInfoLayout.setNowMonthTime(videoBean.getMonthTime());

            }
        }
        // Runs at the end of every path that does not throw, including the error ones.
        showLoadingView(false, intractLayout);
    }

    private void singleLiveVideoDisable() {
        showLoadingDialog(false);
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    public void initView() {
        if("OPPO".equals(Build.BRAND)){
            onStop();
        }
        // The loading view covers intractLayout until the load-complete hooks or initDetailLayout
        // remove it.
        showLoadingView(true, intractLayout);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // 19表示4.4
            PrintLog.printDebug(TAGS, "---FixAdjustPan------");
            FixAdjustPan.assistActivity(LiveVideoDetailActivity.this);
         }
        // Both flags start over so a new launch waits for its own reply.
        isGetDetail = false;
        isClickBeforeDetail = false;
        // A missing videoType falls back to liveVideo. For video and categoryVideo the id comes
        // from a type-specific extra, and any other type leaves programId as it was.
        programType = getIntent().getStringExtra("videoType");
        String videoPercent = getIntent().getStringExtra("videoPercent");
        // A missing or empty videoPercent counts as 0.
        currentPercent = Integer.parseInt(EmptyUtils.isEmpty(videoPercent) ? "0" : videoPercent);
        if (CommonUtils.isEmpty(programType) || programType.equals("liveVideo")) {
            programType = "liveVideo";
            programId = getIntent().getStringExtra("liveVideoID");
            positionID = getIntent().getStringExtra("componentId");
        } else {
            if (programType.equals("video")) {
                programId = getIntent().getStringExtra("videoID");
            } else if (programType.equals("categoryVideo")) {
                programId = getIntent().getStringExtra("categoryVideoID");
            }
        }

        PrintLog.printInfor(TAGS+":", programId+"--页面类型：-"+getIntent().getStringExtra("videoType"));


             // The detail request goes out 100 ms later with positionID, which only the live
             // branch sets.
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     //开始请求数据
                     getBeanDetailInfoByID(programId, programType, positionID, baseDetailCallBack);
                 }
             }, 100);

        // The comment model is created even without an id, so the field is never null afterwards.
        // It loads one second later only when the intent supplied an id; the component-only live
        // case loads from the detail callback instead.
        commentModel = new WorkCommentModel(this, programId, programType);
        commentModel.setCommentInterface(this);
        if (!CommonUtils.isEmpty(programId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentModel.loadCommentData();
                }
            }, 1000);
        }
        // Puts the comment bar at the bottom and routes the three click targets to onClick.
        setBottomMargin();
        commentShareView.setOnClickListener(this);
        commentContentTextview.setOnClickListener(this);
        commentPart.setOnClickListener(this);
        // SYSTEM_UI_FLAG_VISIBLE means the system bars became visible again, so full screen is
        // reapplied through the focus handler.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int flag) {
                PrintLog.printDebug(BaseActivity.TAG, "---监听状态栏的改变------");
                if(flag==View.SYSTEM_UI_FLAG_VISIBLE){
                    onWindowFocusChanged(true);
                }
            }
        });
    }

    /**
     * Aligns the comment bar to the parent's bottom, raised by the height from
     * getBottomStatusHeight, and makes it visible. setScreenSize calls it again when the screen
     * returns to portrait.
     */
    private void setBottomMargin() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = CommonUtils.getBottomStatusHeight(LiveVideoDetailActivity.this);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomCommentPart.setLayoutParams(layoutParams);
        bottomCommentPart.setVisibility(View.VISIBLE);

    }

    /**
     * On regaining focus, full screen is applied again for the current orientation. The system UI
     * listener in initView also calls this when the bars reappear.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (ScreenUtil.isLandScape(this)) {
                ScreenUtil.setLandFllScreen(this);
            } else {
                ScreenUtil.setFllScreen(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Sharing needs a network and pauses the player first. The text uses 听 for liveAudio
            // and 看 otherwise, and the image is sent only when isUsedImg is "1". Nothing is shared
            // while videoBean is null.
            case R.id.comment_shareView:
                if (!CommonUtils.isNetOk(LiveVideoDetailActivity.this)) {
                    ToaskShow.showToast(LiveVideoDetailActivity.this, "网络连接已断开", Toast.LENGTH_SHORT);
                    return;
                }
                if (playVideoView != null) {
                    playVideoView.onPause(true);
                }
                String content;

                String beforeShareCmd = "看";
                if ("liveAudio".equals(programType)) {
                    beforeShareCmd = "听";
                }

                if (videoBean != null) {
                    content = "我在#示例频道# "+beforeShareCmd+"《" + videoBean.getVideoName() + "》";
                    String imgUrl = "1".equals(videoBean.getIsUsedImg())?videoBean.getFlagImg():"";
                    shareAction(LiveVideoDetailActivity.this, null, videoBean.getVideoName(), content, imgUrl, videoBean.getPlatformUrl(), "videoDetail");
                }
                break;
            // The comment area scrolls the panel for the current type to its list position.
            case R.id.comment_commitPart:
                if ("liveVideo".equals(programType)) {
                    if (detailInfoLayout != null) {
                        detailInfoLayout.jumpToListPosition();
                    }
                } else {
                    if (videoDetailInfoLayout != null) {
                        videoDetailInfoLayout.jumpToListPosition();
                    }
                }

                break;
            // Tapping the input hint opens the reply box with no target comment.
            case R.id.comment_content_textview:
                replayAction(null);
                break;

        }
    }

    /**
     * Pauses the player whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        PrintLog.printDebug(TAGS, "--livevideoActivity- onPause--");
        if (playVideoView != null) {
            playVideoView.onPause(true);
        }

    }

    /**
     * Does nothing when skipLoginPage returns true. Otherwise it opens the input over
     * liveVideoLayout, attached to the panel matching programType, with itemBean as the comment
     * being answered or null.
     */
    @Override
    public void replayAction(CommentBean itemBean) {
        FixAdjustPan.assistActivity(LiveVideoDetailActivity.this);
        boolean skip=CommonUtils.skipLoginPage(LiveVideoDetailActivity.this);
        if(skip){
            return;
        }
        PrintLog.printDebug(TAGS + ":", "点击了回复。");
        if(programType.equals("liveVideo")) {
            super.addViewOnKeyBoard(LiveVideoDetailActivity.this, liveVideoLayout, itemBean, detailInfoLayout, null);
        }else{
            super.addViewOnKeyBoard(LiveVideoDetailActivity.this, liveVideoLayout, itemBean, videoDetailInfoLayout, null);
        }
    }

    @Override
    public void removeLoadingView() {
        if (playVideoView != null) {
            playVideoView.removeLoadingView();
        }
    }

    /**
     * The progress value is passed straight to the player.
     */
    public void seekToPercent(int progress) {
        if (playVideoView != null) {
            playVideoView.seekTo(progress);
        }
    }

    @Override
    public void showWatchTime(String time) {
        if (playVideoView != null) {
            playVideoView.showWatchTime(time);

        }
    }

    @Override
    public void hiddenWatchTime() {
        if (playVideoView != null) {
            playVideoView.hiddenWatchTime();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_video;
    }

    /**
     * Expects videoDetailInfoLayout to exist, so it serves on-demand screens. The parameter hides
     * the videoBean field, which changes only when the reply arrives. The old id is kept for the
     * URL swap, the new one is taken at once, and the request goes out 200 ms later with
     * isClickBeforeDetail making the reply start playback.
     */
    @Override
    public void loadSelectedVideo(final VideoBean videoBean) {
        LogUtils.d("loadSelectedVideo() called with: videoBean = [" + videoBean + "]--programId--" + programId);
        isGetDetail = false;
        isClickBeforeDetail = true;
        beforeProgramId = programId;
        programId = videoBean.getVideoId();
        videoDetailInfoLayout.setCurProgramID(videoBean.getVideoId());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isSelectVideo = true;
                getBeanDetailInfoByID(programId, programType, positionID, baseDetailCallBack);
            }
        }, 200);
    }

    /**
     * The player moves on first. 200 ms later the next program is requested relative to the
     * current programId, and the reply replaces programId and, through isPlayNext, loads the bean
     * into the player.
     */
    @Override
    public void playNextVideo() {
        LogUtils.d("playNextVideo() called with: videoBean = [" + videoBean + "]--programId--" + programId);
        isPlayNext = true;
        if (videoDetailInfoLayout != null) {
            List<VideoBean> mPrograms = videoDetailInfoLayout.getProgrameList();
            if (EmptyUtils.isNotEmpty(mPrograms) && EmptyUtils.isNotEmpty(videoBean) && TextUtils.equals(mPrograms.get(0).getProgramId(), videoBean.getProgramId())) {
            }
        }
        if (playVideoView != null) {
            playVideoView.playNextVideo();
        }

        isGetDetail = false;
        isClickBeforeDetail = true;
        beforeProgramId = programId;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNextBeanDetailInfoByID(programId, programType, baseDetailCallBack);
            }
        }, 200);
    }

    /**
     * Runs the detail request again 200 ms later under the loading view and refreshes the player
     * right away.
     */
    @Override
    public void onRefresh() {
        LogUtils.d(TAGS, "onRefresh");
        showLoadingView(true, intractLayout);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBeanDetailInfoByID(programId, programType, positionID, baseDetailCallBack);
            }
        }, 200);
        playVideoView.onRefresh();

    }

    /**
     * A failure here, such as a player already cleared by onDestroy, is logged instead of thrown.
     */
    @Override
    public void onNetError() {
        try{
            showLoadingView(false);
            playVideoView.onNetError();
        }catch (Exception e){
            PrintLog.printError(TAGS,e.getMessage());
        }
    }

    /**
     * These show and hide the loading dialog, not the loading view over intractLayout.
     */
    @Override
    public void showLoadingKView() {
        showLoadingDialog(true);
    }

    @Override
    public void removeLoadingKView() {
        showLoadingDialog(false);
    }

    @Override
    public void onReachErrorUrl() {
        if (playVideoView != null) {
            playVideoView.onReachErrorUrl();
        }
    }

    @Override
    public void activityOnKeyDown() {
        playVideoView.onKeyDown();
    }


    @Override
    public void showNext() {
        if (playVideoView != null) {
            playVideoView.showNextButton();
        }
    }

    /**
     * Both orientations clear FLAG_FULLSCREEN. The comment bar layout is reset before the player
     * sees the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d(TAGS, "---执行 ：onConfigurationChanged ");
        if (playVideoView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
            setScreenSize();
            playVideoView.onConfigurationChanged(newConfig);

        }
    }

    /**
     * Landscape hides the bar with no margin. Portrait restores the margin and shows the bar
     * again, whether or not a program has loaded.
     */
    private void setScreenSize() {
        if (ScreenUtil.isLandScape(this)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = 0;
            bottomCommentPart.setLayoutParams(layoutParams);
            bottomCommentPart.setVisibility(View.GONE);
        } else {

            setBottomMargin();
        }

    }

    /**
     * Requests carry the class simple name as their tag, the same tag given to the detail layouts,
     * so they are cancelled together. playVideoView is cleared so delayed runnables and late
     * replies that check it skip their work.
     */
    @Override
    public void onDestroy() {
        LogUtils.d(TAGS, "--执行了 livevideoActivity -onDestroy-");
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(getClass().getSimpleName());
        if (playVideoView != null) {
            playVideoView.onDestroy();
            playVideoView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    /**
     * Resumes the player and shows or hides its unread-message mark from the check's result. Both
     * hooks check playVideoView again because onDestroy nulls it.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAGS, "---livevideoActivity--执行onResume---"+"isInit--"+isInit);
        if(playVideoView!=null){
            playVideoView.onResume();
        }
        CommonUtils.isHasUnreadMessage(this, new UnreadMessageListener() {
            @Override
            public void onHasUnreadMessage() {
                if (playVideoView != null) {
                    playVideoView.showXiaoXiTiXing(View.VISIBLE);
                }
            }

            @Override
            public void onNoUnreadMessage() {
                if (playVideoView != null) {
                    playVideoView.showXiaoXiTiXing(View.GONE);
                }
            }
        });

    }

    /**
     * 刷新评论信息
     */
    public void refreshCommentData() {
        LogUtils.d(TAGS, "refreshCommentData: ");
        // Skipped while no comment model exists.
        if (commentModel != null) {

            commentModel.refreshData();
        }
    }

    /**
     * 加载更多评论信息
     */
    public void loadMoreComment() {
        LogUtils.d(TAGS, "loadMoreComment: ");
        if (commentModel != null) {
            commentModel.loadMoreData();
        }
    }


    /**
     * Posts through this screen's comment model.
     */
    public void addComment(String commentContents,String programId, String bindDone, WorkCommentModel.IComment iComment) {
        commentModel.postCommentData(commentContents,programId,bindDone, iComment);
    }

    /**
     * Empty comment list: the matching panel shows its empty state and its completion hook runs,
     * onPlaylistLoadComplete for the live panel and onDetailLoadComplete for the on-demand one.
     * Either hook hides the loading view only if both flags are set. The count badge is hidden in
     * every case.
     */
    @Override
    public void noDataListener() {
        PrintLog.printDebug(TAGS, "没有评论内容");
        if (detailInfoLayout != null && "liveVideo".equals(programType)) {
            PrintLog.printDebug(TAGS, "detailInfoLayout已经创建成功");
            detailInfoLayout.hasNoData();
            loadCompeleteBack.onPlaylistLoadComplete();
        } else if (videoDetailInfoLayout != null && ("video".equals(programType) || "categoryVideo".equals(programType))) {
            videoDetailInfoLayout.hasNoData();
            loadCompeleteBack.onDetailLoadComplete();
        }
        commentTotalCountView.setVisibility(View.GONE);

    }

    /**
     * Example: 1200 new comments show "999+" and 42 show "42". A count of 0 leaves the badge as it
     * was.
     */
    @Override
    public void hasDataListener(List<CommentBean> commentBeanList, int newCount) {
        LogUtils.d(TAGS, "获取评论数据成功");
        if (detailInfoLayout != null && "liveVideo".equals(programType)) {

            detailInfoLayout.setCommentlistData(commentBeanList, newCount);
            loadCompeleteBack.onPlaylistLoadComplete();
        } else if (videoDetailInfoLayout != null && ("video".equals(programType) || "categoryVideo".equals(programType))) {

            videoDetailInfoLayout.setCommentlistData(commentBeanList, newCount);
            loadCompeleteBack.onDetailLoadComplete();
        }

        if (commentTotalCountView != null && newCount > 0) {
            if (newCount > 999) {
                commentTotalCountView.setText("999+");
            } else {
                commentTotalCountView.setText(Integer.toString(newCount));
            }
            commentTotalCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addCommentListener() {

    }

    /**
     * After a successful post, the list is refreshed one second later.
     */
    @Override
    public void commitDataListenwe() {
        LogUtils.d(TAGS, "添加评论成功  开始刷新数据   ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                commentModel.refreshData();
            }
        }, 1000);
    }

    /**
     * A failed comment load or paging call goes to the panel for the current type. Nothing happens
     * if that panel has not been built.
     */
    @Override
    public void netErrorListener() {
        LogUtils.d(TAGS, "获取评论数据失败 或者上下拉刷新 加载更多失败");
        if (detailInfoLayout != null && "liveVideo".equals(programType)) {
            detailInfoLayout.refreshOrMoreError();
        } else if (videoDetailInfoLayout != null && ("video".equals(programType) || "categoryVideo".equals(programType))) {
            videoDetailInfoLayout.loadCommentError();
        }
    }

    @Override
    public void updateCommentText() {
        LogUtils.d(TAGS, "==修改输入框提示语===");
    }
}
