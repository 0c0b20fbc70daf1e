/*
 * Shows a home-page ad banner for one ADBar slot, either as a single image or video, or as a
 * carousel that pages forward without end. Items arrive through getAdList, which renders the cache
 * and may also send a live request, or through refreshData, which only sends a live request;
 * either way they reach setAdsList, which reports completion, sizes the view and builds one page
 * per item with setVideoView for ViewListPagerAdapter. A Runnable posted on mHandler moves the
 * pager one page per interval and skips a step while isUserScroll is set. Starting a video stops
 * that loop, locks swiping and hides the footer; the reset paths undo all three. onPageSelected
 * maps the pager index back to an ad index to update the dots, title and page text.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ADBar;
import com.ixtalor.qingkcloud.bean.TopAdItem;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.callback.DataCallback;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.data.ApiRequest;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.general.navigation.PageNavigator;
import com.ixtalor.qingkcloud.helper.ChildViewPager;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.homepage.fragment.IndexFragment;
import com.ixtalor.qingkcloud.mvc.homepage.listeners.AdOnClickListener;
import com.ixtalor.qingkcloud.mvc.webpage.CommonWebActivity;
import com.ixtalor.qingkcloud.video.SampleCoverVideo;
import com.ixtalor.qingkcloud.video.VideoCacheManager;
import com.ixtalor.qingkcloud.video.VideoUrlRequester;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页轮播广告条
 */
public class IndexAdsBar extends RelativeLayout {

    /**
     * 广告条数据源
     */
    public List<TopAdItem> adsList = new ArrayList<>();
    /**
     * Slot configuration: style, single-ad flag, position and optional rotation time. The position
     * is sent as componentId and is part of the cache key and the video play tag. It stays null
     * with the three framework constructors, and then no style is applied and no data is
     * requested.
     */
    private ADBar myADBar;

    /**
     * Starts INVISIBLE so it keeps its space until items arrive. setAdsList shows it, and every
     * video start path hides it with GONE.
     */
    private RelativeLayout footer;

    private LayoutInflater inflater;

    /**
     * Set by addButtom the first time its body runs, so that body runs at most once per bar.
     */
    private boolean isInit;
    /**
     * 上下文
     */
    private Context ctx;
    /**
     * Also joined with the ADBar position to form the play tag that GSYVideoManager reports back,
     * tying a running video to this bar.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * 广告标题
     */
    private TextView adTitle;
    /**
     * Root of the inflated layout and the only child of this view. The single-ad branch sets its
     * background.
     */
    private ViewGroup contentView;
    private ChildViewPager viewPager = null;//广告区滑动组件
    private LinearLayout dotContainer;
    private TextView totalPageNum;
    /**
     * Receives the result of mDataSource.requestList. A list is rendered through setAdsList, and a
     * failure hides the whole bar. String results are ignored.
     */
    private RequestCallback<TopAdItem> callBackListener = new RequestCallback<TopAdItem>() {
        @Override
        public void loadList(List<TopAdItem> list) {
            setAdsList(list);
        }

        @Override
        public void systemError(Request request, String msg, Exception e) {
            setVisibility(View.GONE);
        }

        @Override
        public void retLoad(String ret) {
        }

        @Override
        public void loadString(String str) {
        }
    };
    /**
     * Created by getAdList and replaced by refreshData, which does nothing until getAdList has set
     * it. getDataSourceAdList reads its cache, so getAdList must run first.
     */
    private ApiRequest mDataSource;
    /**
     * Set by the touch listener and cleared on finger lift, on a cancelled touch or when resuming
     * the banner.
     */
    private boolean isUserScroll = false; // 当前用户是否在滑动广告位
    /**
     * Passed to setCallback after every load. Its presence also decides whether getAdList renders
     * cached items before the live request, and whether setLayoutParams changes the height at all.
     */
    private HomePageCompleteCallback homePageCompeleteBack;
    /**
     * When false, or when the network is down, getAdList renders cached items only and sends no
     * request. The value is passed back through onLoadComplete.
     */
    private Boolean isRequestData; //是否请求新的数据

    /**
     * Holds a single image ad. It is shown by setSingleAd and hidden for a carousel or a single
     * video ad.
     */
    private GifImageView singleImageView;
    /**
     * Container that setSingleAd fills with one video page when the single ad is a video.
     */
    private RelativeLayout rlSingleVideo;
    /**
     * Width-to-height divisor for the height of a single image ad. See setLayoutParams.
     */
    private double layoutRatio = 4.43;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, and run is
     * posted here.
     */
    private Handler mHandler = new Handler() {
    };

    private IndexFragment indexFragment;
    /**
     * Recomputed by beginAutoChange each time it runs. startAutoPlay reuses the last value instead
     * of reading it again.
     */
    private int delayTime = 5000;

    // 轮显图默认轮循时间:5秒
    private int currentItem = 0;// 标记上次滑动位置
    /**
     * Both flags are set by doAdNum from the list size. onPageSelected reads twoAds, and
     * changeIndicator reads oneAds.
     */
    private Boolean twoAds = false;//是否只有二张轮显图
    private Boolean oneAds = false;//是否只有一张轮显图轮显图个数
    /**
     * One rotation step. It moves one page forward without animation unless a finger is on the
     * pager, then calls beginAutoChange to schedule the next step. The loop therefore keeps
     * running during a touch and only skips the move.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            if (!isUserScroll) {
                // getCount is Integer.MAX_VALUE, so the next index exists; the adapter maps it
                // back to a view with a modulo.
                int newPosition = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(newPosition, false);
            }
            // Drops any other pending post of this Runnable, for example one from startAutoPlay,
            // so only one chain is left once beginAutoChange posts again.
            mHandler.removeCallbacks(this);
            beginAutoChange();
        }
    };
    /**
     * Both sizes are 8dp converted to pixels. The selected dot is drawn twice as wide, and each
     * dot has a right margin of one dot width.
     */
    private int DOT_WIDTH = SizeUtils.dp2px(8);
    private int DOT_HEIGHT = SizeUtils.dp2px(8);
    /**
     * 指示点
     */
    private List<ImageView> dotList;

    /**
     * The three framework constructors leave myADBar null, so initAdsView only inflates and wires
     * the layout; it applies no style and loads nothing.
     */
    public IndexAdsBar(Context context) {
        super(context);
        this.ctx = context;
        inflater = LayoutInflater.from(ctx);
        initAdsView();
    }

    public IndexAdsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        inflater = LayoutInflater.from(ctx);
        initAdsView();
    }

    public IndexAdsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        inflater = LayoutInflater.from(ctx);
        initAdsView();
    }

    /**
     * Fields are assigned before initAdsView because it reads myADBar and isRequestData and may
     * start loading at once.
     */
    public IndexAdsBar(Context context, ADBar myADBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData) {
        super(context);
        this.ctx = context;
        this.myADBar = myADBar;
        this.homePageCompeleteBack = homePageCompeleteBack;
        this.isRequestData = isRequestData;
        inflater = LayoutInflater.from(ctx);
        initAdsView();
    }

    /**
     * Also keeps the fragment, which resumeOtherBanners needs to reach sibling bars and addButtom
     * needs before its body runs.
     */
    public IndexAdsBar(Context context, ADBar myADBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData, IndexFragment indexFragment) {
        super(context);
        this.ctx = context;
        this.myADBar = myADBar;
        this.homePageCompeleteBack = homePageCompeleteBack;
        this.isRequestData = isRequestData;
        inflater = LayoutInflater.from(ctx);
        this.indexFragment = indexFragment;
        initAdsView();
    }

    /**
     * listCallBack is assigned before initAdsView so that a cached list rendered during
     * construction already reaches it.
     */
    public IndexAdsBar(Context context, ADBar myADBar, HomePageCompleteCallback homePageCompeleteBack, Boolean isRequestData, ListCallBack listCallBack) {
        super(context);
        this.ctx = context;
        this.myADBar = myADBar;
        this.homePageCompeleteBack = homePageCompeleteBack;
        this.isRequestData = isRequestData;
        this.listCallBack = listCallBack;
        inflater = LayoutInflater.from(ctx);
        initAdsView();
    }

    /**
     * Called by setCallback after each load. It is skipped only when the list is empty and a
     * completion callback exists.
     */
    private ListCallBack listCallBack;

    /**
     * @Title: initAdsView
     * @Description: 初始化广告区view
     */
    private final void initAdsView() {
        // Clears any earlier children so the inflated layout is the only child.
        removeAllViews();


        // Inflated without a parent, so the root's own layout_ attributes are dropped and addView
        // gives it default RelativeLayout params.
        contentView = (ViewGroup) inflater.inflate(R.layout.ads_video_view_layout, null);
        addView(contentView);
        rlSingleVideo = contentView.findViewById(R.id.rl_single_video);
        adTitle = contentView.findViewById(R.id.ads_view_title);
        footer = contentView.findViewById(R.id.ads_view_footer);
        footer.setVisibility(View.INVISIBLE);
        totalPageNum = contentView.findViewById(R.id.ad_view_pageNum);
        singleImageView = contentView.findViewById(R.id.single_ad_imageView);
        viewPager = contentView.findViewById(R.id.adsViewPager);
        dotContainer = contentView.findViewById(R.id.ads_view_dot_container);
        PrintLog.printDebug(TAG, "---myADBar-" + myADBar + "====" + (myADBar == null ? null : myADBar.getStyle()));
        // 注册滑动事件
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //防止触摸事件被主页的scollview截取掉
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag only tells run to skip a step. isUserScroll is true from finger down
                // until lift or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isUserScroll = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isUserScroll = false;
                        break;
                }
                // Returning false leaves the gesture to the pager, so swiping still works.
                return false;
            }

        });
        // Style is applied before the data load because setAdsList and onPageSelected later change
        // or read the visibility of the title, footer and dots that setViewStyle sets. A bar made
        // without an ADBar (the context and attribute constructors) has nothing to load.
        setViewStyle();
        if (myADBar != null) {
            getAdList();
        }
    }

    public ADBar getMyADBar() {
        return myADBar;
    }

    /**
     * 获取广告栏类型，然后布局设置
     */
    private void setViewStyle() {
        if (myADBar != null) {
            LogUtils.d(TAG, "setViewStyle:--myADBar-- " + myADBar.toString());
            // hideVideo calls this method again after playback, so every branch sets visibilities
            // to fixed values rather than toggling them. Style "2" reassigns the same 15dp margins
            // each time.
            if (myADBar != null && !myADBar.getSingleAd()) {
                singleImageView.setVisibility(View.GONE);
                if ("1".equals(myADBar.getStyle())) {
                    adTitle.setVisibility(View.VISIBLE);
                    dotContainer.setVisibility(View.VISIBLE);
                } else if ("2".equals(myADBar.getStyle())) {
                    dotContainer.setVisibility(View.VISIBLE);
                    adTitle.setVisibility(View.GONE);
                    totalPageNum.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dotContainer.getLayoutParams();
                    int p = SizeUtils.dp2px(15);
                    lp.leftMargin = p;
                    lp.bottomMargin = p;
                    dotContainer.setLayoutParams(lp);
                    dotContainer.setGravity(Gravity.LEFT);//设置居左显示
                } else if ("4".equals(myADBar.getStyle())) {
                    adTitle.setVisibility(View.GONE);
                    dotContainer.setVisibility(View.VISIBLE);
                    totalPageNum.setVisibility(View.GONE);
                } else {
                    adTitle.setVisibility(View.GONE);
                    dotContainer.setVisibility(View.VISIBLE);
                    // Any style other than "1", "2" or "4", including null, shows dots and puts
                    // the banner-bottom image behind the footer.
                    footer.setBackgroundResource(R.mipmap.index_banner_bottom);
                }
            } else {
                // Single-ad branch: the pager is hidden and the single image is shown on a white
                // background with a background image on the content view, and title and footer are
                // hidden.
                viewPager.setVisibility(View.GONE);
                singleImageView.setVisibility(View.VISIBLE);
                contentView.setBackgroundResource(R.mipmap.indexad_bg);
                setBackgroundColor(ctx.getResources().getColor(R.color.white));
                setTitleHide(true);
                setFooterHide(true);
            }
        }
    }

    public void setTitleHide(boolean isHide) {
        // With style null or "3" the argument is ignored: the title is made INVISIBLE only for a
        // single-ad bar and is never made visible. Other styles follow isHide. myADBar must not be
        // null.
        if (myADBar.getStyle() == null || myADBar.getStyle().equals("3")) {
            if (myADBar.getSingleAd()) {//是单图
                adTitle.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isHide) {
                adTitle.setVisibility(View.INVISIBLE);
            } else {
                adTitle.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setFooterHide(boolean isHide) {
        // INVISIBLE rather than GONE, so the footer keeps its space in the layout.
        if (isHide) {
            footer.setVisibility(View.INVISIBLE);
        } else {
            footer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title: getAdList
     * @Description: 获取广告条的数据内容
     */
    public void getAdList() {
        // Works in two phases: read the cached list, then send a live request whose result comes
        // back through callBackListener. Cached items are shown first only when a completion
        // callback exists, so onLoadComplete can fire twice, once for the cache and once for the
        // response.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("model", "ad");
        paramsMap.put("method", "list");
        // The position selects the ad slot on the server and is reused in the cache key below.
        paramsMap.put("componentId", myADBar.getPosition());
        if (myADBar != null && myADBar.getSingleAd()) {//单图
            paramsMap.put("adv_type", "dantu");
        } else {
            paramsMap.put("adv_type", "lunbo");
        }
        Type type = new TypeToken<List<TopAdItem>>() {
        }.getType();
        boolean isReadCache = true;
        // The key joins model, method, position and a fixed suffix. For example, position "7"
        // gives "adlist7announcementDetail", so each slot caches separately. refreshData builds
        // the same key.
        mDataSource = new ApiRequest<TopAdItem>(paramsMap.get("model") + paramsMap.get("method") + myADBar.getPosition() + "announcementDetail", true, isReadCache, paramsMap, ctx, TopAdItem.class, type);
        List<TopAdItem> adList = mDataSource.getCacheList();
        if (CommonUtils.isNetOk(ctx) && isRequestData) {
            if (adList != null && !adList.isEmpty() && homePageCompeleteBack != null) {
                setAdsList(adList);
            }
            mDataSource.requestList(callBackListener);
        } else {
            // Offline or with isRequestData false, the cache result goes straight to setAdsList,
            // which hides the bar when it is null or empty.
            setAdsList(adList);
        }
    }

    /**
     * @Description 动态添加引导页切换指示点
     * @param: count 指示点个数
     */
    public void showIndicator(int count, int nextItem) {
        // Rebuilds the dots from scratch and replaces dotList, so changeIndicator always works on
        // the latest set. For 3 ads with nextItem 0 the row is 16+8 for the selected dot plus 8+8
        // for each of the other two, 56dp in all.
        dotContainer.removeAllViews();
        dotList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams;
            if (nextItem == i) {
                layoutParams = new LinearLayout.LayoutParams(DOT_WIDTH * 2, DOT_HEIGHT);
                layoutParams.rightMargin = DOT_WIDTH;
                dot.setImageResource(R.mipmap.scrollpagecurhelp);
            } else {
                layoutParams = new LinearLayout.LayoutParams(DOT_WIDTH, DOT_HEIGHT);
                layoutParams.rightMargin = DOT_WIDTH;
                dot.setImageResource(R.mipmap.scrollpagenormalhelp);
            }
            dotList.add(dot);
            dotContainer.addView(dot, layoutParams);
        }
    }

    /**
     * Reports a click on this ad, with the advertisement id as adId. The response and any failure
     * are only logged.
     */
    private void addCount(TopAdItem adItem) {
        PrintLog.printDebug(TAG, "添加广告统计数据" + adItem.getAdvertisementId());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("model", "ad");

        paramsMap.put("method", "click");
        paramsMap.put("adId", adItem.getAdvertisementId() + "");
        new ApiRequest(paramsMap, ctx).requestString(new RequestCallback<TopAdItem>() {
            @Override
            public void loadList(List<TopAdItem> list) {
            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printDebug(TAG, "广告统===============计失败");
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String str) {
                PrintLog.printDebug(TAG, "广告点击========事件回调 " + str);
            }
        });
    }

    /**
     * Resolves the interval and then posts run once; run calls this method again, which keeps the
     * loop going. A stored "adLunBoTime" of 900 ms or less falls back to 5000 ms.
     */
    public void beginAutoChange() {
        delayTime = SharedPreUtils.getPreIntInfo(ctx, "adLunBoTime");

        if (delayTime <= 900) {
            delayTime = 5000;
        }
        if (myADBar != null && !CommonUtils.isEmpty(myADBar.getTime())) {
            // A time on the ADBar is in seconds and overrides the stored value, which is then
            // saved. For example, "3" gives 3000 ms. A non-numeric time makes parseInt throw
            // NumberFormatException.
            delayTime = Integer.parseInt(myADBar.getTime()) * 1000;
            SharedPreUtils.setIntToPre(ctx, "adLunBoTime", delayTime);
        }
        mHandler.postDelayed(run, delayTime);
    }

    /**
     * @Description 开始自动播放
     */
    public void startAutoPlay() {
        // Restarts rotation only when there are two or more ads, and clears any pending step first
        // so only one chain runs. Nothing is scheduled for a single ad.
        if (adsList.size() > 1) {
            mHandler.removeCallbacks(run);
            mHandler.postDelayed(run, delayTime);
        }
    }

    /**
     * 恢复其他广告轮播
     */
    public void resumeOtherBanners() {
        // Each other bar in the fragment's list leaves its video state and resumes rotation.
        // equals is not overridden by View, so only this exact instance is skipped.
        if (indexFragment != null) {
            List<IndexAdsBar> indexAdsBarList = indexFragment.getIndexAdsBarList();
            if (EmptyUtils.isNotEmpty(indexAdsBarList)) {
                for (IndexAdsBar item : indexAdsBarList) {
                    if (!this.equals(item)) {
                        item.resumeAutoBanner();
                    }
                }
            }
        }
    }

    /**
     * 恢复当前广告轮播
     */
    public void resumeAutoBanner() {
        // Order matters: hideVideo restores the pager and footer first, the touch flag is then
        // cleared so run moves pages again, and only then is rotation restarted.
        hideVideo();
        isUserScroll = false;
        startAutoPlay();
    }

    /**
     * Pauses the shared player and returns every player in videoList to its cover. This includes
     * the hidden players on image pages, because setVideoView adds a player for every page.
     */
    public void hideVideo() {
        if (EmptyUtils.isNotEmpty(videoList)) {
            GSYVideoManager.onPause();
            boolean isPauseBeforePrepared = false;
            for (SampleCoverVideo sampleCoverVideo : videoList) {
                sampleCoverVideo.getThumbImageViewLayout().setVisibility(View.VISIBLE);
                sampleCoverVideo.getBottomContainer().setVisibility(View.GONE);
                sampleCoverVideo.getLlyNetState().setVisibility(View.GONE);
                isPauseBeforePrepared = sampleCoverVideo.isPauseBeforePrepared();
            }
            // The flag is overwritten on each pass, so only the last player in videoList decides
            // whether style, swiping and footer are restored.
            if (!isPauseBeforePrepared) {
                setViewStyle();
                viewPager.setIsNoScroll(false);
                footer.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * @Description 停止自动播放
     */
    public void stopAutoPlay() {
        // Only cancels pending steps. The touch flag and the swipe lock are left as they are.
        mHandler.removeCallbacks(run);
    }

    private void addButtom() {
        LogUtils.d(TAG, "addButtom: ");
        // The body runs only once, and only when a fragment and an ADBar are set. It logs the
        // bottom margin and sets isInit.
        if (isInit || indexFragment == null || myADBar == null) {
            return;
        }
        LogUtils.d(TAG, "addButtom--getBottomMargin--- " + myADBar.getBottomMargin());
        isInit = true;
    }

    public void setListCallBack(ListCallBack listCallBack) {
        this.listCallBack = listCallBack;
    }

    public List<TopAdItem> getDataSourceAdList() {
        return mDataSource.getCacheList();
    }

    /**
     * Receives this bar after each load; see setCallback for when it is skipped.
     */
    public interface ListCallBack {
        void callBack(IndexAdsBar indexAdsBar);
    }

    /**
     * Loads from the network only and skips the cached render. Pending rotation is cancelled and
     * adsList is emptied first, so onPageSelected does nothing until callBackListener delivers the
     * new list. A failed request hides the bar through systemError.
     */
    public void refreshData() {
        if (mDataSource != null) {
            //先干掉广告的轮播
            mHandler.removeCallbacks(run);
            adsList = new ArrayList<TopAdItem>();
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("model", "ad");
            paramsMap.put("method", "list");
            if (myADBar != null && myADBar.getSingleAd()) {//单图
                paramsMap.put("adv_type", "dantu");
            } else {
                paramsMap.put("adv_type", "lunbo");
            }
            paramsMap.put("componentId", myADBar.getPosition());
            Type type = new TypeToken<List<TopAdItem>>() {
            }.getType();
            boolean isReadCache = true;
            mDataSource = new ApiRequest<TopAdItem>(paramsMap.get("model") + paramsMap.get("method") + myADBar.getPosition() + "announcementDetail", true, isReadCache, paramsMap, ctx, TopAdItem.class, type);
            mDataSource.requestList(callBackListener);
        }
    }

    /**
     * @Description 设置指示点大小
     */
    public void changeIndicator(int pos) {
        // Needs dotList built by showIndicator. Every dot is first reset to normal size and image,
        // then the one at pos is widened. A pos past the last dot leaves all dots normal;
        // onPageSelected passes a modulo, so its calls stay in range.
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < dotList.size(); i++) {
            ImageView dot = dotList.get(i);
            layoutParams = new LinearLayout.LayoutParams(DOT_WIDTH, DOT_HEIGHT);
            layoutParams.rightMargin = DOT_WIDTH;
            dot.setLayoutParams(layoutParams);
            dot.setImageResource(R.mipmap.scrollpagenormalhelp);
        }
        // With one ad the only dot is always the selected one. It gets no right margin.
        if (oneAds) {
            layoutParams = new LinearLayout.LayoutParams(DOT_WIDTH * 2, DOT_HEIGHT);
            dotList.get(0).setLayoutParams(layoutParams);
            dotList.get(0).setImageResource(R.mipmap.scrollpagecurhelp);
        } else {
            if (pos <= dotList.size() - 1) {
                layoutParams = new LinearLayout.LayoutParams(DOT_WIDTH * 2, DOT_HEIGHT);
                layoutParams.rightMargin = DOT_WIDTH;
                dotList.get(pos).setLayoutParams(layoutParams);
                dotList.get(pos).setImageResource(R.mipmap.scrollpagecurhelp);
            }
        }
    }

    public List<TopAdItem> getAdsList() {
        return adsList;
    }

    /**
     * 给viewpager 设置数据
     *
     * @param adsList
     */
    private void setAdsList(List<TopAdItem> adsList) {
        // Every load path renders through here. The order is: store the list, drop old players,
        // set visibility, notify callbacks, then either hand off to setSingleAd or size the view
        // and build the carousel. Listeners see the new adsList before its pages exist.
        LogUtils.d(TAG, "setAdsList() called with: list = [" + adsList + "]");
        this.adsList = adsList;

        // Players from the previous list are dropped before setViewList adds new ones, so
        // hideVideo only touches current pages.
        videoList.clear();
        if (EmptyUtils.isNotEmpty(adsList)) {
            setVisibility(View.VISIBLE);
            addButtom();
        } else {
            setVisibility(View.GONE);
        }
        setCallback(adsList);
        // Single-ad bars stop here. Everything below handles carousel bars only.
        if (myADBar.getSingleAd()) {
            setSingleAd(adsList);
            return;
        } else {
            // A carousel is always sized with the video ratio, width / 1.78, whether its items are
            // videos or images.
            setLayoutParams(true);
        }

        // Empty list: pager, title and footer are hidden and the bar becomes GONE. No adapter is
        // set and no rotation starts.
        if (adsList == null || adsList.size() == 0) {//图片
            viewPager.setVisibility(View.INVISIBLE);
            setTitleHide(true);
            setFooterHide(true);
            if (myADBar.getSingleAd()) {
                singleImageView.setVisibility(View.GONE);
                setFooterHide(true);
            }

            setVisibility(View.GONE);

            return;
        }
        // Sets the one-ad and two-ad flags before the indicator and the pager read them.
        doAdNum(adsList);
        viewPager.setVisibility(View.VISIBLE);


        if (adsList.size() != 0) {//图片布局状态
            setFooterHide(false);
            // The dots and texts start on ad 0 to match setCurrentItem(0) below.
            showIndicator(adsList.size(), 0);
            adTitle.setText(adsList.get(0).getAdvName());
            totalPageNum.setText(adsList.get(0).getAdvName());
        }

        // setViewList stops at the first item that setVideoView rejects, so this list can be
        // shorter than the ad list.
        ArrayList<View> viewList = new ArrayList<View>();
        setViewList(this.adsList, viewList);
        // The pager holds the shown page and one page on each side. With one or two ads the views
        // are repeated (two ads give four views), so that each of those pages has a view of its own.
        while (!viewList.isEmpty() && viewList.size() < 3) {
            setViewList(this.adsList, viewList);
        }
        // The pager starts at page 0. Rotation only moves forward, and since the adapter has no
        // page before index 0, a swipe back from the first page has nowhere to go.
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(viewList);
        viewPager.setAdapter(viewListPagerAdapter);
        viewPager.setCurrentItem(0);

        // Rotation runs only for two or more ads. A single ad stays on its page.
        if (this.adsList.size() > 1) {
            beginAutoChange();
        }
    }

    /**
     * 判断是一张轮播图还是两张轮播图
     *
     * @param adsList
     */
    private void doAdNum(List<TopAdItem> adsList) {
        // For example, 2 ads give twoAds true and oneAds false; 3 ads give false for both.
        if (adsList != null && adsList.size() == 2) {
            twoAds = true;
        } else {
            twoAds = false;
        }
        if (adsList != null && adsList.size() == 1) {
            oneAds = true;
        } else {
            oneAds = false;
        }
    }

    /**
     * Reports an empty list as true and a non-empty one as false to the completion callback,
     * together with isRequestData. The method returns true only when the list is empty and that
     * callback exists; in that case listCallBack is not called.
     */
    private boolean setCallback(List<TopAdItem> adsList) {
        if (adsList == null || adsList.size() == 0) {
            if (homePageCompeleteBack != null) {
                homePageCompeleteBack.onLoadComplete(this, true, isRequestData);
                return true;
            }
        } else if (homePageCompeleteBack != null) {
            homePageCompeleteBack.onLoadComplete(this, false, isRequestData);
        }
        if (listCallBack != null) {
            listCallBack.callBack(this);
        }
        return false;
    }

    /**
     * 设置单广告
     *
     * @param
     */
    private void setSingleAd(List<TopAdItem> adsList) {
        // Shows only the first item and always hides the footer. An empty list also hides the
        // single image.
        LogUtils.d(TAG, "setSingleAd() ----单图-- list = [" + adsList + "]");
        singleImageView.setVisibility(View.VISIBLE);
        if (adsList != null && adsList.size() > 0) {
            TopAdItem item = adsList.get(0);
            setFooterHide(true);
            if (item != null) {
                // A video or categoryVideo item gets a full video page in rlSingleVideo and the
                // 1.78 ratio. Any other item goes into the GIF-capable image and uses layoutRatio.
                if (TextUtils.equals(item.getHrefType(), "video") || TextUtils.equals(item.getHrefType(), "categoryVideo")) {
                    singleImageView.setVisibility(View.GONE);
                    // subList(0, 1) gives setVideoView a one-item list, which hides the player's
                    // own back button.
                    View view = setVideoView(adsList.subList(0, 1), 0);
                    RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlSingleVideo.removeAllViews();
                    rlSingleVideo.addView(view, relaParams);

                    setLayoutParams(true);
                } else {
                    CommonUtils.setGifImgView(ctx, item.getAdvImg(), singleImageView);
                    // Click handling here goes through AdOnClickListener, unlike carousel pages,
                    // which use addCount and openAdDetail.
                    singleImageView.setOnClickListener(new AdOnClickListener<TopAdItem>(ctx, item));

                    setLayoutParams(false);
                }
            }
        } else {
            setFooterHide(true);
            singleImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns this so calls can be chained. It only affects later setLayoutParams calls, so it
     * must come before the list loads.
     */
    public IndexAdsBar setLayoutRatio(double layoutRatio) {
        this.layoutRatio = layoutRatio;
        return this;
    }

    /**
     * Height follows screen width. A video layout uses width / 1.78 (1080 px gives 606), otherwise
     * width / layoutRatio (4.43 unless setLayoutRatio changed it; 1080 px gives 243). Nothing
     * changes without a completion callback or before layout params are attached.
     */
    private void setLayoutParams(boolean isVideo) {
        if (ctx != null && this != null && homePageCompeleteBack != null) {
            //这里是动态改变高度，根据不同的模式来设置自定义view的高度
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            ViewGroup.LayoutParams lp;
            lp = this.getLayoutParams();
            if (lp != null) {
                if (isVideo) {
                    lp.height = (int) (wm.getDefaultDisplay().getWidth() / 1.78);
                } else {
                    lp.height = (int) (wm.getDefaultDisplay().getWidth() / layoutRatio);
                }
                // Setting the params again requests a new layout with the new height.
                this.setLayoutParams(lp);
            }
        }

    }

    private void setViewList(List<TopAdItem> adsList, List<View> viewList) {
        // Adds one page per ad, so each call from the fill loop in setAdsList appends a full copy
        // of the list. A rejected item ends this pass and, since nothing more is added, the fill
        // loop too.
        for (int i = 0; i < adsList.size(); i++) {
            View view = setVideoView(adsList, i);
            if (view == null) {
                break;
            }
            viewList.add(view);
        }

    }

    /**
     * Holds every player created by setVideoView, in creation order, and is cleared at the start
     * of setAdsList.
     */
    private List<SampleCoverVideo> videoList = new ArrayList<>();

    private View setVideoView(final List<TopAdItem> adsList, final int i) {
        // Builds one page from the shared item layout. A video item shows its player over a cover
        // with callbacks that freeze the carousel; any other item shows a static image, with a
        // title bar only for style "4". Both kinds get an image click that counts the click and
        // opens the link.
        View videoView = LayoutInflater.from(getContext()).inflate(R.layout.ad_video_banner_item, null);
        final ImageView backIv = videoView.findViewById(R.id.video_back_iv);
        final ImageView imageView = videoView.findViewById(R.id.video_conver_iv);
        final ImageView videoMoreIv = videoView.findViewById(R.id.video_more_iv);
        final TextView videoTitleTv = videoView.findViewById(R.id.video_title_tv);
        RelativeLayout topVideoRl = videoView.findViewById(R.id.top_video_title_rl);
        RelativeLayout choiceRl = videoView.findViewById(R.id.item_player_rl);
        final ImageView startIv = videoView.findViewById(R.id.item_start_iv);
        final SampleCoverVideo video = videoView.findViewById(R.id.video_item_player);

        // The player is added before the item is checked, so a rejected item still leaves its
        // player in videoList.
        videoList.add(video);
        final TopAdItem item = adsList.get(i);
        if (EmptyUtils.isEmpty(item)) {
            // A rejected item yields null, which makes setViewList stop.
            return null;
        }
        if (TextUtils.equals(item.getHrefType(), "video") || TextUtils.equals(item.getHrefType(), "categoryVideo")) {
            if (myADBar != null) {
                /**
                 * 单广告或者style为4的时候是显示视频窗口title
                 */

                if (myADBar.getSingleAd() || "4".equals(myADBar.getStyle())) {
                    video.getTitleTextView().setVisibility(View.VISIBLE);
                } else {
                    video.getTitleTextView().setVisibility(View.GONE);
                }

                /**
                 * 视频单独的回退按钮
                 */
                if (myADBar.getSingleAd() || adsList.size() == 1) {
                    video.getBackButton().setVisibility(View.GONE);
                }
            }

            /**
             * 视频单独的外容器
             */
            topVideoRl.setVisibility(View.GONE);
            choiceRl.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.VISIBLE);
            videoMoreIv.setVisibility(View.VISIBLE);

            imageView.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            video.setThumbPlay(true);
            // The tag and the page index identify this bar and page to GSYVideoManager. They are
            // compared with the manager's current values further down.
            video.setPlayTag(TAG + myADBar.getPosition());
            video.setPlayPosition(i);


            video.setReleaseWhenLossAudio(false);//播放时失去音频焦点是否释放播放器

            video.setIsTouchWiget(false);

            video.loadCover(item.getAdvImg(), R.mipmap.qkz_default);
            //设置视频名称
            video.getTitleTextView().setText(item.getAdvName());


            //设置返回按键功能
            VideoResetClickListener videoBack = new VideoResetClickListener(video);
            video.getBackButton().setOnClickListener(videoBack);
            video.getIvStateBack().setOnClickListener(videoBack);
            //可缓存缓存
            video.setCacheKey(item.getAdvertisementId());
            // Every callback here stops auto-advance, locks swiping and hides the footer.
            // VideoResetClickListener and hideVideo undo this, as does a failed address request.
            video.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onClickResume(String url, Object... objects) {
                    stopAutoPlay();
                    viewPager.setIsNoScroll(true);
                    footer.setVisibility(View.GONE);
                }

                @Override
                public void onClickStartError(String url, Object... objects) {
                    stopAutoPlay();
                    viewPager.setIsNoScroll(true);
                    footer.setVisibility(View.GONE);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    VideoBean homeVideoBean = VideoCacheManager.getInstance().getVideoBean(item.getAdvertisementId());
                    LogUtils.d(TAG, "onPrepared: --homeVideo--" + homeVideoBean + "--getAdvertisementId()--" + item.getAdvertisementId());
                    stopAutoPlay();
                    viewPager.setIsNoScroll(true);
                    footer.setVisibility(View.GONE);
                    // Resumes from the saved position only if playback had started and was under
                    // 95 percent. For example, a saved percent of 40 continues from the saved
                    // position, while 96 starts over.
                    if (homeVideoBean != null && homeVideoBean.getCurrentPos() > 0 && homeVideoBean.getCurrentPercent() < 95) {
                        video.continuePlayLogic(homeVideoBean.getCurrentPos());
                    }
                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    stopAutoPlay();
                    viewPager.setIsNoScroll(true);
                    footer.setVisibility(View.GONE);
                }
            });

            video.getMoreIv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("打开视频详情--topAdItem--" + item.toString());
                    if (!CommonUtils.isFastClick()) {
                        video.onVideoPause();

                        Map<String, String> map = new HashMap<String, String>();
                        if (TextUtils.equals(item.getHrefType(), "video")) {
                            map.put("videoID", item.getTypeKey());
                            map.put("videoPercent", "" + video.getCurrentPositionWhenPlaying());
                            PageNavigator.openPage(getContext(), "videoDetail", map, true);
                        } else if (TextUtils.equals(item.getHrefType(), "categoryVideo")) {
                            map.put("videoType", "categoryVideo");
                            map.put("categoryVideoID", item.getTypeKey());
                            map.put("videoPercent", "" + video.getCurrentPositionWhenPlaying());
                            PageNavigator.openPage(getContext(), "categoryVideoDetail", map, true);
                        }
                    }
                }
            });
            // The cover stays hidden when the tag and position returned by GSYVideoManager.instance() match this bar
            // and this page, so a rebuilt page does not cover a player that is already running.
            if (GSYVideoManager.instance().getPlayTag().equals(TAG + myADBar.getPosition()) && (i == GSYVideoManager.instance().getPlayPosition())) {
                video.getThumbImageViewLayout().setVisibility(View.GONE);
            } else {
                video.getThumbImageViewLayout().setVisibility(View.VISIBLE);
            }
            startIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastClick()) {
                        // The start icon goes through playVideo, which freezes the carousel and
                        // resolves the play address before anything plays.
                        playVideo(video, item, startIv);
                    }
                }
            });
        } else {
            // Image page: no back or more icons and the player hidden; the top title bar appears
            // only for style "4".
            videoMoreIv.setVisibility(View.GONE);
            backIv.setVisibility(View.GONE);
            if (TextUtils.equals(myADBar.getStyle(), "4")) {
                topVideoRl.setVisibility(View.VISIBLE);
                videoTitleTv.setVisibility(View.VISIBLE);
            } else {
                topVideoRl.setVisibility(View.GONE);
            }
            choiceRl.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is counted even when openAdDetail finds no link it can open.
                addCount(item);
                openAdDetail(item);
            }
        });

        videoTitleTv.setText(item.getAdvName());
        String advImg = item.getAdvImg();
        ImageLoader.INSTANCE.displayImage(ctx, imageView, "" + advImg, R.mipmap.placeholder_qkhao, R.mipmap.admore_placeholder, 0);

        return videoView;
    }

    /**
     * Freezes the carousel, then releases every running player through GSYVideoManager so only one
     * video plays, and then resolves the address. Any exception is printed and not rethrown.
     */
    private void playVideo(SampleCoverVideo sampleCoverVideo, TopAdItem topAdItem, ImageView imageView) {
        try {
            stopAutoPlay();
            viewPager.setIsNoScroll(true);
            footer.setVisibility(View.GONE);

            GSYVideoManager.releaseAllVideos();

            getVideoUrlAndPlay(topAdItem, sampleCoverVideo, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片打开链接
     *
     * @param topAdItem
     */
    private void openAdDetail(TopAdItem topAdItem) {
        if (!CommonUtils.isEmpty(topAdItem.getClientUrl())) {//带有其他连接
            if (topAdItem.getClientUrl().toLowerCase().startsWith("http")
                    || topAdItem.getClientUrl().startsWith("https")
                    || topAdItem.getClientUrl()
                    .startsWith("www")) {//网页
                Intent intent = new Intent();
                intent.putExtra("url", topAdItem.getClientUrl());
                intent.putExtra("page_style", "ad");
                intent.setClass(ctx, CommonWebActivity.class);
                ctx.startActivity(intent);
            } else if (topAdItem.getClientUrl().startsWith("qk")) {
                PageNavigator.openLink(ctx, topAdItem.getClientUrl());
            }
        }
    }

    /**
     * Uses the VideoBean cached under the advertisement id when there is one. Otherwise it
     * requests the bean by typeKey and hrefType, labels it with the ad's name, program id and
     * cache key, and plays it. A failed request shows a toast and undoes the freeze that playVideo
     * applied.
     */
    private void getVideoUrlAndPlay(final TopAdItem topAdItem, final SampleCoverVideo sampleCoverVideo, final ImageView imageView) {
        if (topAdItem != null) {
            LogUtils.d("getVideoUrlAndPlay:--topAdItem--" + topAdItem.toString());
            VideoBean videoBean = VideoCacheManager.getInstance().getVideoBean(topAdItem.getAdvertisementId());
            if (videoBean == null) {
                new VideoUrlRequester(getContext()).loadVideoBean(topAdItem.getTypeKey(), topAdItem.getHrefType(), new DataCallback<VideoBean>() {
                    @Override
                    public void loadList(List<VideoBean> dataList) {
                    }

                    @Override
                    public void loadData(VideoBean videoBean) {
                        LogUtils.d(TAG, "loadData: videoBean--" + videoBean.toString());
                        videoBean.setVideoName(topAdItem.getAdvName());
                        videoBean.setProgramId(topAdItem.getTypeKey());
                        videoBean.setCacheKey(topAdItem.getAdvertisementId());
                        playVideo(videoBean, sampleCoverVideo, imageView);
                    }

                    @Override
                    public void loadFail(int errorCode, String errorMsg) {
                        LogUtils.d(TAG, "播放地址 loadFail: errorMsg--" + errorMsg);
                        ToastUtils.showShort("获取播放地址失败");
                        viewPager.setIsNoScroll(false);
                        footer.setVisibility(View.VISIBLE);
                        startAutoPlay();
                    }
                }.setDataClass(VideoBean.class));
            } else {
                // A cached bean keeps its program id and cache key; only the name is refreshed.
                videoBean.setVideoName(topAdItem.getAdvName());
                playVideo(videoBean, sampleCoverVideo, imageView);
            }
        }
    }

    private void playVideo(VideoBean videoBean, SampleCoverVideo sampleCoverVideo, ImageView coverIv) {
        LogUtils.d(TAG, "playVideo: videoBean--" + videoBean.toString());
        // Playback needs a non-empty SD address, but the player is then given getDefaultUrl.
        if (videoBean != null && !CommonUtils.isEmpty(videoBean.getSDUrl())) {
            // coverIv is the start icon passed down from setVideoView; hiding it prevents a second
            // start tap.
            coverIv.setVisibility(GONE);

            if (sampleCoverVideo != null) {
                videoBean.setMoudleType(VideoBean.HOME_TYPE);
                // Stores the bean under the home type so onPrepared can find its saved position
                // later.
                VideoCacheManager.getInstance().addVideoBean(videoBean);
                sampleCoverVideo.setProgramId(videoBean.getProgramId());
                sampleCoverVideo.setUpLazy(videoBean.getDefaultUrl(), false, null, null, videoBean.getVideoName());
                sampleCoverVideo.startPlayLogic();
            }
        } else {
            LogUtils.d("获取播放地址失败:签名错误");
            ToastUtils.showShort("获取播放地址失败");
            // Failure path: swiping, footer and rotation are restored the same way as after a
            // failed address request.
            viewPager.setIsNoScroll(false);
            footer.setVisibility(View.VISIBLE);
            startAutoPlay();
        }
    }

    public void onBackPressed() {
        // Leaves full-window playback through GSYVideoManager if it is active.
        if (GSYVideoManager.backFromWindowFull(getContext())) {
            return;
        }
    }

    protected void onPause() {
        // These three lifecycle hooks act on the shared GSYVideoManager player, not only on this
        // bar's pages.
        GSYVideoManager.onPause();
    }

    protected void onResume() {
        GSYVideoManager.onResume();
    }

    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Presents the page views as an effectively endless list. Position p shows views.get(p %
     * size), and destroyItem leaves views in place for instantiateItem to move.
     */
    class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views; //视图列表

        public ViewListPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // With 3 views, positions 0, 3 and 6 share view 0, and rotation never reaches the end
            // of the range in practice.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity check matches the page to
            // its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View object serves every page whose index has the same remainder, and
            // destroyItem never removes anything. A view that is still attached is detached from
            // its current parent first, because Android will not add a child that already has a
            // parent. setAdsList gives at least three views, so the shown page and its two
            // neighbours never share one.
            if (views.get(position % views.size()).getParent() == null) {
                ((ViewPager) container).addView(views.get(position % views.size()), 0);
            } else {
                ((ViewGroup) views.get(position % views.size()).getParent()).removeView(views.get(position % views.size()));
                ((ViewPager) container).addView(views.get(position % views.size()), 0);
            }
            // The returned key is the View, which isViewFromObject compares by identity.
            return views.get(position % views.size());
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // With no ads there is nothing to map, which covers the gap after refreshData empties
            // the list.
            if (adsList.size() == 0) {
                return;
            }
            int realPosition;
            // With two ads the four views repeat the pair, so pos % 2 gives the ad. Otherwise pos
            // % size is used; for example, 3 ads and page 7 give ad 1.
            if (twoAds) {
                realPosition = pos % 2;//执行特殊需求
            } else {
                realPosition = pos % adsList.size();
            }

            // Dots and texts are updated only when visible, matching what setViewStyle chose for
            // this style.
            if (dotContainer.getVisibility() == View.VISIBLE) {
                changeIndicator(realPosition);
            }

            // A failed read of the ad name is logged and not thrown, so page changes continue.
            try {
                if (adTitle.getVisibility() == View.VISIBLE) {
                    adTitle.setText(adsList.get(realPosition).getAdvName());
                }
                if (totalPageNum.getVisibility() == View.VISIBLE) {
                    totalPageNum.setText(adsList.get(realPosition).getAdvName());
                }
            } catch (Exception e) {
                PrintLog.printDebug(TAG, "errorInfo" + e);
            }

            if (adsList == null || adsList.size() == 0) {
                return;
            }
            // realPosition is already below the size, so the modulo leaves it unchanged.
            currentItem = realPosition % adsList.size();
        }
    }

    /**
     * Handles both back buttons of a playing page. When isFastClick is false, it returns the
     * player to its cover and releases all players, then unlocks swiping, shows the footer and
     * restarts rotation.
     */
    private class VideoResetClickListener implements OnClickListener {
        SampleCoverVideo video;

        public VideoResetClickListener(SampleCoverVideo sampleCoverVideo) {
            video = sampleCoverVideo;
        }

        @Override
        public void onClick(View view) {
            if (!CommonUtils.isFastClick()) {
                video.resetToCoverState();
                GSYVideoManager.releaseAllVideos();
                viewPager.setIsNoScroll(false);
                footer.setVisibility(View.VISIBLE);
                startAutoPlay();
            }
        }
    }
}
