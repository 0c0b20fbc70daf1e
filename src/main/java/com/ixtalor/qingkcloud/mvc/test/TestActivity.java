/*
 * Sets up a test screen around a cover video player and a few home-page widgets. initData must run
 * after setContentView because it looks up the player, the root layout and the floating button.
 * Tapping the button calls goSimplyPlayer, which asks VideoUrlRequester for a VideoBean by a fixed
 * id and, if the bean has an SD URL, sets up the player lazily with it. While playing, every
 * progress callback writes the position to SPUtils, and a resume click reads it back. The other
 * public methods build widgets or a fragment and add them to llyRoot, passing the shared
 * homePageCompeleteBack where a completion callback is needed.
 */
package com.ixtalor.qingkcloud.mvc.test;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ADBar;
import com.ixtalor.qingkcloud.bean.RecommendBar;
import com.ixtalor.qingkcloud.bean.TopNavBar;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.SPUtils;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAdsBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAnnScrollTextViewBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAnnunceBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.LinkageView;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.QkhHomeFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.HorizNavigationView;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.QKHRecommendView;
import com.ixtalor.qingkcloud.video.SampleCoverVideo;
import com.ixtalor.qingkcloud.video.VideoUrlRequester;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.util.List;

public class TestActivity extends AppCompatActivity {

    /**
     * Log tag used by the player callbacks and the video request callback below.
     */
    public static String TAG = "TestActivity";
    private static final String captchaURL = "http://api.video.example/jkplatform/v1//verification/init";
    private static final String validateURL = "http://api.video.example/jkplatform/v1//verification/check";
    /**
     * Assigned in initData; the VideoBean callback checks it for null because goSimplyPlayer can
     * in principle run before initData.
     */
    private SampleCoverVideo sampleCoverVideo;
    /**
     * Container that goQKHRecommendView, goHorizNavigationView, addButtomView and clickQKH add
     * into; it stays null until initData has run.
     */
    private LinearLayout llyRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_test);
        // Must come after setContentView, since findViewById in initData returns null before a
        // layout is set.
        initData();
    }

    public void initData() {
        llyRoot = findViewById(R.id.lly_root);

        EditText editText = findViewById(R.id.et_pwd);

        sampleCoverVideo =  findViewById(R.id.video_item_player);
        String coverPath = "http://image.video.example/image/123/254bc6eeceb341fa9b710ecde9b5b105.jpeg";
        sampleCoverVideo.loadCover(coverPath, R.mipmap.qkz_default);

        sampleCoverVideo.getTitleTextView().setVisibility(View.VISIBLE);
        sampleCoverVideo.getTitleTextView().setText("测试" + "video2");

        sampleCoverVideo.getBackButton().setVisibility(View.GONE);
        sampleCoverVideo.getFullscreenButton().setVisibility(View.GONE);
        // Stores the playback position on every progress callback, so onClickResume below can
        // seek back to the last value written.
        sampleCoverVideo.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // The key suffix equals the video id requested in goSimplyPlayer; keep this key,
                // the read in onClickResume and that id in step, or a position saved for one video is restored
                // for another.
                SPUtils.getInstance().put("videoKeyCurrentPosition3090589c81084f0a8ea089dd7e5183c4", currentPosition);
            }
        });
        // Overrides only three callbacks: two of them just log, and the resume one restores the
        // saved position.
        sampleCoverVideo.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickStartError(String url, Object... objects) {
                LogUtils.d(TAG, "onClickStartError() called with: " + "url = [" + url + "], objects = [" + objects + "]");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtils.d(TAG, "onClickResume() called with: " + "url = [" + url + "], objects = [" + objects + "]");

                // The value read here is the last currentPosition written by the progress
                // listener, so a resume continues from the last reported point of the same video.
                int savedPosition =  SPUtils.getInstance().getInt("videoKeyCurrentPosition3090589c81084f0a8ea089dd7e5183c4");
                sampleCoverVideo.setCurrentPosition(savedPosition);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                LogUtils.d(TAG, "onClickStartIcon() called with: " + "url = [" + url + "], objects = [" + objects + "]");
            }
        });

        // The player gets no URL until this button is tapped, so before that it shows only the
        // cover and title.
        FloatingActionButton fab_test = findViewById(R.id.fab_test);
        fab_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goSimplyPlayer();
            }
        });
    }

    public void goSimplyPlayer(){
        VideoUrlRequester videoUrlRequester = new VideoUrlRequester(this);
        //1.视频id获取VideoBean
        DataCallback<VideoBean> dataCallback = new DataCallback<VideoBean>() {

            @Override
            public void loadData(VideoBean videoBean) {
                LogUtils.d(TAG, "loadData: videoBean--" + videoBean);
                // A null bean or an empty SD URL ends the request here; only a log entry is
                // written and the player is left unchanged.
                if (videoBean == null || CommonUtils.isEmpty(videoBean.getSDUrl())) {
                    LogUtils.d("获取播放地址失败:签名错误");
                    return;
                }
                if (sampleCoverVideo != null) {
                    // The progress listener and the resume callback registered in initData now
                    // apply to this URL.
                    sampleCoverVideo.setUpLazy(videoBean.getSDUrl(), true, null, null, "测试video2");
                }
            }

            @Override
            public void loadList(List resultBeanList) {

            }

            @Override
            public void loadFail(int code, String errorMsg) {
                // A failure only logs the message; the numeric code is ignored and the player
                // keeps its previous state.
                LogUtils.d(TAG, "loadFail: errorMsg--" + errorMsg);
            }
        };
        // setClazz(VideoBean.class) is called on the callback, and its return value is what the
        // requester receives, so the response can be mapped to VideoBean.
        videoUrlRequester.loadVideoBean("3090589c81084f0a8ea089dd7e5183c4","video", dataCallback.setClazz(VideoBean.class));
    }

    public void addIndexAdView() {

        // Height is 200 dp converted to pixels by SizeUtils, so it looks the same on any screen
        // density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(200));
        //广告
        ADBar adBar = new ADBar();
        adBar.setSingleAd(false);
        adBar.setPosition("083d429a0d5047a5b1df9518108ceda2");
        adBar.setTime("5");
        adBar.setStyle("4");
        adBar.setWidthheight("2.13");
    }


    public void goQKHRecommendView(){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Built with an empty RecommendBar and the shared no-op completion callback, then added at
        // full width and at the height the view wraps to.
        QKHRecommendView recommendView = new QKHRecommendView(TestActivity.this
                , true, new RecommendBar(), homePageCompeleteBack);
        llyRoot.addView(recommendView, layoutParams);

    }

    public void goHorizNavigationView(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TopNavBar topNavBar = new TopNavBar();
        // Colours are given as hex strings and the font size as a string, in the form TopNavBar's
        // setters take them.
        topNavBar.setBgcolor("#bcbcc4");

        topNavBar.setFontColor("#F66273");
        topNavBar.setFontSize("10");
        HorizNavigationView horizNavigationView = new HorizNavigationView(TestActivity.this
                , true, topNavBar, homePageCompeleteBack);
        llyRoot.addView(horizNavigationView, layoutParams);
    }



    /**
     * A null or empty colour string returns at once without adding anything.
     */
    private void addButtomView(String backColor) {
        if(null == backColor || "".equals(backColor)){
            return;
        }
        try {
            // Only a value without "-" adds the strip; a value containing "-" adds nothing.
            if(!backColor.contains("-")) {
                LinearLayout buttomView = new LinearLayout(this);
                buttomView.setBackgroundColor(Color.parseColor("#efeff4"));
                LinearLayout.LayoutParams bomPotionParam =new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // Replaces the MATCH_PARENT height set above with 20 dp in pixels, so the strip is
                // a full-width band 20 dp tall.
                bomPotionParam.height = CommonUtils.dip2px(this, 20);
                llyRoot.addView(buttomView,bomPotionParam);
            }
        }catch (Exception e){}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call creates a new fragment and adds it into lly_root, so repeated calls stack more
     * fragments in the same container.
     */
    public void clickQKH(View view){
        QkhHomeFragment qkhHomeFragment = QkhHomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.lly_root,qkhHomeFragment).commit();

    }

    /**
     * All methods are empty, so completion events from the widgets built here are ignored; as a
     * field initializer it is already non-null before any method passes it on.
     */
    HomePageCompleteCallback homePageCompeleteBack = new HomePageCompleteCallback() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onLoadComplete(Boolean result) {

        }

        @Override
        public void onAdsBarComplete(IndexAdsBar indexAdsBar, Boolean result, Boolean indexBar) {

        }

        @Override
        public void onAnnScrollBarComplete(IndexAnnScrollTextViewBar scrollTextViewBar, Boolean result, Boolean indexBar) {

        }

        @Override
        public void onLinkageViewComplete(LinkageView linkageView, Boolean result, Boolean indexBar) {

        }

        @Override
        public void onAnnunceBarComplete(IndexAnnunceBar indexAnnunceBar, Boolean indexBar) {

        }
    };
}
