/*
 * Shows one qkmark's profile (logo, name, article and fan counts, introduction, follow button)
 * above a pager of content tabs. initData takes the id from the intent, then loads details and tab
 * counts. onResume reloads the details each time the screen returns. The tab counts decide which
 * of up to four fragments are built, in a fixed order, and the pager and two tab bars are bound to
 * that list. One tab bar sits in the content and a copy is pinned at the top; the scroll position
 * against mHeight picks which is shown. A follow toggle posts to the server. Leaving the screen
 * reports a change in follow state to the caller and to broadcast listeners.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhDetailsBean;
import com.ixtalor.qingkcloud.bean.QkhSpecialBean;
import com.ixtalor.qingkcloud.bean.QkhTabBean;
import com.ixtalor.qingkcloud.bean.QkhTabsBean;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.network.ApiRequest;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.commonview.RefreshCircleHeaderView;
import com.ixtalor.qingkcloud.general.callback.RequestCallback;
import com.ixtalor.qingkcloud.general.image.ImageLoader;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;
import com.ixtalor.qingkcloud.helper.CommonUtils;
import com.ixtalor.qingkcloud.helper.Constants;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ViewPagerAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.ActivityFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.InformationFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.SpecialFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.VideoFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkShareModel;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.CustomScrollViewPager;
import com.ixtalor.qingkcloud.widget.JudgeNestedScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/*
* 轻快号详情
* */
public class QkhDetailsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, QkmarkCallbacks.ShareUrlCallback, LoadDataListener, JudgeNestedScrollView.ScrollViewListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.top_tablayout)
    TabLayout topTabLayout;

    @BindView(R.id.view_pager)
    CustomScrollViewPager viewPager;

    @BindView(R.id.scroll_View)
    JudgeNestedScrollView scrollView;

    @BindView(R.id.rl_center)
    RelativeLayout centerRl;

    @BindView(R.id.rl_top)
    RelativeLayout topRl;

    @BindView(R.id.empty_view)
    RelativeLayout emptyView;

    @BindView(R.id.concern_tv)
    TextView concernTv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;//刷新

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.num_tv)
    TextView numTv;

    @BindView(R.id.fans_tv)
    TextView fansTv;

    @BindView(R.id.introductioin_tv)
    TextView introductionTv;

    /**
     * Theme colour from AppContext, used as the selected tab text colour in both tab bars.
     */
    private int statusColor;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Rebuilt from the tab counts on every tab response; its order is the order of tabs, fragments
     * and pager pages.
     */
    private List<QkhTabBean> tabList = new ArrayList<>();
    /**
     * Parallel to tabList: index i holds the fragment for tab i, and currentTab indexes into it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Replaced in initData by the intent extra "qkmarkId"; it is sent with the details, tabs,
     * follow and share requests and passed to each fragment.
     */
    private String qkmarkId = "1";

    public static final int QKH_PAGE_REQUEST = 10;
    public static final int QKH_RANK_REQUEST = 20;
    public static final int QKH_SEARCH_REQUEST = 30;
    /**
     * Set only by onTabSelected and read by load-more to pick the fragment.
     */
    private int currentTab;//当前tab位置
    /**
     * Scroll threshold in pixels: the top of centerRl, measured 300 ms after each layout pass.
     */
    private int mHeight;

    /**
     * Current follow state, flipped by a successful follow request.
     */
    private boolean isConcerned = false;//是否关注
    /**
     * Follow state from the latest details response; back navigation compares isConcerned against
     * it.
     */
    private boolean firstConcerned = false;//初始是否关注

    private QkmarkShareModel shareModel;
    /**
     * Set from the details response and used for the title bar and the share title.
     */
    private String qkhName = "";//分享名称

    /**
     * Puts the id under the key that initData reads back.
     */
    public static void startAcitivty(Context context, String qkmarkId) {
        Intent intent = new Intent(context, QkhDetailsActivity.class);
        intent.putExtra("qkmarkId", qkmarkId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkh_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                handleBackPressed();
                break;
            case R.id.concern_tv:
                // A guest is sent to login instead; onResume then reloads the details, so the
                // button reflects the logged-in user's follow state.
                if (CommonUtils.isLogin(this)) {
                    // Not clickable until the answer comes, so a second tap sends no second request.
                    concernTv.setClickable(false);
                    // "2" asks to unfollow and "1" to follow, chosen from the current state.
                    if (isConcerned) {
                        doConcern(qkmarkId, "2");
                    } else {
                        doConcern(qkmarkId, "1");
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    private void handleBackPressed() {
        // The baseline is reset by every details response, so a change is measured against the
        // last loaded state, not only the state at first open.
        if (firstConcerned != isConcerned) {//关注状态改变 发送广播 通知上一个页面刷新数据
            // The same result travels three ways: setResult for a caller that used
            // startActivityForResult, a local broadcast carrying data "refresh", and a global
            // broadcast of the result intent.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isRefresh", true);
            this.setResult(RESULT_OK, resultIntent);

            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
            intent.putExtra("data", "refresh");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            sendBroadcast(resultIntent);

            PrintLog.printError(TAG, "发送广播");
        }
        // Finishes whether or not anything was reported.
        finish();
    }

    @Override
    public void initView() {
        // Fires on every layout pass, and each pass schedules a fresh read, so mHeight follows the
        // latest layout. The 300 ms delay lets the layout settle before the top is read.
        centerRl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        centerRl.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHeight = centerRl.getTop();
                            }
                        }, 300);
                    }
                });

        baseStatusView = findViewById(R.id.base_status_view);
        // Both tab bars stay hidden until a tab response with at least one non-zero count arrives.
        centerRl.setVisibility(View.GONE);
        topRl.setVisibility(View.GONE);

        statusColor = AppContext.getInstance().getStatusColor();

        // Indicator height 0 means the selected tab shows only through text colour: grey #666666
        // when unselected, statusColor when selected.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabTextColors(Color.parseColor("#666666"), statusColor);//未选中状态的颜色
        // Both bars report to this activity, so selecting in either one moves the pager.
        tabLayout.addOnTabSelectedListener(this);

        topTabLayout.setSelectedTabIndicatorHeight(0);
        topTabLayout.setTabTextColors(Color.parseColor("#666666"), statusColor);//未选中状态的颜色
        topTabLayout.addOnTabSelectedListener(this);

        // Drives the swap between the in-content and pinned tab bars in onScrollChanged.
        scrollView.setScrollViewListener(this);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        // Load more is handled per tab through loadMoreListener.
        refreshLayout.setRefreshHeader(new RefreshCircleHeaderView(mContext));//设置圆圈的刷新头部

        concernTv.setOnClickListener(this);
        // The share model answers through onUrlCallBack.
        shareModel = new QkmarkShareModel(getApplicationContext(), this);

        StatusBarCompat.setStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the details are reloaded here, not the tabs, so counts and follow state pick up
        // changes made on other screens.
        getQkmarkDetails();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Overwrites the default id before any request is built.
            qkmarkId = intent.getStringExtra("qkmarkId");
        }

        // baseStatusView comes from findViewById in initView; the loader is skipped when the
        // layout has no such view.
        if (baseStatusView != null) {
            showLoading();
        }

        getQkmarkDetails();
        getTabFromNet();
    }

    @Override
    public void requestData() {
        // Repeats the full load with the id already held, without reading the intent again.
        if (baseStatusView != null) {
            showLoading();
        }
        getQkmarkDetails();
        getTabFromNet();
    }

    //下拉刷新
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The refresh spinner is closed right away, not when the two responses arrive.
            refreshAllData();
            refreshLayout.finishRefresh();
        }
    };

    //上拉加载更多
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // fragmentList is empty when no tab had content, and then nothing is forwarded.
            if (!fragmentList.isEmpty()) {
                // currentTab matches the fragment index because tabs and fragments are both built
                // from tabList in the same order.
                Fragment fragment = fragmentList.get(currentTab);
                if (fragment instanceof InformationFragment) {
                    ((InformationFragment) fragment).loadMore();
                } else if (fragment instanceof VideoFragment) {
                    ((VideoFragment) fragment).loadMore();
                } else if (fragment instanceof ActivityFragment) {
                    ((ActivityFragment) fragment).loadMore();
                } else if (fragment instanceof SpecialFragment) {
                    ((SpecialFragment) fragment).loadMore();
                }
            }
            // Ends the spinner at once; fragments can also end it through finishLoadMore when
            // their own load completes.
            refreshLayout.finishLoadMore();
        }
    };

    /**
     * @Description 获取轻快号详情
     */
    @SuppressWarnings("unchecked")
    private void getQkmarkDetails() {
        // Request parameters: module path, method name and the qkmark id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("model", "qkmark/registration");
        map.put("method", "qkmarkDetail");
        map.put("qkmarkId", qkmarkId);

        Type type = new TypeToken<QkhDetailsBean>() {
        }.getType();
        ApiRequest request = new ApiRequest(map.get("method"), true, true, map, this, QkhDetailsBean.class, type);
        request.executeRequest(new RequestCallback() {
            @Override
            public void retLoad(String json) {
            }

            @Override
            public void loadList(List result) {

            }

            @Override
            public void loadString(String body) {
                // The content view is shown for any response, before the body is parsed.
                showContent();
                // The payload sits under results, then body; it is unwrapped in two steps before
                // Gson parses it.
                body = GsonUtils.getNoteJsonString(body, "results");
                body = GsonUtils.getNoteJsonString(body, "body");
                QkhDetailsBean bean = new Gson().fromJson(body, QkhDetailsBean.class);
                // Gson gives null for an empty body, and then the screen keeps its previous
                // values.
                if (bean != null) {
                    setQkmarkDetails(bean);

                    //获取轻快号分享链接
                    shareModel.getShareUrl(Constants.QKMARK_COMPONENT_ID, "3", qkmarkId);
                }
                PrintLog.printDebug(TAG, "返回数据body:" + body);
            }

            @Override
            public void systemError(Request request, String message, Exception exception) {
                PrintLog.printDebug(TAG, "-----轻快号详情获取异常 -----");
                // Any failure replaces the content with the no-network view.
                showNoNetWorkView();
            }
        });
    }

    private void setQkmarkDetails(QkhDetailsBean data) {
        // An empty name becomes "", so the title and share title never show a missing value.
        if (CommonUtils.isEmpty(data.getQkMarkName())) {
            qkhName = "";
        } else {
            qkhName = data.getQkMarkName();
        }
        mCenterTitleView.setText(qkhName);
        // Without a logo URL the image view keeps what it had; corners are rounded by 8 dp
        // converted to pixels.
        if (!CommonUtils.isEmpty(data.getQkMarkLogoUrl()))
            ImageLoader.instance.loadRoundImage(mContext, imageView, data.getQkMarkLogoUrl(), R.mipmap.icon_qkh_small_head, R.mipmap.icon_qkh_small_head, CommonUtils.dip2px(mContext, 8f));
        nameTv.setText(data.getQkMarkName());
        // Counts are concatenated into the text; for example 12 gives "已发表12篇文章".
        numTv.setText("已发表" + data.getQkMarkContentCount() + "篇文章");
        fansTv.setText("粉丝数" + data.getQkMarkFollowers() + "个");
        if (CommonUtils.isEmpty(data.getQkMarkIntroduction())) {
            introductionTv.setText("简介：暂无简介");
        } else
            introductionTv.setText("简介：" + data.getQkMarkIntroduction());
        // Only "1" means followed; any other value, null included, shows the follow button.
        if ("1".equals(data.getFollowedFlag())) {//关注状态 1关注
            concernTv.setText("已关注");
            concernTv.setTextColor(mContext.getResources().getColor(R.color.work_loveNum_color));
            // The background is cast to GradientDrawable, so concern_tv needs a shape background
            // in the layout.
            GradientDrawable drawable = (GradientDrawable) concernTv.getBackground();
            drawable.setColor(mContext.getResources().getColor(R.color.qkmark_search_bgColor));
            isConcerned = true;
            // Both flags are set together, so a fresh response starts with no pending change.
            firstConcerned = true;
        } else {
            concernTv.setText("+ 关注");
            concernTv.setTextColor(Color.WHITE);
            CommonUtils.setThemeButtonViewBackground(mContext, concernTv);
            isConcerned = false;
            firstConcerned = false;
        }

    }

    /**
     * @Description 获取轻快号类型(根据返回的类型添加fragment)
     */
    private void getTabFromNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("model", "qkmark/content");
        map.put("method", "tabs");
        // tabFlag "3" and an empty keyword select this qkmark's own tabs; the same "3" is passed
        // to every fragment it creates.
        map.put("tabFlag", "3");
        map.put("qkmarkId", qkmarkId);
        map.put("keyword", "");

        Type type = new TypeToken<QkhSpecialBean>() {
        }.getType();
        ApiRequest request = new ApiRequest(map.get("method"), true, true, map, this, QkhTabsBean.class, type);
        request.executeRequest(new RequestCallback() {
            @Override
            public void retLoad(String json) {
            }

            @Override
            public void loadList(List result) {
            }

            @Override
            public void loadString(String body) {
                body = GsonUtils.getNoteJsonString(body, "results");
                body = GsonUtils.getNoteJsonString(body, "body");
                // A null bean leads getTabList to the empty-state branch.
                QkhTabsBean bean = new Gson().fromJson(body, QkhTabsBean.class);
                getTabList(bean);
                PrintLog.printDebug(TAG, "返回数据body:" + body);
            }

            @Override
            public void systemError(Request request, String message, Exception exception) {
                // On failure every section, the empty view included, is hidden.
                emptyView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                centerRl.setVisibility(View.GONE);
                topRl.setVisibility(View.GONE);

                PrintLog.printDebug(TAG, "-----轻快号tab获取异常 -----");
                if (!NetworkUtils.isConnected()) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getTabList(QkhTabsBean tabsBean) {
        // Cleared first so a refresh rebuilds the list rather than appending to it.
        tabList.clear();
        if (tabsBean != null) {
            // Tabs are added in a fixed order: 资讯 (type 1), 视频 (2), 活动 (3), 专题 (4), each only when
            // its count is non-zero. With counts 5, 0, 2, 0 the list is [资讯, 活动] at positions 0
            // and 1.
            if (tabsBean.getMicroblogCount() != 0) {
                QkhTabBean bean = new QkhTabBean();
                bean.setTabName("资讯");
                bean.setTabType(1);
                tabList.add(bean);
            }

            if (tabsBean.getVideoCount() != 0) {
                QkhTabBean bean = new QkhTabBean();
                bean.setTabName("视频");
                bean.setTabType(2);
                tabList.add(bean);
            }

            if (tabsBean.getActivityLotteryCount() != 0) {
                QkhTabBean bean = new QkhTabBean();
                bean.setTabName("活动");
                bean.setTabType(3);
                tabList.add(bean);
            }

            if (tabsBean.getSubjectCount() != 0) {
                QkhTabBean bean = new QkhTabBean();
                bean.setTabName("专题");
                bean.setTabType(4);
                tabList.add(bean);
            }
        }

        // With at least one tab, the in-content bar and the pager are shown and the pinned bar
        // waits for scrolling.
        if (tabList.size() != 0) {
            centerRl.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            topRl.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            setTabList();
        } else {
            centerRl.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            topRl.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            // With no tabs there is nothing to page, so load more is turned off.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void setTabList() {
        for (int i = 0; i < tabList.size(); i++) {
            // Each tab gets the same name and type tag in both bars, so the two stay mirror
            // images.
            TabLayout.Tab newTab = tabLayout.newTab();
            TabLayout.Tab newTopTab = topTabLayout.newTab();
            newTab.setText(tabList.get(i).getTabName());
            newTab.setTag(tabList.get(i).getTabType());

            newTopTab.setText(tabList.get(i).getTabName());
            newTopTab.setTag(tabList.get(i).getTabType());

            tabLayout.addTab(newTab);
            topTabLayout.addTab(newTopTab);
        }

        setFragmentList();
    }

    private void setFragmentList() {
        fragmentList.clear();
        for (int i = 0; i < tabList.size(); i++) {
            switch (tabList.get(i).getTabType()) {
                case 1:
                    // The position is fixed before the add, so it equals this tab's index. In the
                    // 资讯/活动 example the activity fragment gets 1.
                    int informationPosition = fragmentList.size();
                    InformationFragment informationFragment = InformationFragment.newInstance("3", qkmarkId, "");
                    informationFragment.setInformationPagerListener(new InformationFragment.InformationPagerListener() {
                        @Override
                        public void setInformationPager(View displayView) {//登记该位置的页面视图
                            // Registers the fragment's view with the pager at its index once the
                            // fragment reports it.
                            viewPager.setObjectForPosition(displayView, informationPosition);
                        }
                    });
                    // Lets the fragment end the load-more spinner through finishLoadMore.
                    informationFragment.setLoadDataListener(this);
                    fragmentList.add(informationFragment);
                    PrintLog.printError(TAG, "informationFragment" + fragmentList.size());
                    break;
                case 2:
                    int videoPosition = fragmentList.size();
                    VideoFragment videoFragment = VideoFragment.newInstance("3", qkmarkId, "");
                    videoFragment.setVideoPagerListener(new VideoFragment.VideoPagerListener() {
                        @Override
                        public void setVideoPager(View displayView) {
                            viewPager.setObjectForPosition(displayView, videoPosition);
                        }
                    });
                    videoFragment.setLoadDataListener(this);
                    fragmentList.add(videoFragment);
                    PrintLog.printError(TAG, "videoFragment" + fragmentList.size());
                    break;
                case 3:
                    int activityPosition = fragmentList.size();
                    ActivityFragment activityFragment = ActivityFragment.newInstance("3", qkmarkId, "");
                    activityFragment.setActivityPagerListener(new ActivityFragment.ActivityPagerListener() {
                        @Override
                        public void setActivityPager(View displayView) {
                            viewPager.setObjectForPosition(displayView, activityPosition);
                        }
                    });
                    activityFragment.setLoadDataListener(this);
                    fragmentList.add(activityFragment);
                    PrintLog.printError(TAG, "activityFragment" + fragmentList.size());
                    break;
                case 4:
                    int specialPosition = fragmentList.size();
                    SpecialFragment specialFragment = SpecialFragment.newInstance("3", qkmarkId, "");
                    specialFragment.setSpecialPagerListener(new SpecialFragment.SpecialPagerListener() {
                        @Override
                        public void setSpecialPager(View displayView) {
                            viewPager.setObjectForPosition(displayView, specialPosition);
                        }
                    });
                    specialFragment.setLoadDataListener(this);
                    fragmentList.add(specialFragment);
                    PrintLog.printError(TAG, "specialFragment" + fragmentList.size());
                    break;
            }
        }
        PrintLog.printError(TAG, "fragmentList 的size" + fragmentList.size() + "tabLayout的count" + tabLayout.getTabCount());

        // The adapter takes titles from tabList and pages from fragmentList, which have the same
        // length and order.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of size minus 1 keeps every page alive after first load; with one page the
        // default limit stays.
        if (fragmentList.size() > 1)
            viewPager.setOffscreenPageLimit(fragmentList.size() - 1);//预加载

        // Both bars are bound to the same pager, so a swipe updates both.
        tabLayout.setupWithViewPager(viewPager);
        topTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * @param qkmarkId 轻快号id
     * @param type     1关注 2取消关注
     * @Description 轻快号管理关注取消
     */
    private void doConcern(String qkmarkId, String type) {
        // attentionStatus carries the follow type: 1 follow, 2 unfollow.
        Map<String, String> map = new HashMap<>();
        map.put("model", "qkmark");
        map.put("method", "isAttention");
        map.put("qkmarkId", qkmarkId);
        map.put("attentionStatus", type);

        new ApiRequest(map, this).postRequest(map, new RequestCallback() {
            @Override
            public void retLoad(String json) {

            }

            @Override
            public void systemError(Request request, String message, Exception exception) {
                // Re-enables the button so the user can retry; the follow state is left unchanged.
                concernTv.setClickable(true);
                PrintLog.printDebug(TAG, "关注轻快号失败");
            }

            @Override
            public void loadList(List result) {

            }

            @Override
            public void loadString(String body) {
                concernTv.setClickable(true);
                PrintLog.printDebug(TAG, "post请求返回数据：" + body);
                body = GsonUtils.getNoteJsonString(body, "results");
                // ret and msg are read from the results object.
                String ret = GsonUtils.getJsonString(body, "ret");
                String msg = GsonUtils.getJsonString(body, "msg");

                // Only ret "100" flips the state and restyles the button; any other code only logs
                // the message.
                if ("100".equals(ret)) {
                    if (isConcerned) {
                        concernTv.setText("+ 关注");
                        concernTv.setTextColor(Color.WHITE);
                        CommonUtils.setThemeButtonViewBackground(mContext, concernTv);
                        isConcerned = false;
                    } else {
                        concernTv.setText("已关注");
                        concernTv.setTextColor(mContext.getResources().getColor(R.color.work_loveNum_color));
                        // Same styling as the followed state in setQkmarkDetails.
                        GradientDrawable drawable = (GradientDrawable) concernTv.getBackground();
                        drawable.setColor(mContext.getResources().getColor(R.color.qkmark_search_bgColor));
                        isConcerned = true;
                    }
                } else {
                    PrintLog.printError(TAG, msg);
                }
                // The server message is shown for both success and failure replies.
                ToastUtils.showShort(msg);
            }
        });
    }

    //刷新详情和tab数据
    private void refreshAllData() {
        // Tabs are refetched along with the details.
        getQkmarkDetails();
        getTabFromNet();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The selected tab's index becomes the page index, since tabs and pages share order.
        currentTab = tab.getPosition();
        // resetHeight receives the new index before the pager switches to it.
        viewPager.resetHeight(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onScrollChanged(JudgeNestedScrollView scrollView, int x, int y, int oldx, int oldy) {
        // mHeight is the top of the in-content tab bar. Once the scroll passes it, the pinned copy
        // in topRl takes over. INVISIBLE rather than GONE keeps centerRl's space, so the layout
        // does not jump and its top stays a valid threshold. Without tabs (the pager hidden) both stay hidden.
        if (viewPager.getVisibility() != View.VISIBLE) {
            return;
        }
        // For example, with mHeight 480 a scroll to 500 pins the top bar, and scrolling back to
        // 400 restores the in-content bar.
        if (y >= mHeight) {
            centerRl.setVisibility(View.INVISIBLE);
            topRl.setVisibility(View.VISIBLE);
        } else {
            centerRl.setVisibility(View.VISIBLE);
            topRl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUrlCallBack(final String url) {
        // The share button appears only when the share model returns a non-empty URL; otherwise it
        // is left as it was.
        if (!EmptyUtils.isEmpty(url)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share title is built from qkhName as loaded when the click happens, with
                    // a fixed suffix and summary.
                    shareAction(QkhDetailsActivity.this, null, qkhName + "_示例客户端", "更多精彩，尽在示例客户端!", null, url, "qkmarkRank");
                }
            });
        }
    }

    @Override
    public void finishLoadMore() {//Fragment数据加载完成后结束加载状态
        // Called by the fragment that is loading, through LoadDataListener, to close the shared
        // spinner.
        refreshLayout.finishLoadMore();
    }
}
