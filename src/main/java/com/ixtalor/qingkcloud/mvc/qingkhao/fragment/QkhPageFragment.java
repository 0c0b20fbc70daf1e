/*
 * Builds a lazily loaded page with a horizontal strip of ranked accounts and, below it, a tabbed
 * pager whose tabs depend on content counts from the server. Every refresh path (first load,
 * pull-to-refresh, public refresh calls and an OK result from a launched screen) issues the same
 * two requests: one fills the strip, and one leads through getTabList, setTabList and
 * setFragmentList to rebuild the tabs, child fragments and pager adapter. tabFlag is sent with
 * both requests and to every child fragment. currentTab chooses which child gets load-more calls.
 * mHeight, measured from the inline tab bar, sets the scroll offset at which a pinned copy of the
 * bar replaces it.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhSpecialBean;
import com.ixtalor.qingkcloud.bean.QkhTabBean;
import com.ixtalor.qingkcloud.bean.QkhTabsBean;
import com.ixtalor.qingkcloud.bean.QkhmarkRankResultBean;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.bean.VideoBean;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.basefragement.BaseLazyFragment;
import com.ixtalor.qingkcloud.general.commonview.RefreshCircleHeaderView;
import com.ixtalor.qingkcloud.general.listener.RequestCallback;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.mvc.qingkhao.LoadDataListener;
import com.ixtalor.qingkcloud.mvc.qingkhao.QkhDetailsActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.QkmarkRankActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ConcernAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ViewPagerAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.CustomScrollViewPager;
import com.ixtalor.qingkcloud.video.VideoCacheManager;
import com.ixtalor.qingkcloud.widget.JudgeNestedScrollView;
import com.ixtalor.qingkcloud.widget.adpter_divider.SpaceItemDecoration;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * The fragment listens to selection on both tab bars, clicks on the header row, scroll changes for
 * the pinned bar, and finishLoadMore calls from its child fragments.
 */
public class QkhPageFragment extends BaseLazyFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener,LoadDataListener,JudgeNestedScrollView.ScrollViewListener {

    @BindView(R.id.scroll_View)
    JudgeNestedScrollView scrollView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.qkh_relative)
    RelativeLayout qkhRelative;
    @BindView(R.id.concern_recycle)
    RecyclerView concernRecycle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Pager for the child fragments. Children register their root views with it through
     * setObjectForPosition, and onTabSelected calls resetHeight with the new index.
     */
    @BindView(R.id.view_pager)
    CustomScrollViewPager viewPager;
    @BindView(R.id.gap_view)
    View gapView;
    /**
     * Pinned copy of tabLayout inside topRl. It holds the same tabs and is shown only while the
     * page is scrolled past mHeight.
     */
    @BindView(R.id.top_tablayout)
    TabLayout topTabLayout;
    @BindView(R.id.top_line)
    View topLine;
    @BindView(R.id.rl_top)
    RelativeLayout topRl;
    /**
     * Container of the inline tab bar. Its top offset becomes mHeight, and it is hidden while the
     * pinned bar is showing.
     */
    @BindView(R.id.rl_center)
    RelativeLayout centerRl;
    /**
     * Starts as "1" and is replaced by the "tabFlag" argument in initView. It is sent with both
     * requests and passed to every child fragment.
     */
    private String tabFlag = "1";//1代号推荐，2代表关注
    private LinearLayoutManager linearLayoutManager;
    private ConcernAdapter concernAdapter;
    private ViewPagerAdapter pagerAdapter;
    /**
     * The ConcernAdapter holds this same list, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    private List<QkmarkRankBean> concernData = new ArrayList<>();//推荐列表
    private List<QkhTabBean> tabList = new ArrayList<>();//tab
    private List<Fragment> fragmentList = new ArrayList<>();//fragmentList
    /**
     * Index into fragmentList and the pager. Only onTabSelected sets it, and the load-more
     * listener reads it.
     */
    private int currentTab;
    private int statusColor;//状态栏颜色
    /**
     * Top of centerRl in pixels, used as the threshold in onScrollChanged. It stays 0 until the
     * first delayed measurement runs.
     */
    private int mHeight;

    /**
     * Puts the flag in the arguments Bundle under the key "tabFlag", which initView reads back.
     */
    public static QkhPageFragment newInstance(String tabFlag){
        QkhPageFragment qkhPageFragment=new QkhPageFragment();
        Bundle bundle=new Bundle();
        bundle.putString("tabFlag",tabFlag);
        qkhPageFragment.setArguments(bundle);
        return qkhPageFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG,"onResume: ");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG,"onHiddenChanged:---hidden--"+hidden+"");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qkh_page;
    }

    @Override
    protected void initView(View view) {


        // This listener runs on every layout pass and is never removed, so mHeight is sampled
        // again after each pass. The 300 ms delay waits for layout to settle, and the null check
        // covers a runnable that fires after centerRl is no longer bound.
        centerRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                centerRl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (centerRl!=null) {
                            mHeight = centerRl.getTop();
                        }
                    }
                },300);
            }
        });


        baseStatusView = view.findViewById(R.id.base_status_view);
        // With no arguments the default "1" is kept. If arguments exist but lack the key,
        // getString returns null, RECOMMEND_TYPE.equals(null) is false, and the second title is
        // shown.
        if (getArguments()!=null) {
            tabFlag = getArguments().getString("tabFlag");
        }
        PrintLog.printError(TAG,"======================创建framgnet？？？？？"+tabFlag);
        statusColor = AppContext.getInstance().getStatusColor();
        // Only "1" gives the recommend title; "2" or any other value gives the concern title.
        if (RECOMMEND_TYPE.equals(tabFlag)){
            title.setText("轻快号推荐");
        }else {
            title.setText("轻快号关注");
        }
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        concernAdapter = new ConcernAdapter(concernData);
        concernRecycle.setLayoutManager(linearLayoutManager);
        SpaceItemDecoration decoration=new SpaceItemDecoration(20,0);
        concernRecycle.addItemDecoration(decoration);
        concernRecycle.setAdapter(concernAdapter);
        // A zero indicator height hides the underline, so only text colour marks the selection:
        // grey when unselected, the status colour when selected. Both bars use this listener, so a
        // tap on either one updates currentTab and the pager.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabTextColors(Color.parseColor("#FF666666"),statusColor);
        tabLayout.addOnTabSelectedListener(this);
        topTabLayout.setSelectedTabIndicatorHeight(0);
        topTabLayout.setTabTextColors(Color.parseColor("#FF666666"),statusColor);
        topTabLayout.addOnTabSelectedListener(this);
        scrollView.setScrollViewListener(this);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new RefreshCircleHeaderView(mContext));
        qkhRelative.setOnClickListener(this);
        // Opens the detail screen with the tapped item's key, launched for a result with
        // QKH_PAGE_REQUEST so an OK return reloads both lists in onActivityResult. A null item is
        // ignored.
        concernAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QkmarkRankBean rankBean = (QkmarkRankBean) adapter.getItem(position);
                if (rankBean != null) {
                    Intent intent = new Intent(getContext(), QkhDetailsActivity.class);
                    intent.putExtra("qkmarkId", rankBean.getQkMarkKey());
                    PrintLog.printError(TAG,"传入的参数qkmarkId"+rankBean.getQkMarkKey());
                    startActivityForResult(intent, QkhDetailsActivity.QKH_PAGE_REQUEST);

                }
            }
        });
        baseStatusView.setOnRetryClickListener(null);
    }

    /**
     * Optional hook set by the host through setRefreshShareListener. Pull-to-refresh calls it
     * before anything else.
     */
    private RefreshShareListener refreshShareListener;
    public interface RefreshShareListener{
        void onRefreshShare();
    }

    public void setRefreshShareListener(RefreshShareListener refreshShareListener){
        this.refreshShareListener=refreshShareListener;
    }
    /**
     * Order on pull: notify the host, release every playing video, clear the cached video list for
     * QKHAO_TYPE, then send both requests again. finishRefresh is called as soon as the requests
     * are issued, not from their callbacks, so the header closes before any new data arrives.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //推荐和关注页面
            if (refreshShareListener!=null) {
                refreshShareListener.onRefreshShare();
            }
            GSYVideoManager.releaseAllVideos();
            VideoCacheManager.getInstance().clearVideoList(VideoBean.QKHAO_TYPE);
            refreshAllData();
            refreshLayout.finishRefresh();
        }
    };

    /**
     * Sends load-more to the child at currentTab when it is an information, video, activity or
     * special fragment. A RecommendFragment, which is always at index 0 when present, gets no
     * call. The footer then closes after 500 ms unless a child calls finishLoadMore first.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

        @Override public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
            // Before any tab response has built the children, the list is empty, so the footer
            // closes at once and fragmentList.get is never reached.
            if (fragmentList==null||fragmentList.size()==0){
                refreshLayout.finishLoadMore();
                return;
            }
            Fragment fragment = fragmentList.get(currentTab);
            if (fragment instanceof InformationFragment){
                ((InformationFragment) fragment).loadMore();
            }else if (fragment instanceof VideoFragment){
                ((VideoFragment) fragment).loadMore();
            }else if (fragment instanceof ActivityFragment){
                ((ActivityFragment) fragment).loadMore();
            }else if (fragment instanceof SpecialFragment){
                ((SpecialFragment) fragment).loadMore();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishLoadMore();
                }
            },500);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the header row is handled. It opens the ranking screen with tabFlag as the rank
        // type, and uses the same request code as the detail screen so an OK return also triggers
        // a reload.
        switch (v.getId()){
            case R.id.qkh_relative:
                Intent intent = new Intent(getContext(), QkmarkRankActivity.class);
                intent.putExtra("qkmark_rank_type",tabFlag);
                startActivityForResult(intent, QkhDetailsActivity.QKH_PAGE_REQUEST);
                break;
        }
    }

    /**
     * 更新关注的轻快号列表
     */
    public void refreshConcernList(){
        // Reloads only the account strip; the tabs and pager are left as they are.
        getConcernList();
    }

    /**
     * 刷新整个页面数据 ，包括关注的轻快号列表和tab列表
     */
    public void refreshPage(){
        //网络请求
        showLoading();
        // Shows the loading state first, then sends both requests; their callbacks later switch to
        // content, empty or no-network views.
        getConcernList();
        getTabFromNet();
    }


    /**
     * Sends the same two requests as initData but without showing the loading state first.
     */
    @Override
    public void requstData() {
        getConcernList();
        getTabFromNet();
    }

    /**
     * First load: loading state, then both requests.
     */
    @Override
    public void initData() {
        showLoading();
        getConcernList();
        getTabFromNet();
    }

    //刷新所有数据
    private void refreshAllData() {
        // Shared by pull-to-refresh and onActivityResult. It shows no loading state.
        getConcernList();
        getTabFromNet();
    }



    /**
     * The tab position is used directly as the page index. Both bars and the pager are built from
     * the same tabList in the same order, so the indices line up.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        currentTab=tab.getPosition();
        viewPager.resetHeight(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public static final String RECOMMEND_TYPE="1";//推荐
    public static final String CONCERN_TYPE="2";//关注
    /**
     * 获取关注列表
     */
    private void getConcernList() {
        // Returns without a request when mContext is null, so nothing changes on screen.
        if (mContext == null) {
            return;
        }
        // Asks for the first page of 10 entries with an empty keyword. tabFlag selects which list
        // the server returns ("1" or "2").
        HashMap<String, String> patams = new HashMap<>();
        patams.put("model", "qkmark/rankingList");
        patams.put("method", "getList");
        //推荐是1，关注是2；
        patams.put("tabFlag", tabFlag);
        patams.put("keyword", "");
        patams.put("page", "1");
        patams.put("step", "10");

        //执行请求
        Type type = new TypeToken<QkmarkRankBean>() {
        }.getType();
        // The "method" value from the map also serves as the request's name argument.
        new ApiRequest<>(patams.get("method"), true, true, patams,
                getContext(), QkmarkRankBean.class, type).execute(new RequestCallback() {

            @Override
            public void loadList(List resultList) {

            }

            //程序异常
            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printDebug(TAG, "-----轻快号关注列表获取异常 -----");
                // A failed request replaces the page with the no-network view.
                showNoNetWorkView();
            }

            @Override
            public void retLoad(String ret) {

            }

            @Override
            public void loadString(String value) {
                // The list is read from the "results" node of the reply and parsed into
                // QkhmarkRankResultBean.
                String results = GsonUtils.getNoteJsonString(value, "results");
                PrintLog.printError(TAG,"resuls=="+results);
                QkhmarkRankResultBean resultBean = new Gson().fromJson(results, QkhmarkRankResultBean.class);
                if (resultBean != null) {
                    List<QkmarkRankBean> list = resultBean.getList();
                    // A non-empty list replaces the strip's contents and turns pull-to-refresh on.
                    // An empty list, or results that parse to null, show the empty view and turn
                    // pull-to-refresh off. After that the page reloads only through
                    // onActivityResult or a public refresh call.
                    if (list != null && list.size()!=0) {
                        concernData.clear();
                        concernData.addAll(list);
                        concernAdapter.notifyDataSetChanged();
                        showContent();
                        if (refreshLayout!=null){
                            refreshLayout.setEnableRefresh(true);
                        }
                    }else {
                        // Fragment.getResources throws when the fragment is not attached, so the
                        // empty view is skipped if the reply arrives after detachment.
                        if (getContext()!=null) {
                            showEmptyView(getResources().getString(R.string.empty_str_show),R.mipmap.bg_qkh_details_empty);
                        }
                        if (refreshLayout!=null){
                            refreshLayout.setEnableRefresh(false);
                        }
                    }
                } else {
                    if (getContext()!=null) {
                        showEmptyView(getResources().getString(R.string.empty_str_show),R.mipmap.bg_qkh_details_empty);
                    }
                    if (refreshLayout!=null){
                        refreshLayout.setEnableRefresh(false);
                    }
                }
            }
        });
    }

    /**
     * 获取tab页
     */
    private void getTabFromNet() {
        // Returns without a request when mContext is null, leaving the current tabs in place.
        if (mContext == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("model", "qkmark/content");
        params.put("method", "tabs");
        // qkmarkId is sent empty, and tabFlag again selects between the two modes.
        params.put("tabFlag", tabFlag);
        //详情的轻客号ID，这里传的是""
        params.put("qkmarkId", "");
        params.put("keyword", "");
        Type type = new TypeToken<QkhSpecialBean>() {
        }.getType();
        new ApiRequest<>(params.get("method"), true, true, params,
                getContext(), QkhTabsBean.class, type).execute(new RequestCallback() {

            @Override
            public void loadList(List resultList) {

            }

            @Override
            public void systemError(Request request, String msg, Exception e) {
                PrintLog.printDebug(TAG, "-----轻快号tab获取异常 -----");
            }

            @Override
            public void retLoad(String ret) {
            }

            @Override
            public void loadString(String value) {
                // The counts are read from the "body" node nested inside "results".
                String results = GsonUtils.getNoteJsonString(value, "results");
                String body = GsonUtils.getNoteJsonString(results, "body");
                QkhTabsBean resultBean = new Gson().fromJson(body, QkhTabsBean.class);
                if (resultBean != null) {
                    // The four counts decide whether any tabs exist. For example, counts 5, 0, 2
                    // and 0 add up to 7, so the pager is shown; all zeros hide the pager, both tab
                    // bars and the header containers.
                    int sum = resultBean.getMicroblogCount() + resultBean.getVideoCount() + resultBean.getActivityLotteryCount() + resultBean.getSubjectCount();
                    if (sum==0){
                        viewPager.removeAllViews();
                        viewPager.setVisibility(View.GONE);
                        topRl.setVisibility(View.GONE);
                        topTabLayout.setVisibility(View.INVISIBLE);
                        topLine.setVisibility(View.INVISIBLE);
                        centerRl.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.INVISIBLE);
                    }else {
                        // Making the pager visible also enables the scroll handling, because
                        // onScrollChanged returns early while the pager is not VISIBLE.
                        viewPager.setVisibility(View.VISIBLE);
                        centerRl.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        getTabList(resultBean);
                    }
                }else {
                    // When the body does not parse, the pager and bars are hidden as in the zero
                    // case, except centerRl becomes INVISIBLE and so keeps its space.
                    viewPager.removeAllViews();
                    viewPager.setVisibility(View.GONE);
                    topRl.setVisibility(View.GONE);
                    topTabLayout.setVisibility(View.INVISIBLE);
                    topLine.setVisibility(View.INVISIBLE);
                    centerRl.setVisibility(View.INVISIBLE);
                    tabLayout.setVisibility(View.INVISIBLE);
                }
                PrintLog.printDebug(TAG, "返回数据body:" + body);
            }
        });
    }

    /**
     * 设置tabLayout的tab值
     */
    private void getTabList(QkhTabsBean resultBean) {
        // Tab order is fixed: recommend (0), information (1), video (2), activity (3), special
        // (4), each added only when its count is non-zero. With counts 5, 0, 2 and 0 the tabs are
        // recommend, information and activity.
        tabList.clear();
        // Called from getTabFromNet only when the sum is non-zero, which means at least one count
        // is non-zero, so the recommend tab is always first on that path.
        if (resultBean.getMicroblogCount()!=0||resultBean.getVideoCount()!=0||resultBean.getActivityLotteryCount()!=0||resultBean.getSubjectCount()!=0) {
            QkhTabBean qkhTabBean = new QkhTabBean();
            qkhTabBean.setTabName("推荐");
            qkhTabBean.setTabType(0);
            tabList.add(qkhTabBean);
        }
        if (resultBean.getMicroblogCount()!=0){
            QkhTabBean qkhTabBean = new QkhTabBean();
            qkhTabBean.setTabName("资讯");
            qkhTabBean.setTabType(1);
            tabList.add(qkhTabBean);
        }
        if (resultBean.getVideoCount()!=0){
            QkhTabBean qkhTabBean = new QkhTabBean();
            qkhTabBean.setTabName("视频");
            qkhTabBean.setTabType(2);
            tabList.add(qkhTabBean);
        }
        if (resultBean.getActivityLotteryCount()!=0){
            QkhTabBean qkhTabBean = new QkhTabBean();
            qkhTabBean.setTabName("活动");
            qkhTabBean.setTabType(3);
            tabList.add(qkhTabBean);
        }
        if (resultBean.getSubjectCount()!=0){
            QkhTabBean qkhTabBean = new QkhTabBean();
            qkhTabBean.setTabName("专题");
            qkhTabBean.setTabType(4);
            tabList.add(qkhTabBean);

        }
        setTabList();
    }

    /**
     * 设置tabList
     */
    private void setTabList() {
        // Both bars are emptied and refilled with the same names and tabType tags, one pair of
        // tabs for each tabList entry.
        tabLayout.removeAllTabs();
        topTabLayout.removeAllTabs();
        for (int i = 0; i < tabList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TabLayout.Tab topTab = topTabLayout.newTab();
            tab.setText(tabList.get(i).getTabName());
            tab.setTag(tabList.get(i).getTabType());
            topTab.setText(tabList.get(i).getTabName());
            topTab.setTag(tabList.get(i).getTabType());
            tabLayout.addTab(tab);
            topTabLayout.addTab(topTab);

        }
        setFragmentList();
    }

    /**
     * 设置viewPage的fragment数据
     */
    private void setFragmentList() {
        // Builds one child per tabList entry in the same order, so fragment index equals tab
        // index. Each child gets tabFlag and a callback that registers its root view with the
        // pager at its own index.
        fragmentList.clear();
        for (int i = 0; i < tabList.size(); i++) {
            final int position;
            switch (tabList.get(i).getTabType()) {
            // The recommend tab is always added first, so its view is registered at the fixed
            // index 0.
            case 0:
                RecommendFragment recommendFragment = RecommendFragment.newInstance(tabFlag);
                recommendFragment.setRecommendPagerListener(new RecommendFragment.RecommendPagerListener() {
                    @Override
                    public void onRootViewCreated(View view) {
                        viewPager.setObjectForPosition(view, 0);
                    }
                });
                fragmentList.add(recommendFragment);
                PrintLog.printError(TAG, "recommendFragment"+"0");
                break;

            case 1:
                // position is the size before the add, which is the index the new fragment will
                // take. With tab types 0, 1 and 3, information gets index 1 and activity gets
                // index 2.
                position=fragmentList.size();
                //资讯
                InformationFragment informationFragment = InformationFragment.newInstance(tabFlag,"","");
                informationFragment.setInformationPagerListener(new InformationFragment.InformationPagerListener() {

                    @Override
                    public void setInformationPager(View view) {
                        viewPager.setObjectForPosition(view, position);
                    }
                });
                // Passing this fragment as the LoadDataListener lets the child close the shared
                // footer through finishLoadMore.
                informationFragment.setLoadDataListener(this);
                fragmentList.add(informationFragment);
                PrintLog.printError(TAG, "informationFragment"+fragmentList.size());
                break;
            case 2:
                //视频
                position=fragmentList.size();
                VideoFragment videoFragment = VideoFragment.newInstance(tabFlag,"","");
                videoFragment.setVideoPagerListener(new VideoFragment.VideoPagerListener() {
                    @Override
                    public void setVideoPager(View view) {
                        viewPager.setObjectForPosition(view, position);
                    }
                });
                videoFragment.setLoadDataListener(this);
                fragmentList.add(videoFragment);
                PrintLog.printError(TAG, "videoFragment"+fragmentList.size());
                break;
            case 3:
                //活动
                position=fragmentList.size();
                ActivityFragment activityFragment = ActivityFragment.newInstance(tabFlag,"","");
                activityFragment.setActivityPagerListener(new ActivityFragment.ActivityPagerListener() {
                    @Override
                    public void setActivityPager(View view) {
                        viewPager.setObjectForPosition(view, position);
                    }
                });
                activityFragment.setLoadDataListener(this);
                fragmentList.add(activityFragment);
                PrintLog.printError(TAG, "activityFragment"+fragmentList.size());
                break;
            case 4:
                //专题
                position=fragmentList.size();
                SpecialFragment specialFragment = SpecialFragment.newInstance(tabFlag,"","");
                specialFragment.setSpecialPagerListener(new SpecialFragment.SpecialPagerListener() {
                    @Override
                    public void setSpecialPager(View view) {
                        viewPager.setObjectForPosition(view, position);
                    }
                });
                specialFragment.setLoadDataListener(this);
                fragmentList.add(specialFragment);
                PrintLog.printError(TAG, "specialFragment"+fragmentList.size());
                break;
            }
        }
        PrintLog.printError(TAG,"fragmentList 的size"+fragmentList.size()+"tabLayout的count"+tabLayout.getTabCount());
        // The adapter gets the same tabList and fragmentList, which keeps titles and pages
        // aligned.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tabList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of size minus 1 keeps every page alive; with three fragments the limit is 2.
        // With a single fragment the pager's default limit stays in place.
        if (fragmentList.size()>1) {
            viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        }
        // Binding both bars to the one pager keeps their selection in step with the current page.
        // The pinned bar is then hidden until onScrollChanged shows it.
        tabLayout.setupWithViewPager(viewPager);
        topTabLayout.setupWithViewPager(viewPager);
        topTabLayout.setVisibility(View.INVISIBLE);
        topLine.setVisibility(View.INVISIBLE);
        topRl.setVisibility(View.GONE);
    }


    @Override
    public void onScrollChanged(JudgeNestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        PrintLog.printError(TAG,"滑动的位置"+y);
        // Without tabs (the pager hidden) both bars stay hidden.
        if (viewPager.getVisibility()!=View.VISIBLE){
            return;
        }
        // With mHeight 600, y 650 hides the inline bar and shows the pinned one, and scrolling
        // back to y 550 reverses that. While mHeight is still 0, any y of 0 or more shows the
        // pinned bar.
        if (y>=mHeight){
            centerRl.setVisibility(View.INVISIBLE);
            topTabLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
            topRl.setVisibility(View.VISIBLE);
        }else {
            centerRl.setVisibility(View.VISIBLE);
            topTabLayout.setVisibility(View.INVISIBLE);
            topLine.setVisibility(View.INVISIBLE);
            topRl.setVisibility(View.GONE);
        }
    }

    /**
     * The item tap and the header tap both launch with QKH_PAGE_REQUEST, so an OK result from
     * either screen reloads the strip and the tabs. Any other result code leaves the page as it
     * is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从详情或排行页面返回后，刷新数据
        if (resultCode == Activity.RESULT_OK && requestCode == QkhDetailsActivity.QKH_PAGE_REQUEST) {
            refreshAllData();
        }
    }

    /**
     * Called by child fragments when their load-more finishes. It can close the footer before the
     * 500 ms fallback in loadMoreListener.
     */
    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }
}
