/*
 * Builds the home screen from an XML layout that the server sends in its checkUpdate reply, and
 * falls back to a cached copy of that layout when the request fails. initData starts the request
 * with myLoadListCallBack. Its loadString checks the ret code, decodes and caches the layout, and
 * calls parseXmlAndNode. That method maps the XML into baseBean with XStream, then walks the
 * root's child elements in document order with dom4j and hands each name to nodeLayout. nodeLayout
 * builds the matching bar view, appends it to totalBarLayout and adds a spacer strip after it.
 * Per-type counters, reset before every parse, pick which config a repeated node uses, and child
 * views report back through homePageCompeleteBack.
 */
package com.ixtalor.qingkcloud.mvc.homepage.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.ADBar;
import com.ixtalor.qingkcloud.bean.AnnouncementBar;
import com.ixtalor.qingkcloud.bean.AppBean;
import com.ixtalor.qingkcloud.bean.BaseBean;
import com.ixtalor.qingkcloud.bean.CheckUpdateBean;
import com.ixtalor.qingkcloud.bean.GridPagingBarBean;
import com.ixtalor.qingkcloud.bean.LayoutBar;
import com.ixtalor.qingkcloud.bean.LinkageBar;
import com.ixtalor.qingkcloud.bean.RecomNavBar;
import com.ixtalor.qingkcloud.bean.RecommendBar;
import com.ixtalor.qingkcloud.bean.SearchBar;
import com.ixtalor.qingkcloud.bean.ThemeBar;
import com.ixtalor.qingkcloud.bean.TitleBar;
import com.ixtalor.qingkcloud.bean.TopAdItem;
import com.ixtalor.qingkcloud.bean.TopNavBar;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.appmanage.AppManager;
import com.ixtalor.qingkcloud.general.basefragement.BaseFragment;
import com.ixtalor.qingkcloud.general.commonview.NetErrorLayout;
import com.ixtalor.qingkcloud.general.commonview.RefreshListener;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.data.CacheUtils;
import com.ixtalor.qingkcloud.general.data.RequestCallback;
import com.ixtalor.qingkcloud.general.listener.HomePageCompleteCallback;
import com.ixtalor.qingkcloud.helper.AppConfig;
import com.ixtalor.qingkcloud.helper.Base64Util;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.Constants;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.mvc.homepage.HomePageActivity;
import com.ixtalor.qingkcloud.mvc.homepage.view.GridPagingBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.HeadBarView;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAdsBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAnnScrollTextViewBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexAnnunceBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexCicleRecommendBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexCivilizationRecommendView;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexLayoutBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexRecommendBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexSearchBar;
import com.ixtalor.qingkcloud.mvc.homepage.view.IndexStatisticsLayout;
import com.ixtalor.qingkcloud.mvc.homepage.view.LinkageView;
import com.ixtalor.qingkcloud.mvc.homepage.view.PullToRefreshScrollView;
import com.ixtalor.qingkcloud.mvc.homepage.view.UpdateDialog;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.HorizNavigationView;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.QKHRecommendView;
import com.ixtalor.qingkcloud.video.VideoCacheManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 首页碎片类,负责首页内容的加载与刷新操作
 *
 * nodeLayout方法负责按顺序解析布局信息，并把各布局区域按序加入到totalBarLayout中，同时添加各区域的底部间距。
 *
 * 页面加载流程：
 * 1.请求checkUpdate接口获取布局xml，请求失败时使用本地缓存的xml--loadString
 * 2.解析布局xml--parseXmlAndNode
 *  2.1.依次从布局xml根节点的子节点列表获取节点名称，并根据节点名称分别进行布局
 *  注意：同一节点出现多次时，按出现的次序依次取对应的配置
 */
public class IndexFragment extends BaseFragment {
    /**
     * Static handle to the live fragment: getInstance creates one lazily, onCreateView overwrites
     * it with the instance actually shown, and onDetach clears it.
     */
    public static IndexFragment inStance;//实例化对象,用于提供外部调用
    /**
     * Set in onAttach by casting the host, so hosting this fragment in any other activity type
     * throws ClassCastException.
     */
    private HomePageActivity mActivity;//获取活动对象,提供上下文信息
    private ViewGroup root;//根布局对象
    private PullToRefreshScrollView pullToRefreshScrollView;//可下拉刷新的scrollview
    /**
     * Comes from the scroll view in initView; every parse empties it before laying out nodes, so
     * it holds only the current page.
     */
    private LinearLayout totalBarLayout;//布局容器，用于放置各个布局区域，比如轮播图，公告
    /**
     * Error layouts are added here, beside the scroll view, which is set to GONE whenever one is
     * shown.
     */
    private LinearLayout totalLinearLayout;//整体布局容器，加载失败时在其中添加NetErrorLayout
    private HeadBarView headBarView;//头布局View

    /**
     * Seeded from the ApiRequest cache in initData and replaced by each non-empty server layout
     * before it is parsed, so the cached fallback paths reparse whichever text was stored last.
     */
    private String indexXmlDetail ; //配置文件的xml,字符型
    private ApiRequest mDataSource;//请求对象,用于访问后台接口
    /**
     * Rebuilt on every parse; nodeLayout reads each node's config from it while dom4j supplies the
     * order.
     */
    private BaseBean baseBean;//解析后的配置文件bean类，分别负责存储各个节点的信息
    /**
     * Set true only by setBottomNavBar; while false, setShowHeadUser and setShowHeadXiaoXi make
     * the head user button visible.
     */
    private boolean isHaveBottom;//判断是否有底部Tab

    private TopAdItem splashItem;//闪屏图片
    private AppBean appBean;//app PV统计等
    private IndexStatisticsLayout indexStatisticsLayout;//底部的总计游览量View;
    /**
     * Each counter holds how many nodes of one name the current parse has met, so it doubles as
     * the index into the matching config list of baseBean.
     */
    private int recommendNum = 0,spotNum = 0, recommendSiteNum = 0;//推荐、热点、站点推荐节点的数量
    private int singleAdBarNum = 0,adBarNum = 0;//广告、单个广告节点的数量
    private int announceNum = 0;//公告数量
    private int layoutNum = 0;//布局
    private LinkageView linkageView;//联动
    /**
     * Raised by onRecommendComplete and onAdsBarComplete only for the site-recommendation
     * variants, and zeroed on pull-to-refresh.
     */
    private int recommendCompeleteNum = 0,recommendAdNum = 0;//设置加载的推荐和广告的数量
    private String allPVNum;
    /**
     * Consecutive load failures; any success callback except the ad one resets it, and the third
     * failure in a row puts the scroll view into its net-error state.
     */
    private int loadErrorNum=0;//加载错误
    /**
     * These flags go false when a bar of their kind is created and true again when that bar's
     * completion callback fires.
     */
    private Boolean loadADDataCompelete = true;  //广告view是否加载完成
    private Boolean loadVideoADDataCompelete = true;
    private Boolean loadAnnunceCompelete = true;  //公告view是否加载完成
    private Boolean loadRecommendCompelete = true;  //推荐view是否加载完成
    /**
     * Style of the most recent carousel ad; bars created later receive it, so node order in the
     * XML decides which style a recommendation list uses.
     */
    private String ad_type = "1";//广告的布局样式
    /**
     * One entry per distinct ad position; startAutoPlay and refreshBarData walk it, and each parse
     * clears it.
     */
    private List<IndexAdsBar> indexAdsBarList = new ArrayList<>();//view的集合
    private List<QKHRecommendView> qKHRecommendViewrList = new ArrayList<>();//轻快号推荐View的集合
    /**
     * Every scroll announcement bar that has been created; refreshBarData asks each one to reload.
     */
    private List<IndexAnnScrollTextViewBar> indexAnnunceBarList = new ArrayList<>();
    private List<IndexRecommendBar> indexRecommendBarList = new ArrayList<>();//纯文字推荐的集合
    /**
     * Becomes true once a pull-to-refresh starts, after which loadString stops showing the
     * review-build description dialog.
     */
    private Boolean isRefresh = false;//根据下拉刷新来设置的状态isRefresh
    private LinearLayout llyTop;
    /**
     * Lives in llyTop, outside the scrolling content, so parses do not remove it and it is built
     * only once.
     */
    HorizNavigationView topNavBarView;

    /**
     * Key under which loadString stores and removes the decoded layout with CacheUtils; initData
     * passes the same string to ApiRequest.
     */
    private String dataKey = "indexXmlDetail";

    /**
     * 首页检查更新接口的回调，点击刷新的时候，会重新请求数据
     */
    private RequestCallback myLoadListCallBack = new RequestCallback() {
        @Override
        public void loadList(List list) {
        }

        // Called when checkUpdate fails. indexXmlDetail still holds the copy read from the cache
        // in initData, so that copy is what gets parsed here.
        @Override
        public void systemError(Request request, String msg, Exception e) {
            if(e!=null){
                PrintLog.printError("首页接口:",msg+e.getMessage());
            }else{
                PrintLog.printError("首页接口:",msg);
            }

            mActivity.showLoadingView(false);
            pullToRefreshScrollView.setVisibility(View.VISIBLE);
            pullToRefreshScrollView.onRefreshNoNet();
            // The cached layout is parsed with false, so no PV request is sent and the title bar
            // is shown instead of removing the splash.
            if(mDataSource.getCacheData()!=null&&!"".equals(mDataSource.getCacheData())){
                /**
                 * 1)本地有缓存的布局信息，就按缓存的布局信息加载
                 * 2)本地缓存配置文件为空,就显示无网络状态
                 */
                if(mDataSource.getCacheData()!=null&&!"".equals(mDataSource.getCacheData())){
                    parseXmlAndNode(false);
                }
            }else{
                // Retry re-shows the loading view over the content area, restores the title bar,
                // repeats checkUpdate with this same callback and fetches the splash image again.
                NetErrorLayout netErrorLayout = new NetErrorLayout(mActivity, new RefreshListener() {
                    @Override
                    public void refresh() {
                        mActivity.showLoadingView(true, totalLinearLayout);
                        headBarView.showTitleBar();
                        mDataSource.loadData(myLoadListCallBack);
                        getSplashImg();
                    }
                });
                // The scroll view is hidden so that the error layout is the only content under the
                // header.
                pullToRefreshScrollView.setVisibility(View.GONE);
                totalLinearLayout.addView(netErrorLayout);
            }

        }

        // The server answered with a message instead of data: it is shown as a toast and the
        // refresh ends in its error state, leaving the current page untouched.
        @Override
        public void retLoad(String msg) {
            mActivity.showToast(msg, R.mipmap.ic_launcher, Gravity.CENTER);
            pullToRefreshScrollView.onRefreshNetError();
        }


        /**
         * 1.根据ret判断测试期是否已过、app是否已停止
         * 2.把body解析为检查更新实体，为空时进行异常处理
         * 3.不需要强制升级时保存版本号，缓存并解析布局xml
         * 4.需要强制升级且当前版本较低时，弹出更新框
         * 5.未阅读用户协议时弹出用户协议
         * @param dataString
         */
        @Override
        public void loadString(String dataString) {
            // The reply nests a results object that holds ret and body. A missing or non-numeric
            // ret makes parseInt throw, which lands in the catch at the end of this method.
            try {
                // 接口-去除results外层
                String results = GsonUtils.getNoteJsonString(dataString,"results");//获取results中的内容（供接口使用）
                String ret = GsonUtils.getNoteJsonString(results,"ret");
                LogUtils.d(TAG, "loadString() called with: ret = [" + ret + "]");
               // ret 209 goes to testPeriodEnd and ret 900 goes to appHasStop; both return before
               // any layout, version or agreement handling.
               if(209 == Integer.parseInt(ret)){
                    testPeriodEnd();
                    return;
               }
               if(900 == Integer.parseInt(ret)){
                    appHasStop();
                    return;
               }
                String body = GsonUtils.getNoteJsonString(results,"body");
                // Gson returns null for a null or empty body, which goes to
                // checkUpdateBeanException so that the cached layout or an error view is shown.
                CheckUpdateBean checkUpdateBean = new Gson().fromJson(body, CheckUpdateBean.class);//根据返回的body信息，获取检查更新实体
                if(checkUpdateBean == null){
                    checkUpdateBeanException();
                    return;
                }
                // With APP_ISEXAMINE set, the server's description text is shown once in a plain
                // dialog whose button only closes it.
                if(AppConfig.APP_ISEXAMINE){      // 送审版本时弹出提示，下拉刷新时不弹出
                    if(!isRefresh) {
                        TextView textView = new TextView(mActivity);
                        textView.setText(checkUpdateBean.getDescript());
                        textView.setPadding(10, 30, 10, 10);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(18);
                        CommonUtils.getBuilder(mActivity).setView(textView).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    }
                }
                /**
                 * 如果不需要强制升级（或当前版本不低于服务端版本），则缓存并加载布局
                 * 如果强制升级，并且需要升级，才需要弹出更新框
                 */
                if(!checkUpdateBean.getForceUpdate() || CommonUtils.compareVersion("6.1.0.0",checkUpdateBean.getVersion()) >= 0){
                    //当前版本保存
                    SharedPreUtils.setStringToPre(mActivity,"app_save_version", checkUpdateBean.getVersion());
                    // On this path the server version is saved before the layout is decoded. When
                    // forceUpdate is false, this branch runs whatever version the server names.
                    String layout = Base64Util.decode(checkUpdateBean.getLayout());//布局
                    LogUtils.d(TAG, "loadString() called ----打印xml---");
                    // The decoded layout is cached first so later failures can reuse it, and it is
                    // assigned before the parse because parseXmlAndNode reads the field, not a
                    // parameter.
                    if(!CommonUtils.isEmpty(layout)){//如果布局不为空，更新缓存，重新布局
                        try {
                            // Pretty-printing is only for logs; a failure here is caught on the
                            // spot so that it cannot skip caching and parsing.
                            LogUtils.xml(layout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CacheUtils.put(mActivity, dataKey, layout);
                        PrintLog.printError(TAG, "网络请求 重新布局");
                        indexXmlDetail = layout;
                        parseXmlAndNode(true);
                    }else{//布局为空，移除本地缓存文件
                        // An empty layout drops the stored copy and then takes the same handling
                        // as an unreadable body.
                        CacheUtils.remove(mActivity, dataKey);
                        checkUpdateBeanException();
                    }
                }else if(checkUpdateBean.getForceUpdate()){
                    //当前版本低于服务端版本时需要强制升级
                    try {
                        // This branch runs only for a forced update; the cached layout is removed
                        // and only the update dialog is shown, with no page parsed. A failing
                        // comparison is only logged.
                        if(CommonUtils.compareVersion("6.1.0.0",checkUpdateBean.getVersion()) < 0) {
                            //强制升级
                            CacheUtils.remove(mActivity, dataKey);
                            new UpdateDialog(mActivity,checkUpdateBean).show();
                            PrintLog.printInfor("checkUpdate", "需要强制升级");
                        }
                    } catch (Exception e) {
                       PrintLog.printError(TAG, e.getMessage());
                    }
                }
                // 弹出用户协议
                if (!SharedPreUtils.getPreBooleanInfo(getContext(), "is_read_agreement")) {
                    if (HomePageActivity.homePageActivityInstance!=null){
                        HomePageActivity.homePageActivityInstance.showAgreementDialog(true);
                    }
                }

            } catch (Exception e) {
                // As in systemError: with cached data present, the cached layout is parsed (unless
                // it is the layout that XStream just failed to read). With no cache, the error view
                // replaces the scroll view.
                mActivity.showLoadingView(false);
                pullToRefreshScrollView.setVisibility(View.VISIBLE);
                pullToRefreshScrollView.onRefreshNoNet();
                if(mDataSource.getCacheData()==null||"".equals(mDataSource.getCacheData())){
                    // Unlike the retry in systemError, this one neither restores the title bar nor
                    // fetches the splash image again.
                    NetErrorLayout netErrorLayout = new NetErrorLayout(mActivity, new RefreshListener() {
                        @Override
                        public void refresh() {
                            mActivity.showLoadingView(true, totalLinearLayout);
                            mDataSource.loadData(myLoadListCallBack);
                        }
                    });
                    pullToRefreshScrollView.setVisibility(View.GONE);
                    totalLinearLayout.addView(netErrorLayout);
                }else if(!(e instanceof XStreamException)){
                    parseXmlAndNode(false);
                }
            }
        }
    };

    /**
     * 各个view加载完成回调
     */
    private HomePageCompleteCallback homePageCompeleteBack = new HomePageCompleteCallback() {
        // A bar that has nothing to show is removed from the container. Otherwise it is made
        // visible, which undoes the GONE that setAdBar sets when it starts with no ad items.
        @Override
        public void onAdsBarComplete(IndexAdsBar adBar,Boolean isRemove,Boolean isRecommenSiteAD) {
            loadADDataCompelete = true;
            if(isRecommenSiteAD){
                recommendAdNum++;
            }
            if(isRemove){//移除当前view
                totalBarLayout.removeView(adBar);
            }else{//显示当前view
                adBar.setVisibility(View.VISIBLE);
            }

        }

        // Any successful component clears the failure streak used by onLoadError.
        @Override
        public void onAnnounceBarComplete(IndexAnnunceBar announceBar, Boolean isRemove) {
            loadErrorNum=0;
            loadAnnunceCompelete = true;
            if(isRemove){
                totalBarLayout.removeView(announceBar);
            }
        }

        // Same handling as the plain announcement bar; isSpot is not read.
        @Override
        public void onAnnounceScrollComplete(IndexAnnScrollTextViewBar announceBar, Boolean isRemove, Boolean isSpot) {
            loadErrorNum=0;
            loadAnnunceCompelete = true;
            if(isRemove){
                totalBarLayout.removeView(announceBar);
            }
        }

        // Only site-recommendation completions are counted; isRemoveLoadView compares this count
        // with the size of the recommendation list.
        @Override
        public void onRecommendComplete(Boolean isRecommenSiteCompele) {
            loadErrorNum=0;
            loadRecommendCompelete = true;
            if(isRecommenSiteCompele){
                recommendCompeleteNum++;
            }
            PrintLog.printInfor(TAG, "recommendCompeleteNum:" + recommendCompeleteNum);
        }

        // Example: three failures with no success between them take loadErrorNum to 3, which is
        // over 2, so the net-error state is shown; each later failure shows it again until a
        // success resets the count.
        @Override
        public void onLoadError() {
            loadErrorNum++;
            if(loadErrorNum>2){
                pullToRefreshScrollView.onRefreshNetError();
            }
        }

        // Removes the linkage view when it reports nothing to show; a kept view stays as
        // setLinkageBar added it.
        @Override
        public void onLinkageComplete(LinkageView linkageView, Boolean isRemove, Boolean isSpot) {
            loadErrorNum=0;
            if(isRemove){
                totalBarLayout.removeView(linkageView);
            }
        }



    };

    /**
     * Returns the fragment's own list rather than a copy, so changes made by callers affect
     * startAutoPlay and refreshBarData.
     */
    public List<IndexAdsBar> getIndexAdsBarList() {
        return indexAdsBarList;
    }

    public HeadBarView getHeadBarView() {
        return headBarView;
    }

    public LinearLayout getTotalBarLayout() {
        return totalBarLayout;
    }

    /**
     * Synchronized so that two threads cannot each create an instance while the field is null.
     */
    public static synchronized IndexFragment getInstance() {
        if (inStance == null) {
            inStance = new IndexFragment();
        }
        return inStance;
    }

    @Override
    public void onAttach(Activity activity) {
      // mActivity is set before super.onAttach, and every later method relies on it.
      mActivity = (HomePageActivity) activity;
       super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused, so a recreated view keeps the page already loaded,
        // and initView and initData run only the first time. The else branch detaches the root by
        // clearing every child of its old parent, not only the root.
        if (null == root) {
            root = (ViewGroup) inflater.inflate(R.layout.fragment_index, container, false);
            initView();
            initData();
        } else {
            //如果有父布局就移除掉
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeAllViews();
            }
        }
        inStance = this;
        return root;
    }

    /**
     * 初始化控件,并设置手势下拉刷新的监听事件
     */
    public void initView() {
        // initView must run before initData, because the request callbacks use the scroll view,
        // the container and the header found here.
        totalLinearLayout = root.findViewById(R.id.indexLayout);
        headBarView = root.findViewById(R.id.head_bar_view);
        llyTop = root.findViewById(R.id.lly_top);
        pullToRefreshScrollView = root.findViewById(R.id.indexPullToRefreshScrollView);
        totalBarLayout = pullToRefreshScrollView.getTotalBarLayout();
        headBarView.setStatusBar();
        headBarView.getToolbarShare().setVisibility(View.GONE);
        headBarView.getToolbarSearch().setVisibility(View.GONE);
        // With network: every per-type counter and the failure streak are zeroed, isRefresh is
        // set, and checkUpdate is sent again. All videos are then released and the home-type video
        // cache cleared, so old players do not outlive the views the new parse replaces. Without
        // network, only the error state is shown.
        pullToRefreshScrollView.setonRefreshListener(new PullToRefreshScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonUtils.isNetOk(mActivity)) {
                    recommendCompeleteNum = 0;
                    recommendAdNum = 0;
                    loadErrorNum=0;
                    recommendNum = 0;
                    singleAdBarNum = 0;
                    adBarNum = 0;
                    spotNum = 0;
                    recommendSiteNum = 0;
                    announceNum = 0;
                    layoutNum = 0;
                    isRefresh = true;
                    mDataSource.loadData(myLoadListCallBack);
                    //停止不必要的播放和删除多余缓存
                    GSYVideoManager.releaseAllVideos();
                    VideoCacheManager.getInstance().clearVideoList(VideoBean.HOME_TYPE);

                } else {
                    pullToRefreshScrollView.onRefreshNetError();
                }
            }
        });
        // The loading view and splash prefetch start only when the network is up; initData still
        // sends checkUpdate in both cases, and an offline start ends in systemError.
        if (CommonUtils.isNetOk(mActivity)) {
            mActivity.showLoadingView(true, totalLinearLayout);
            //获取闪屏图片
            getSplashImg();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
        // When hidden, the fragment pauses playback through GSYVideoManager.onPause(). When shown again, it only
        // resumes the ad banners.
        if (hidden) {
            GSYVideoManager.onPause();
        }else {
            startAutoPlay();
        }
    }

    /**
     * Resumes the auto-scrolling banner of every listed ad bar; onHiddenChanged calls it when the
     * fragment is shown again.
     */
    public void startAutoPlay(){
        if (EmptyUtils.isNotEmpty(indexAdsBarList)){
            for (IndexAdsBar indexAdsBar : indexAdsBarList) {
                indexAdsBar.resumeAutoBanner();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause: ");
        GSYVideoManager.onPause();
    }

    /**
     * Players are released and qingkhao views destroyed before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        if (EmptyUtils.isNotEmpty(qKHRecommendViewrList)){
            for (QKHRecommendView qkhRecommendView : qKHRecommendViewrList) {
                qkhRecommendView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static handle so getInstance builds a new fragment after this one leaves its
        // activity.
        inStance = null;
    }

    /**
     * 获取APP PV，获取成功之后，添加到底部
     */
    private void getAppPv(){
        // Sends a separate common/visit request through a local ApiRequest that shadows the field.
        // Only loadString is handled, and the statistics view it builds is appended after whatever
        // totalBarLayout holds when the reply arrives.
        PrintLog.printDebug(TAG, "获取闪屏图片");
        HashMap<String,String> paramsMap = new HashMap<String,String>();
        paramsMap.put("model","common");
        paramsMap.put("method","visit");
        ApiRequest mDataSource = new ApiRequest(paramsMap,mActivity);
        mDataSource.loadData(new RequestCallback() {
            @Override
            public void loadList(List list) {

            }

            @Override
            public void systemError(Request request, String msg, Exception e) {

            }

            @Override
            public void retLoad(String msg) {

            }

            @Override
            public void loadString(String dataString) {
                String results,body;
                results = GsonUtils.getNoteJsonString(dataString,"results");
                body = GsonUtils.getNoteJsonString(results,"body");
                appBean = new Gson().fromJson(body,AppBean.class);
                addStatisticsLayout(appBean);//底部的统计Layout
            }
        });

    }

    /**
     * 获取闪屏图片
     */
    private void getSplashImg() {
        // Builds a cached ad-list request. When online, it refreshes the stored splash entry from
        // the server. When offline, it only keeps the first cached item in splashItem and does not
        // touch the stored entry.
        PrintLog.printDebug(TAG, "获取闪屏图片");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("model", "ad");
        paramsMap.put("method", "list");
        paramsMap.put("adv_type", "app");
        Type type = new TypeToken<List<TopAdItem>>() {
        }.getType();
        // The cache key is the model and method values followed by a fixed suffix, so it stays the
        // same across calls.
        ApiRequest mDataSource = new ApiRequest(paramsMap.get("model") + paramsMap.get("method") + "pfcppaqpffxdsrboxtvvcxxtosxfrdfaapp", true, true, paramsMap, mActivity, TopAdItem.class, type);
        List<TopAdItem> topAdBeanList = mDataSource.getCacheList();
        if (CommonUtils.isNetOk(mActivity)) {
            //如果有网络就去获取服务器数据，否者就获取本地缓存
            mDataSource.loadListData(new RequestCallback() {

                @Override
                public void loadList(List list) {
                    if (list.size() > 0) {
                        splashItem = (TopAdItem) list.get(0);
                        // Only the first item is stored, as id, image and client URL joined by
                        // "&_&"; for example id 12, image a.png and URL b give "12&_&a.png&_&b".
                        SharedPreUtils.setStringToPre(mActivity, "app_splash_pfcppaqpffxdsrboxtvvcxxtosxfrdfa", splashItem.getAdvertisementId() + "&_&" + splashItem.getAdvImg() + "&_&" + splashItem.getClientUrl());
                    } else {
                        // An empty list stores an empty string, which replaces any earlier splash
                        // entry.
                        SharedPreUtils.setStringToPre(mActivity, "app_splash_pfcppaqpffxdsrboxtvvcxxtosxfrdfa", "");
                    }
                }

                @Override
                public void systemError(Request request, String s, Exception e) {

                }

                @Override
                public void retLoad(String s) {
                }

                @Override
                public void loadString(String s) {
                }

            });
        } else {
            if (topAdBeanList != null && topAdBeanList.size() > 0) {
                splashItem = topAdBeanList.get(0);
            }


        }

    }

    /**
     * 初始化App 应用检查更新
     */
    public void initData() {
        // The version parameter is the Android SDK level, not the app version. The ApiRequest is
        // kept in mDataSource, which every later retry, refresh and cache lookup uses.
        LogUtils.d(TAG, "initData() called");
        Map<String,String> mParamsMap = new HashMap<String,String>();
        mParamsMap.put("model","common");
        mParamsMap.put("method","checkUpdate");
        mParamsMap.put("sign","false");
        mParamsMap.put("version", Build.VERSION.SDK_INT + "");// 获取系统版本，（只供判断使用）
        mDataSource = new ApiRequest(mParamsMap,mActivity,"indexXmlDetail",true);
        // The cached layout is loaded before the request so that systemError has text to parse if
        // the request fails.
        indexXmlDetail = mDataSource.getCacheData();
        PrintLog.printError(TAG, "网络请求");
        mDataSource.loadData(myLoadListCallBack);//调用请求接口
    }

    /**
     * 根据请求数据得到的xml来解析，并逐个布局
     * @param isRequestData
     */
    private void parseXmlAndNode(Boolean isRequestData) {
        // Every parse in this file is triggered by checkUpdateBeanException or myLoadListCallBack.
        // isRequestData is passed to each bar view and also decides whether the PV request is sent
        // and whether the splash or the title bar is handled at the end.
        LogUtils.d(TAG, "parseXmlAndNode() isRequestData --" + isRequestData);
        // Every parse starts from an empty container and zeroed per-type counters. Without this, a
        // refresh would append a second copy of the page, and the counters would index past the
        // configs used by the previous parse. The removed qingkhao views are destroyed and dropped.
        totalBarLayout.removeAllViews();
        indexAdsBarList.clear();
        for (QKHRecommendView qkhRecommendView : qKHRecommendViewrList) {
            qkhRecommendView.destroy();
        }
        qKHRecommendViewrList.clear();
        recommendNum = 0;
        recommendAdNum = 0;
        singleAdBarNum = 0;
        recommendNum = 0;
        singleAdBarNum = 0;
        adBarNum = 0;
        announceNum = 0;
        layoutNum = 0;
        spotNum = 0;
        recommendSiteNum = 0;
        // XStream first denies all types, then allows null, primitives, collections, maps, String
        // and the bean package, and maps element names through the annotations on BaseBean.
        // Unknown elements are skipped. A malformed document throws XStreamException out of this
        // method.
        XStream xstream = new XStream(new DomDriver());
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        xstream.allowTypes(new Class[]{String.class});
        xstream.allowTypesByWildcard(new String[]{BaseBean.class.getPackage().getName() + ".**"});
        xstream.ignoreUnknownElements();
        xstream.processAnnotations(BaseBean.class);
        // The same text is parsed again with dom4j only to read the order of the nodes; the node
        // configs come from baseBean.
        baseBean = (BaseBean) xstream.fromXML(indexXmlDetail);

        /**
         * 解析布局xml，按节点顺序进行首页相应View的布局
         */
       Document document;
        try {
            document = DocumentHelper.parseText(indexXmlDetail);
            LogUtils.d(TAG, "parseXmlAndNode()---222----加载开始--");
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.printError(TAG,"解析xml失败："+e.getMessage());
            // The parse failure is rethrown unchecked, so the layout steps below never run on a
            // document that dom4j cannot read.
            throw new RuntimeException(e);
        }

        // Holds the root's direct children in document order; grandchildren are left to XStream.
        List<Element> parentList = document.getRootElement().elements();  //首页所有节点都存到了parentList中
        try{
            // 取出每个parentList 判断身份
            for (Element parent : parentList) {
                // Example: children adBar, recommendcontent, adBar, recommendcontent. The first
                // adBar uses adBarList[0] and sets ad_type to its style, the first list uses
                // recommendList[0] with that style, and the second pair uses index 1 of each list
                // with the second ad's style.
                nodeLayout(parent.getName(),isRequestData);   // 根据节点名称设置对应布局，需要根据顺序加载，否则ad_type会出问题
            }
            if(isRequestData){  // 需要请求网络的pv
                getAppPv();
            }
        }catch (Exception e){
            // A node that throws empties the request cache so later fallbacks do not reparse this
            // layout. Bars already added stay, and the finishing steps below still run.
            mDataSource.saveCache("");
            pullToRefreshScrollView.setVisibility(View.GONE);
            PrintLog.printError(TAG, "Exception:" + e);
        }
        // A parse with isRequestData dismisses the splash; otherwise the title bar is restored.
        if(isRequestData){
            mActivity.removeSplash();//闪屏
        }else{
            headBarView.showTitleBar();
        }
        mActivity.showLoadingView(false);
        PrintLog.printError(TAG, "加载完成 刷新成功。。。");
        LogUtils.d(TAG, "parseXmlAndNode()---333----加载完成--");
        pullToRefreshScrollView.setVisibility(View.VISIBLE);
        pullToRefreshScrollView.smoothScrollTo(0, 0);
        pullToRefreshScrollView.onRefreshComplete();
    }

    /**
     * 添加PV等数据到底部
     */
    private void addStatisticsLayout(AppBean appBean){
        // Called from the PV reply, so the statistics view lands at the end of the container
        // behind the bars laid out by that point.
        PrintLog.printDebug(TAG, "添加底部的PV");
        indexStatisticsLayout = new IndexStatisticsLayout(mActivity,appBean);
        totalBarLayout.addView(indexStatisticsLayout);
    }

    /**
     * 控制显示PV数据
     * @param loadADSEnd 是否加载完成
     */
    public void setStatisticLayoutStatus(Boolean loadADSEnd){
        // Needs addStatisticsLayout to have run first, since it uses indexStatisticsLayout
        // directly. The view is shown only when loadADSEnd is true and allPVNum is non-empty.
        if(loadADSEnd&&!CommonUtils.isEmpty(allPVNum))
        {
            indexStatisticsLayout.setVisibility(View.VISIBLE);
        }else{
            indexStatisticsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是哪种布局，根据布局的属性设置布局，
     * 并逐个把布局加入到当前LinearLayout的容器中去
     * 并添加底部间距，如果bottomMargin为空或含负号,就不添加底部间距
     * 同一节点可能出现多次，按出现的次序取对应的配置
     * @param nodeName
     */
    private void nodeLayout(String nodeName,Boolean isRequestData) {
        // Names that match no case are ignored. For list-backed nodes, the size check skips a node
        // that has no config left, but its counter still rises; for example, two recommendcontent
        // nodes with one config lay out one list and leave recommendNum at 2. A null list throws,
        // and parseXmlAndNode's catch handles it.
        PrintLog.printDebug(TAG, "nodeName = " + nodeName);
        switch (nodeName) {
            //topnavbar 顶部导航
            case "topnavbar":
                // The top bar goes into llyTop, not totalBarLayout, so it sits outside the
                // scrolling content.
                setTopNavBarView(baseBean.getTopnavbar(),isRequestData);
                break;
            //底部导航
            case "bottomnavbar":
                setBottomNavBar(baseBean.getRecomNavBar());
                break;
            //联动
            case "linkagebar":
                // A linkage bar with no position is skipped entirely, spacer included.
                LinkageBar linkageBar = baseBean.getLinkageBar();
                if (linkageBar != null && !CommonUtils.isEmpty(linkageBar.getPosition())) {
                    setLinkageBar(linkageBar, isRequestData);
                }
                break;
            //设置顶部头布局
            case "themeBar":
                setThemeBar(baseBean.getThemeBar());
                break;
            //设置顶部标题名称
            case "titleBar":
                PrintLog.printError("node", "布局titleBar");
                setTitleBar(baseBean.getTitleBar());
                break;
            //展示搜索框
            case "stationSearch":
                setSearchBar(baseBean.getStationSearch());
                break;
            //轮播图
            case "adBar":
                LogUtils.d("node", "布局adBar");
                // ad_type is updated here before setAdBar runs, so any recommendation node that
                // follows gets this carousel's style.
                loadADDataCompelete = false;
                List<ADBar> adBarList = baseBean.getAdBarList();
                LogUtils.d("node", "布局adBar--adBarList--" + adBarList);
                if(adBarList.size() >= adBarNum+1){
                    ADBar adBar = adBarList.get(adBarNum);
                    ad_type = adBar.getStyle();
                    adBar.setSingleAd(false);
                    setAdBar(adBar,isRequestData);
                }
                adBarNum ++;
                break;
            //单个广告
            case "singleAdBar":
                LogUtils.d("node", "布局单个adBar");
                // Single ads keep their own counter, so they never consume a carousel config or
                // change ad_type here.
                List<ADBar> singleAdBarList = baseBean.getSingleAdBarList();
                LogUtils.d("node", "布局单个adBar--singleAdBarList--" + singleAdBarList);
                if (singleAdBarList.size() >= singleAdBarNum + 1) {
                    ADBar singleAdBar = singleAdBarList.get(singleAdBarNum);
                    singleAdBar.setSingleAd(true);
                    setAdBar(singleAdBar, isRequestData);
                }
                singleAdBarNum++;
                break;
            //推荐列表
            case "recommendcontent":
                // Each recommendcontent node takes the next config, as the adBar case does.
                loadRecommendCompelete = false;
                List<RecommendBar> recommendBarList = baseBean.getRecommendList();
                if(recommendBarList.size() >= recommendNum+1){
                    RecommendBar recommendBar = recommendBarList.get(recommendNum);
                    setRecommendBar(recommendBar, isRequestData, ad_type);
                    PrintLog.printError("node", "布局recommendBar类型：" + recommendBar);
                }
                recommendNum ++;
                break;
            //圆形图片推荐列表
            case "circlerecommendcontent":
                // A single config is shared by every circlerecommendcontent node; there is no
                // counter, so repeated nodes show the same content.
                RecommendBar recommendBar = baseBean.getCircleRecommendContent();
                PrintLog.printError("node", "布局circlerecommendBar类型：" + recommendBar);
                setCircleRecommendBar(recommendBar, isRequestData, ad_type);
                break;
            //热点推荐
            case "hotspotbar":
                // Hot-spot and site-recommendation nodes reuse the recommendation view with their
                // own lists and counters.
                List<RecommendBar> hotspotbarList = baseBean.getHotspotbarList();
                if(hotspotbarList.size() >= spotNum+1){
                    RecommendBar spotBar = hotspotbarList.get(spotNum);
                    setRecommendBar(spotBar, isRequestData, ad_type);
                    PrintLog.printError("node", "布局spotBar类型：" + spotBar);
                }
                spotNum ++;
                break;
            //站点推荐
            case "navrecombar":
                List<RecommendBar> navrecombarList = baseBean.getNavrecombarList();
                if(navrecombarList.size() >= recommendSiteNum+1){
                    RecommendBar spotBar = navrecombarList.get(recommendSiteNum);
                    setRecommendBar(spotBar, isRequestData, ad_type);
                    PrintLog.printError("node", "布局spotBar类型：" + spotBar.getTitle());
                }
                recommendSiteNum ++;
                break;
            //滚动公告
            case "announcementBar":
                // Each announcementBar node takes the next config, and the completion flag is
                // cleared before the bar is built.
                loadAnnunceCompelete = false;
                List<AnnouncementBar> announcementBarList = baseBean.getAnnouncementBarList();
                if(announcementBarList.size() >= announceNum+1){
                    setAnnounceBar(announcementBarList.get(announceNum), isRequestData);
                }
                announceNum ++;
                break;
            //自定义布局
            case "layoutBar":
                // Layout bars use their own counter and receive the current ad_type.
                List<LayoutBar> layoutBarList = baseBean.getLayoutBarList();
                if (layoutBarList.size() >= layoutNum + 1) {
                    setLayoutBar(layoutBarList.get(layoutNum));
                }
                layoutNum++;
                break;
            case "gridPagingBar":
                // Every grid paging config is added each time this node appears, so two
                // gridPagingBar nodes show the whole list twice.
                for(GridPagingBarBean gridPagingBarBean:baseBean.getGridPagingBarList()){
                    setGridPageBar(gridPagingBarBean);
                }
                break;
            case "civilizationactivityrecommend":
                // All civilization configs are added in a single pass for this node, and each
                // receives the current ad_type.
                List<RecommendBar> civilizationaRecommendList = baseBean.getCivilizationaRecommend();
                if(EmptyUtils.isNotEmpty(civilizationaRecommendList)){
                    for(RecommendBar bar:civilizationaRecommendList){
                        setCivilizRecommendBar(bar, isRequestData, ad_type);
                    }
                }
                break;
            case "qingkhaorecomend":
                List<RecommendBar> qingkbaoRecomendBarList=baseBean.getQingkhaoRecomend();
                if(EmptyUtils.isNotEmpty(qingkbaoRecomendBarList)){
                    for(RecommendBar bar :qingkbaoRecomendBarList){
                        setQKHaoRecommendBar(bar, isRequestData);
                        PrintLog.printError(TAG,"轻快号推荐:"+bar.getRecommendType()+" position:"+bar.getPosition());
                        // The static component id is taken from the first qingkhao bar of either
                        // of the two matching recommend types and is set only while it is empty,
                        // so it survives later parses and refreshes.
                        if(EmptyUtils.isEmpty(Constants.QKMARK_COMPONENT_ID)&&("qkmarktuijian".equals(bar.getRecommendType())||"qkmarkneirongtuijian".equals(bar.getRecommendType()))){
                            Constants.QKMARK_COMPONENT_ID=bar.getPosition();//设置轻快号组件Id
                            PrintLog.printError(TAG,"设置QKMARK_COMPONENT_ID："+Constants.QKMARK_COMPONENT_ID);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 设置轻快号推荐view到totalBarLayout中
     */
    private void setQKHaoRecommendBar(RecommendBar qkhaoRecommendBar, Boolean isRequestData) {
        // Each view is kept in the list so that onResume can re-request it after a login change
        // and that onDestroy and the next parse can destroy it.
        QKHRecommendView qkhRecommendView =  new QKHRecommendView(mActivity,isRequestData,qkhaoRecommendBar,homePageCompeleteBack,this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalBarLayout.addView(qkhRecommendView,layoutParams);
        qKHRecommendViewrList.add(qkhRecommendView);
        addButtomView(qkhaoRecommendBar.getBottomMargin());
    }

    /**
     * 加载需要滑动的顶部导航栏
     * @param topNavbar
     * @param isRequestData
     */
    private void setTopNavBarView(TopNavBar topNavbar, Boolean isRequestData) {
        // Only the first call uses the topNavbar config. Later parses leave the existing view in
        // place and ask it to reload, ignoring the new config.
        LogUtils.d(TAG, "setTopNavBarView() called with: topNavbar = [" + topNavbar + "], isRequestData = [" + isRequestData + "]");
        if (topNavBarView == null) {
            topNavBarView = new HorizNavigationView(mActivity, isRequestData,topNavbar,homePageCompeleteBack,this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llyTop.addView(topNavBarView, layoutParams);

        } else {
           topNavBarView.requestData(true);
        }
    }

    /**
     * 设置入驻栏目和活动推荐view
     * @param recommendBar
     * @param isRequestData
     * @param ad_type
     */
    private void setCivilizRecommendBar(RecommendBar recommendBar, Boolean isRequestData, String ad_type) {
        // These views are not kept in any list, so they are neither refreshed nor destroyed by the
        // fragment.
        IndexCivilizationRecommendView indexCivilizationRecommendView = new IndexCivilizationRecommendView(mActivity,recommendBar,homePageCompeleteBack,isRequestData,ad_type,this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalBarLayout.addView(indexCivilizationRecommendView, layoutParams);
        addButtomView(recommendBar.getBottomMargin());
    }

    /**
     * 设置底部下面导航
     * @param recomNavBar
     */
    private void setBottomNavBar(RecomNavBar recomNavBar) {
        // Relies on the activity's static instance being set. Hiding the head user button here,
        // together with isHaveBottom, keeps the user entry in the bottom bar only.
        LogUtils.d(TAG, "setBottomNavBar: ");
        isHaveBottom = true;
        HomePageActivity.homePageActivityInstance.setBottomBar(recomNavBar);

        /**
         * 底部导航栏生成之后，隐藏头部的user按钮
         */
        headBarView.getToolbarUser().setVisibility(View.GONE);
    }

    /**
     * 设置顶部头布局
     * @param themeBar
     */
    private void setThemeBar(ThemeBar themeBar) {
        // After the header theme is applied, the activity is asked to check for unread messages.
        headBarView.setThemeBar(themeBar);
        HomePageActivity.homePageActivityInstance.checkUnreadMessage();//检查未读消息
    }

    /**
     * 设置顶部标题
     * @param titleBar
     */
    private void setTitleBar(TitleBar titleBar) {
        // The search and title flags are read back from the header after the config is applied and
        // copied to the activity.
        headBarView.setTitleBar(titleBar);
        mActivity.setShowSearch(headBarView.getShowSearch());
        mActivity.setShowTitleName(headBarView.isShowTitleName());
    }

    /**
     * 设置搜索框
     * @param searchBar
     */
    private void setSearchBar(SearchBar searchBar) {
        // Adds the search bar and then its spacer.
        IndexSearchBar indexSearchBar = new IndexSearchBar(mActivity,searchBar);
        totalBarLayout.addView(indexSearchBar);
        //设置底部间距
        addButtomView(searchBar.getBottomMargin());
    }

    /**
     * 初始化首页的广告设置，包括单个Image和轮播image
     */
    private void setAdBar(ADBar adBar,Boolean isRequestData) {
        // The whole build sits in a try, so a failing ad bar is logged and skipped, along with its
        // spacer, while later nodes still lay out.
        try {
            loadADDataCompelete = false;
            IndexAdsBar indexAdsBar =  new IndexAdsBar(mActivity, adBar, homePageCompeleteBack, isRequestData, this);
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            int height = 0;
            // Height comes from the screen width. With a 1080 px screen, a carousel or a single
            // video ad gets 1080/1.78, truncated to 606 px, and a single image ad gets 1080/4.43,
            // truncated to 243 px. A single ad with no items keeps height 0.
            if(adBar.getSingleAd()) {
                List<TopAdItem> topAdBeans = indexAdsBar.getDataSourceAdList();
                if (EmptyUtils.isNotEmpty(topAdBeans) && topAdBeans.size()>=1) {
                    TopAdItem topAdItem = topAdBeans.get(0);
                    LogUtils.d(TAG, "setAdBar--单图---adBar--" + adBar + "---topAdItem--"+topAdItem);
                    if(TextUtils.equals(topAdItem.getHrefType(),"video") || TextUtils.equals(topAdItem.getHrefType(),"categoryVideo")){
                        //hrefType 等于 视频 或者 栏目视频的是视频广告
                        height = (int) (wm.getDefaultDisplay().getWidth() / 1.78);
                    }else{
                        LogUtils.d(TAG, "setAdBar---单图----adBar--" + adBar);
                        height = (int) (wm.getDefaultDisplay().getWidth() / 4.43);
                    }
                }
            }else{
                //设置轮播图的高度
                height = (int) (wm.getDefaultDisplay().getWidth()/1.78);
                // The carousel style also goes to the "list_ad_style" preference, so other screens
                // can read the last carousel style.
                ad_type = adBar.getStyle();
                SharedPreUtils.setStringToPre(mActivity, "list_ad_style", ad_type);
            }
            LogUtils.d("HomePageActivity:",adBar.getWidthheight()+"indexAdsBar的高度:"+height+"=="+"ad_type"+"=="+ad_type);
            ViewGroup.LayoutParams lpad = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
            if(!adBar.getSingleAd()) {
                ad_type = adBar.getStyle();
                SharedPreUtils.setStringToPre(mActivity, "list_ad_style", ad_type);
            }
            // The bar starts hidden when it has no ad items yet; onAdsBarComplete later shows it
            // or removes it.
            if(indexAdsBar.getDataSourceAdList() != null && indexAdsBar.getDataSourceAdList().size() != 0){
                indexAdsBar.setVisibility(View.VISIBLE);
            }else{
                indexAdsBar.setVisibility(View.GONE);
            }
            totalBarLayout.addView(indexAdsBar, lpad);
            // Bars are compared by position, so a second bar with an already listed position is
            // added to the page but not to the list that autoplay and refresh use.
            boolean isExit = false;
            for (IndexAdsBar listedAdsBar:indexAdsBarList) {
                if(TextUtils.equals(listedAdsBar.getMyADBar().getPosition(),indexAdsBar.getMyADBar().getPosition()))
                {
                    isExit = true;
                }
            }
            //滚动播放
            if(!isExit){
                indexAdsBarList.add(indexAdsBar);
            }
            addButtomView(adBar.getBottomMargin());
        }catch(Exception e){
            e.printStackTrace();
            PrintLog.printError(TAG,"setAdBar失败："+e);
        }
    }

    /**
     * 初始化首页的滚动公告
     */
    private void setAnnounceBar(AnnouncementBar announcementBar,Boolean isRequestData) {
        // Only the build is inside the try, so a failing announcement bar is logged but its spacer
        // is still added.
        loadAnnunceCompelete = false;
        try {
            IndexAnnScrollTextViewBar indexAnnunceBar = new IndexAnnScrollTextViewBar(mActivity, announcementBar,homePageCompeleteBack,isRequestData,this);
            totalBarLayout.addView(indexAnnunceBar);
            indexAnnunceBarList.add(indexAnnunceBar);
        }catch(Exception e){
            e.printStackTrace();
            PrintLog.printError(TAG,"setAnnounceBar失败："+e);
        }
        addButtomView(announcementBar.getBottomMargin());
    }

    /**
     * 初始化首页的联动设置,包括设置联动状态view
     */
    private void setLinkageBar(LinkageBar linkageBar,Boolean isRequestData) {
        // The field is overwritten on each linkage node, so onResume counts exposure only for the
        // last one built. Its height is the screen width divided by 4.43.
        loadAnnunceCompelete = false;
        try {
            linkageView = new LinkageView(mActivity, isRequestData, homePageCompeleteBack,linkageBar,this);
            WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
            int height = (int)(wm.getDefaultDisplay().getWidth()/4.43);
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height);
            totalBarLayout.addView(linkageView, lp);
        }catch(Exception e){
            PrintLog.printError(TAG,"setLinkageBar失败："+e.getMessage());
        }
        addButtomView(linkageBar.getBottomMargin());
    }

    /**
     * 初始化首页的推荐List
     * @param recommendBar
     * @param isRequestData
     */
    private void setRecommendBar(RecommendBar recommendBar, Boolean isRequestData, String ad_type) {
        // A failing recommendation bar is logged, and its spacer is still added after it.
        loadRecommendCompelete = false;
        try{
            IndexRecommendBar indexRecommendBar = new IndexRecommendBar(mActivity, recommendBar, homePageCompeleteBack,isRequestData,ad_type,this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            totalBarLayout.addView(indexRecommendBar, layoutParams);
            indexRecommendBarList.add(indexRecommendBar);
        }catch(Exception e){
            PrintLog.printError(TAG,"setRecommendBar失败："+e);
        }
        addButtomView(recommendBar.getBottomMargin());
    }

    /**
     * 初始化首页的圆形图片推荐列表
     * @param recommendBar
     * @param isRequestData
     */
    private void setCircleRecommendBar(RecommendBar recommendBar, Boolean isRequestData, String ad_type) {
            // No try here, so an exception from this view reaches parseXmlAndNode's catch and
            // stops the remaining nodes.
            IndexCicleRecommendBar indexCicleRecommendBar = new IndexCicleRecommendBar(mActivity, recommendBar, homePageCompeleteBack,isRequestData,ad_type);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            totalBarLayout.addView(indexCicleRecommendBar, layoutParams);
        addButtomView(recommendBar.getBottomMargin());
    }
    /**
     * 设置布局属性
     */
    private void setLayoutBar(LayoutBar layoutBar) {
        // The layout bar is given the current ad_type, so a carousel placed earlier in the XML
        // decides its style.
        IndexLayoutBar indexLayoutBar = new IndexLayoutBar(mActivity, layoutBar,ad_type);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalBarLayout.addView(indexLayoutBar, layoutParams);
        addButtomView(layoutBar.getBottomMargin());
    }
    /**
     * 设置宫格分页属性
     */
    private void setGridPageBar(GridPagingBarBean gridPageBar){
        // Each config becomes its own grid view, followed by its own spacer.
        GridPagingBar indexGridPageBarLayout = new GridPagingBar(mActivity, gridPageBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalBarLayout.addView(indexGridPageBarLayout, layoutParams);
        addButtomView(gridPageBar.getBottomMargin());
    }

    /**
     * 给totalBarLaout添加底部的间距
     * @param bottomMargin 如果为空或含负号就不添加
     */
    public void addButtomView(String bottomMargin) {
       // Example: "10" adds a grey #efeff4 strip 10 dp high, converted to pixels by dip2px. "-5"
       // is skipped because it contains a minus sign, and "abc" makes parseInt throw, which is
       // logged and skipped; null or empty adds nothing.
       LogUtils.d(TAG, "addButtomView() called with: bottomMargin = [" + bottomMargin + "]");
        if (bottomMargin != null && !"".equals(bottomMargin)) {
            try {
                if (!bottomMargin.contains("-")) {
                    LinearLayout btmLayout = new LinearLayout(mActivity);
                    btmLayout.setBackgroundColor(Color.parseColor("#efeff4"));//设置背景颜色
                    LinearLayout.LayoutParams lpd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpd.height = CommonUtils.dip2px(mActivity, Integer.parseInt(bottomMargin));
                    totalBarLayout.addView(btmLayout, lpd);
                    PrintLog.printDebug(TAG, "--添加bottomMargin成功--");
                }
            } catch (Exception e) {
                PrintLog.printError(TAG, "addButtomView失败："+e);
            }
        }

    }

    /**
     * 给顶部布局llyTop添加底部的间距
     * @param bottomMargin 如果为空或含负号就不添加
     */
    public void addTopButtomView(String bottomMargin) {
        // Same rules as addButtomView, but the strip goes into llyTop, so a parse does not remove
        // it.
        LogUtils.d(TAG, "addTopButtomView() called with: bottomMargin = [" + bottomMargin + "]");
        if (bottomMargin != null && !"".equals(bottomMargin)) {
            try {
                if (!bottomMargin.contains("-")) {
                    LinearLayout btmLayout = new LinearLayout(mActivity);
                    btmLayout.setBackgroundColor(Color.parseColor("#efeff4"));//设置背景颜色
                    LinearLayout.LayoutParams lpd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpd.height = CommonUtils.dip2px(mActivity, Integer.parseInt(bottomMargin));
                    llyTop.addView(btmLayout, lpd);
                    PrintLog.printDebug(TAG, "--添加bottomMargin成功--");
                }
            } catch (Exception e) {
                PrintLog.printError(TAG, "addButtomView失败："+e);
            }
        }

    }

    /**
     * 判断推荐和公告的View是否已经加载完成，如果加载完成
     * 就结束下拉刷新的动作，并把ScrollView定在顶部
     */
    private void isRemoveLoadView(){
        // Counts as finished only when the announcement and recommendation flags are set and the
        // site-recommendation completions equal the size of the recommendation list; for example,
        // 2 configs need 2 completions. A null list keeps it unfinished.
        mActivity.showLoadingView(false);
        //判断是否加载成功
        int loadRecommentNumFinish = 0;
        int loadADsNumFinish = 0;
        if(baseBean.getRecommendList() != null){
            if(recommendCompeleteNum == baseBean.getRecommendList().size()){
                loadRecommentNumFinish = 1;
            }
        }
        if(baseBean.getAdBarList() != null){
            loadADsNumFinish  += baseBean.getAdBarList().size();
        }
        if(baseBean.getSingleAdBarList() !=null){
            loadADsNumFinish +=baseBean.getSingleAdBarList().size();
        }
        if(loadADsNumFinish <= recommendAdNum){
        }
        if(loadAnnunceCompelete && loadRecommendCompelete && loadRecommentNumFinish!=0)
        {
            PrintLog.printError(TAG, "加载完成 刷新成功。。。");
            pullToRefreshScrollView.setVisibility(View.VISIBLE);
            pullToRefreshScrollView.smoothScrollTo(0, 0);
            pullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * 刷新UI界面的数据
     * 如果布局view已经初始化过，就需要刷新布局里面的内容就好了
     */
    private void refreshBarData(){
        // Asks every bar that already exists to reload its data without rebuilding the layout,
        // clearing the completion flag of each kind that has bars.
        if(indexAdsBarList!=null &&indexAdsBarList.size()>0)
        {
            loadADDataCompelete = false;
            for(IndexAdsBar indexAdsBar:indexAdsBarList)
            {
                indexAdsBar.refreshData();
            }
        }
        if(indexAnnunceBarList!=null &&indexAnnunceBarList.size()>0)
        {
            loadAnnunceCompelete = false;
            for(IndexAnnScrollTextViewBar indexAnnunceBar:indexAnnunceBarList)
            {
                indexAnnunceBar.refreshData();
            }
        }
        if(indexRecommendBarList!=null &&indexRecommendBarList.size()>0)
        {
            loadRecommendCompelete = false;
            for(IndexRecommendBar indexRecommendBar:indexRecommendBarList)
            {
                indexRecommendBar.refreshData();
            }
        }
    }

    /**
     * 测试期过后，显示对应提示
     */
    private void testPeriodEnd(){
        // The confirm button and the back key both exit the app through AppManager. onKey returns
        // false, so the key event is not consumed.
        mActivity.showLoadingView(false,totalLinearLayout);
        TextView textView = new TextView(mActivity);
        textView.setText("测试版已过期，无法使用");
        textView.setPadding(10, 30, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        CommonUtils.getBuilder(mActivity).setView(textView)
                .setPositiveButton("我知道了",new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dk, int which) {
                        AppManager.getAppManager();
                        AppManager.AppExit(mActivity);
                    }

                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    AppManager.getAppManager();
                    AppManager.AppExit(mActivity);
                }
                return false;
            }
        })
                .show();
    }

    /**
     * APP已停止，显示app已停止无法使用的提示
     */
    private void appHasStop(){
        // Shows the stopped state: a black-and-white header theme, a NetErrorLayout in app-stop
        // mode with no retry listener in place of the scroll view, and no title bar.
        mActivity.showLoadingView(false,totalLinearLayout);
        ThemeBar themeBar = new ThemeBar();
        themeBar.setThemeColor("#000000");
        themeBar.setHeaderColor("#ffffff");
        headBarView.setThemeBar(themeBar);
        NetErrorLayout netErrorLayout = new NetErrorLayout(mActivity,null);
        netErrorLayout.setAPPStop();
        pullToRefreshScrollView.setVisibility(View.GONE);
        totalLinearLayout.addView(netErrorLayout);
        headBarView.removeTitleBar();
    }

    /**
     * checkUpdate接口请求，返回的body转化成CheckUpdateBean实体为空或布局为空时的处理方法
     */
    private void checkUpdateBeanException(){
            // With a cached layout it parses with true, so the splash is dismissed and PV is
            // requested as on success. Without one, an error view is shown whose retry uses the
            // loading dialog rather than the loading view.
            mActivity.showLoadingView(false,totalLinearLayout);
            pullToRefreshScrollView.onRefreshNoNet();
            if(mDataSource.getCacheData()!=null&&!"".equals(mDataSource.getCacheData())){
                /**
                 * 1)本地有缓存的布局信息，就按缓存的布局信息加载
                 * 2)本地缓存配置文件为空,就显示无网络状态
                 */
                if(mDataSource.getCacheData()!=null&&!"".equals(mDataSource.getCacheData())){
                    parseXmlAndNode(true);
                }
            }else{
                NetErrorLayout netErrorLayout = new NetErrorLayout(mActivity, new RefreshListener() {
                    @Override
                    public void refresh() {
                        mActivity.showLoadingDialog(true);
                        mDataSource.loadData(myLoadListCallBack);
                    }
                });
                pullToRefreshScrollView.setVisibility(View.GONE);
                totalLinearLayout.addView(netErrorLayout);
            }


    }

    /**
     * 通过重写onKeyDown方法来处理用户事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and asks for confirmation. Confirming unregisters the network
        // receiver and sends the app to the home screen; with a pending patch the app exits,
        // otherwise the static activity instance is cleared and the activity finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
            new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("确定退出" + getResources().getText(R.string.app_name)).setPositiveButton("确认退出", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppContext.getInstance().unRegisterNetReceiver();
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);//把程序切换到后台
                    if (AppContext.getInstance() != null && AppContext.getInstance().isHasPatch()) {
                        PrintLog.printError(TAG, "有最新安装包 退出安装包");
                        AppContext.getInstance().setHasPatch(false);
                        AppManager.getAppManager();
                        AppManager.AppExit(HomePageActivity.homePageActivityInstance);// 清除activity跟缓存
                    } else {
                        HomePageActivity.homePageActivityInstance = null;
                        mActivity.finish();
                    }
                }
            }).setNegativeButton("继续使用", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: ");
        // Each resume records one more exposure for the linkage item currently showing.
        if(linkageView!=null&&linkageView.getCurrentBean()!=null){
            PrintLog.printDebug(TAG, "----执行onResume---添加的曝光量-");
            LinkageView.addStaticCount(linkageView.getCurrentBean().getLinkageId(),"1");
        }
        //登录状态发生了改变 重新请求轻快号接口
        boolean isUserStateChange = SharedPreUtils.getPreBooleanInfo(mActivity, "changeLoginState");
        if(mActivity!=null&&isUserStateChange){
            if(EmptyUtils.isNotEmpty(qKHRecommendViewrList)){
                for(QKHRecommendView qkhRecommendView:qKHRecommendViewrList){
                    qkhRecommendView.requestData();
                }
            }
        }
    }

    /**
     * When no bottom bar was laid out, the user button ends up visible after the call, even when
     * isShow is false.
     */
    public void setShowHeadUser(boolean isShow){
        LogUtils.d(TAG, "setShowHeadUser() called with: isShow = [" + isShow + "]");
        headBarView.setShowUser(isShow);
        if(!isHaveBottom){
            headBarView.getToolbarUser().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the message flag to the header and, as in setShowHeadUser, shows the user button
     * when there is no bottom bar.
     */
    public void setShowHeadXiaoXi(boolean isShow){
        headBarView.setShowXiaoXi(isShow);
        if(!isHaveBottom){
            headBarView.getToolbarUser().setVisibility(View.VISIBLE);
        }
    }
    public ImageButton getHeadUserView(){
        return headBarView.getToolbarUser();
    }

}
