/*
 * Keyword search screen for content. Typing turns the right-hand button from cancel into search,
 * and a search posts tabFlag and the keyword to the content "tabs" method. The returned counts
 * decide which of four result tabs appear, and one fragment per tab is built, in tab order, into a
 * single pager driven by two tab strips. tabList, fragmentList and currentTab are shared state
 * that must stay index-aligned: pull-up load-more is forwarded to the fragment at currentTab. Each
 * fragment reports completion back through finishLoadMore. Scrolling swaps the in-page tab strip
 * for a pinned one at the top.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkhSpecialBean;
import com.ixtalor.qingkcloud.bean.QkhTabBean;
import com.ixtalor.qingkcloud.bean.QkhTabsBean;
import com.ixtalor.qingkcloud.general.appmanage.AppContext;
import com.ixtalor.qingkcloud.general.request.ApiRequest;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.listener.RequestCallback;
import com.ixtalor.qingkcloud.helper.GsonUtils;
import com.ixtalor.qingkcloud.helper.PrintLog;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ViewPagerAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.ActivityFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.InformationFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.SpecialFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.fragment.VideoFragment;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.CustomScrollViewPager;
import com.ixtalor.qingkcloud.widget.JudgeNestedScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class QkmarkContentSearchActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, LoadDataListener, JudgeNestedScrollView.ScrollViewListener {

    /**
     * Search field container; its background drawable is recoloured in initView.
     */
    @BindView(R.id.rl_search_frame)
    RelativeLayout rlSearchFrame;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.top_tablayout)
    TabLayout topTabLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.scroll_View)
    JudgeNestedScrollView scrollView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    CustomScrollViewPager viewPager;
    /**
     * Pinned tab strip shown once the content has scrolled.
     */
    @BindView(R.id.rl_top)
    RelativeLayout topRl;
    /**
     * In-page tab strip; shown when results exist and hidden while scrolled.
     */
    @BindView(R.id.rl_center)
    RelativeLayout centerRl;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;


    private ViewPagerAdapter pagerAdapter;
    /**
     * Sent with every search request and passed to each result fragment; replaced in initData by
     * the launching intent's extra.
     */
    private String tabFlag = "1";

    /**
     * Index of the selected tab, which is also the index into fragmentList used by load-more.
     */
    private int currentTab;
    private List<QkhTabBean> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read from preferences; Color.WHITE switches the search bar to its dark-text styling.
     */
    private int headerColor;
    /**
     * Used as the selected-tab text colour on both strips.
     */
    private int statusColor;

    public static final String RECOMMEND_TYPE = "1";

    private String qkmarkId = "1";

    private String keyWord = "";
    /**
     * True while the field holds text, meaning the right-hand button reads "搜索" and runs a search.
     */
    private boolean isSearchStatus = false;

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkmark_content_search;
    }

    /**
     * Both tab strips start hidden until a search returns tabs. Pull-to-refresh is off and only
     * pull-up load-more is active, and it never fires on its own.
     */
    @Override
    public void initView() {
        baseStatusView = findViewById(R.id.base_status_view);
        centerRl.setVisibility(View.GONE);
        topRl.setVisibility(View.GONE);

        statusColor = AppContext.getInstance().getStatusColor();
        headerColor = SharedPreUtils.getPreIntInfo(this, "headerColor");

        StatusBarCompat.setStatusBar(this);

        rlSearch.setBackgroundColor(headerColor);
        // Cast assumes the frame's background is a GradientDrawable; setColor then changes that
        // drawable.
        GradientDrawable background = (GradientDrawable) rlSearchFrame.getBackground();
        // A white header gets dark cancel text and a tinted frame so they stay visible; any other
        // header colour gets white text and a white frame.
        if (headerColor == Color.WHITE) {
            tvSearchCancel.setTextColor(this.getResources().getColor(R.color.qkmark_rank_title));
            background.setColor(this.getResources().getColor(R.color.qkmark_search_bg));
        } else {
            tvSearchCancel.setTextColor(Color.WHITE);
            background.setColor(Color.WHITE);
        }

        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);

        ivDelete.setOnClickListener(this);
        tvSearchCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(editorActionListener);
        scrollView.setScrollViewListener(this);

        // Both strips register this activity as their listener, so selecting a tab on either one
        // moves the pager and updates currentTab.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabTextColors(Color.parseColor("#666666"), statusColor);
        tabLayout.addOnTabSelectedListener(this);

        topTabLayout.setSelectedTabIndicatorHeight(0);
        topTabLayout.setTabTextColors(Color.parseColor("#666666"), statusColor);
        topTabLayout.addOnTabSelectedListener(this);

        refreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * getStringExtra returns null when the extra is absent, which then replaces the "1" default.
     */
    @Override
    public void initData() {
        if (getIntent() != null) {
            tabFlag = getIntent().getStringExtra("tabFlag");
            PrintLog.printError(TAG, "tabFlag" + tabFlag);
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel view doubles as the search button: with text it searches for the current
        // field content, and with an empty field it closes the screen.
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                if (isSearchStatus) {
                    keyWord = etSearch.getText().toString();
                    requestData();
                } else {
                    finish();
                }
                break;
            case R.id.iv_delete:
                // Clearing the text fires afterTextChanged, which hides this icon and restores
                // "取消".
                etSearch.setText("");
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing "a" gives length 1, which enters search mode; deleting it gives 0,
            // which leaves it.
            setSearchCancel(s.length() > 0);
        }
    };

    /**
     * 设置右侧按钮状态
     *
     * @param isEdit true 搜索，false 取消
     */
    private void setSearchCancel(boolean isEdit) {
        // Views are updated only on an actual state change, not on every keystroke.
        if (isSearchStatus != isEdit) {
            this.isSearchStatus = isEdit;
            if (isEdit) {
                ivDelete.setVisibility(View.VISIBLE);
                tvSearchCancel.setText("搜索");
            } else {
                ivDelete.setVisibility(View.GONE);
                tvSearchCancel.setText("取消");
            }
        }
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A keyboard search action with an empty field does nothing. The listener still
            // returns true, so the action is consumed either way.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && isSearchStatus) {//输入结束，判断输入框是否有内容
                keyWord = etSearch.getText().toString();
                requestData();
                hideInputWindow(QkmarkContentSearchActivity.this);
            }
            return true;
        }
    };

    /**
     * 上拉加载监听器
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            // Relies on currentTab being a valid index into fragmentList, which holds after a
            // search has built the pages.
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
    };

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void requestData() {
        // The loading view is shown only when base_status_view was found in initView.
        if(baseStatusView!=null){
            showLoading();
        }
        searchKeyWordsRequest();
    }

    /**
     * 搜索请求标签
     */
    private void searchKeyWordsRequest() {
        // The qkmarkId parameter is always sent empty, so the search is not limited to one
        // account.
        Map<String, String> params = new HashMap<>();
        params.put("model", "qkmark/content");
        params.put("method", "tabs");
        params.put("tabFlag", tabFlag);
        params.put("qkmarkId", "");
        params.put("keyword", keyWord);

        Type dataType = new TypeToken<QkhSpecialBean>() {
        }.getType();
        ApiRequest<QkhTabsBean> apiRequest = new ApiRequest<QkhTabsBean>(params.get("method"), true, true, params, this, QkhTabsBean.class, dataType);
        apiRequest.sendRequest(new RequestCallback() {
            @Override
            public void systemError(Request request, String msg, Exception e) {
                // On a request failure the no-network view replaces the content.
                PrintLog.printDebug(TAG, "-----轻快搜索异常 -----");
                showNoNetWorkView();
            }

            @Override
            public void retLoad(String returnMsg) {

            }

            @Override
            public void loadList(List listData) {
            }

            @Override
            public void loadString(String data) {
                // The tab counts sit two levels down in the response, under "results" and then
                // "body"; that inner JSON is parsed into QkhTabsBean.
                String result = GsonUtils.getNoteJsonString(data, "results");
                String body = GsonUtils.getNoteJsonString(result, "body");
                QkhTabsBean qkhTabsBean = new Gson().fromJson(body, QkhTabsBean.class);
                getTabList(qkhTabsBean);
                PrintLog.printDebug(TAG, "返回数据body:" + body);
            }
        });
    }

    /**
     * 获取Tab标签列表
     *
     * @param bean
     */
    private void getTabList(QkhTabsBean bean) {
        // Cleared first so a new search replaces the previous tab set. A null bean leaves the list
        // empty and leads to the empty view.
        tabList.clear();
        if (bean != null) {
            // Each non-zero count adds one tab in fixed order: 资讯 as type 1, 视频 as 2, 活动 as 3 and
            // 专题 as 4. Example: counts 5, 0, 2, 0 give two tabs, 资讯 then 活动.
            if (bean.getMicroblogCount() != 0) {
                QkhTabBean qkhTabBean = new QkhTabBean();
                qkhTabBean.setTabName("资讯");
                qkhTabBean.setTabType(1);
                tabList.add(qkhTabBean);
            }
            if (bean.getVideoCount() != 0) {
                QkhTabBean qkhTabBean = new QkhTabBean();
                qkhTabBean.setTabName("视频");
                qkhTabBean.setTabType(2);
                tabList.add(qkhTabBean);
            }
            if (bean.getActivityLotteryCount() != 0) {
                QkhTabBean qkhTabBean = new QkhTabBean();
                qkhTabBean.setTabName("活动");
                qkhTabBean.setTabType(3);
                tabList.add(qkhTabBean);
            }
            if (bean.getSubjectCount() != 0) {
                QkhTabBean qkhTabBean = new QkhTabBean();
                qkhTabBean.setTabName("专题");
                qkhTabBean.setTabType(4);
                tabList.add(qkhTabBean);
            }
        }
        // Results show the in-page strip and build the pages; no tab at all shows the empty view
        // and hides the strip.
        if (tabList.size() !=0) {
            showContent();
            centerRl.setVisibility(View.VISIBLE);
            setTabList();
        }else {
            showEmptyView();
            centerRl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签条目
     */
    private void setTabList() {
        // Each tab is tagged with its type so the type travels with the tab on both strips.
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
     * 设置Fragment
     */
    private void setFragmentList() {
        // Old pages and fragments are dropped before the new set is built for the current keyword.
        viewPager.removeAllViews();
        fragmentList.clear();
        for (int i = 0; i < tabList.size(); i++) {
            int tabType = tabList.get(i).getTabType();
            switch (tabType) {
                case 1:
                    // Captured before the add, so it equals this fragment's index in fragmentList.
                    // Example: with 资讯 and 活动, the positions are 0 and 1. The callback hands the
                    // fragment's view to the pager under that index, which onTabSelected later
                    // passes to resetHeight.
                    int informationPosition = fragmentList.size();
                    // Each fragment receives tabFlag, an empty account ID and the keyword as it
                    // stood when the search ran.
                    InformationFragment informationFragment = InformationFragment.newInstance(tabFlag, "", keyWord);
                    informationFragment.setInformationPagerListener(new InformationFragment.InformationPagerListener() {
                        @Override
                        public void setInformationPager(View view) {
                            viewPager.setObjectForPosition(view, informationPosition);
                        }
                    });
                    informationFragment.setLoadDataListener(this);
                    fragmentList.add(informationFragment);
                    PrintLog.printError(TAG, "informationFragment" + fragmentList.size());
                    break;
                case 2:
                    int videoPosition = fragmentList.size();
                    VideoFragment videoFragment = VideoFragment.newInstance(tabFlag, "", keyWord);
                    videoFragment.setVideoPagerListener(new VideoFragment.VideoPagerListener() {
                        @Override
                        public void setVideoPager(View view) {
                            viewPager.setObjectForPosition(view, videoPosition);
                        }
                    });
                    videoFragment.setLoadDataListener(this);
                    fragmentList.add(videoFragment);
                    PrintLog.printError(TAG, "videoFragment" + fragmentList.size());
                    break;
                case 3:
                    int activityPosition = fragmentList.size();
                    ActivityFragment activityFragment = ActivityFragment.newInstance(tabFlag, "", keyWord);
                    activityFragment.setActivityPagerListener(new ActivityFragment.ActivityPagerListener() {
                        @Override
                        public void setActivityPager(View view) {
                            viewPager.setObjectForPosition(view, activityPosition);
                        }
                    });
                    activityFragment.setLoadDataListener(this);
                    fragmentList.add(activityFragment);
                    PrintLog.printError(TAG, "activityFragment" + fragmentList.size());
                    break;
                case 4:
                    int specialPosition = fragmentList.size();
                    SpecialFragment specialFragment = SpecialFragment.newInstance(tabFlag, "", keyWord);
                    specialFragment.setSpecialPagerListener(new SpecialFragment.SpecialPagerListener() {
                        @Override
                        public void setSpecialPager(View view) {
                            viewPager.setObjectForPosition(view, specialPosition);
                        }
                    });
                    specialFragment.setLoadDataListener(this);
                    fragmentList.add(specialFragment);
                    PrintLog.printError(TAG, "specialFragment" + fragmentList.size());
                    break;
            }
        }
        PrintLog.printError(TAG, "fragmentList 的size" + fragmentList.size() + "tabLayout的count" + tabLayout.getTabCount());
        // The adapter receives tabList and fragmentList, which hold the same number of entries in
        // the same order.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabList, fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive: 4 pages give a limit of 3. A single page keeps the pager's
        // default.
        if (fragmentList.size() > 1) {
            viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        }
        // Both strips follow the same pager, so paging in one shows up in the other.
        tabLayout.setupWithViewPager(viewPager);
        topTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager height is reset for the target page before switching to it.
        currentTab = tab.getPosition();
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
        // Any downward scroll pins the top strip and hides the in-page one. INVISIBLE keeps the
        // in-page strip's space so the layout does not jump. Back at y = 0 the two swap again.
        if (y > 0) {
            centerRl.setVisibility(View.INVISIBLE);
            topRl.setVisibility(View.VISIBLE);
        } else {
            centerRl.setVisibility(View.VISIBLE);
            topRl.setVisibility(View.INVISIBLE);
        }
    }
}
