/*
 * Shows a paged list of QkmarkRankBean rows, either a ranking or a follow list, chosen by the
 * "qkmark_rank_type" extra ("2" means follow list). The extra is read before the base onCreate
 * runs, and initData maps it to tabFlag. onResume then calls requestData, which asks
 * QkmarkRankModel for the first page and, for the ranking only, QkmarkShareModel for a share link.
 * Answers come back through onQkmarkListCallback, which fills the shared mDataList, and
 * onUrlCallBack, which shows the share button. Search and detail screens are opened for a result,
 * and their "isRefresh" flag is handed on to this screen's caller when it closes.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.commonview.RefreshCircleHeaderView;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;
import com.ixtalor.qingkcloud.helper.Constants;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.QkmarkRankAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkRankModel;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkShareModel;

import java.util.ArrayList;
import java.util.List;

public class QkmarkRankActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener ,
        QkmarkCallbacks.QkmarkListCallback ,QkmarkCallbacks.ShareUrlCallback{
    @BindView(R.id.base_rcy)
    RecyclerView recyclerView;
    @BindView(R.id.base_smart_refresh)
    SmartRefreshLayout baseSmartRefresh;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Either "1" or "2", set in initData from qkmark_type and sent with every getRankList call.
     */
    String tabFlag;
    private String qkmark_type = "2";//1排行榜 2关注列表

    QkmarkShareModel shareModel;//分享接口
    QkmarkRankModel rankModel;
    List<QkmarkRankBean> mDataList;
    QkmarkRankAdapter adapter;
    /**
     * Becomes true when a child screen returns "isRefresh". It is read only by handleBackPressed.
     */
    boolean needFrefresh = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkmark_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra makes this null rather than keeping "2", so the screen then acts as
            // the ranking.
            qkmark_type = getIntent().getStringExtra("qkmark_rank_type");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        if("2".equals(qkmark_type)){
            return "关注列表";
        }
        return "排行榜";
    }

    @Override
    public void initView() {
        baseStatusView = findViewById(R.id.base_status_view);
        baseSmartRefresh.setOnLoadMoreListener(loadMoreListener);
        baseSmartRefresh.setOnRefreshListener(refreshListener);
        baseSmartRefresh.setRefreshHeader(new RefreshCircleHeaderView(mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        llSearch.setOnClickListener(this);
        rankModel = new QkmarkRankModel(getApplicationContext(),this);
        shareModel = new QkmarkShareModel(getApplicationContext(),this);
        mDataList = new ArrayList<>();
        // The second argument is true for the ranking and false for the follow list.
        adapter = new QkmarkRankAdapter(mDataList,!"2".equals(qkmark_type));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        if("2".equals(qkmark_type)){
            tabFlag = "2";
        }else {
            tabFlag = "1";
        }
        if (null != baseStatusView) {
            baseStatusView.showLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after returning from details or
        // search, not only on first display.
        requestData();
    }

    @Override
    public void requestData() {
        // Passes true here and in refresh, and false in load more.
        rankModel.getRankList(tabFlag,"",true);
        //分享按钮未显示时，请求分享地址
        if(shareButton.getVisibility()!= View.VISIBLE && !"2".equals(qkmark_type)){
            shareModel.getShareUrl(Constants.QKMARK_COMPONENT_ID,"2","1");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backButton:
                handleBackPressed();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(this, QkmarkRankSearchActivity.class);
                if ("2".equals(qkmark_type)) {
                    intent.putExtra("qkmark_search_type", "2");
                }else {
                    intent.putExtra("qkmark_search_type","1");
                }

                // Uses the same request code as item clicks. onActivityResult ignores the code and
                // only reads "isRefresh".
                startActivityForResult(intent,QkhDetailsActivity.QKH_RANK_REQUEST);
                break;
        }
    }

    /**
     * Requests with false instead of the true used by refresh and requestData, with the same
     * tabFlag and an empty keyword.
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            rankModel.getRankList(tabFlag,"",false);
        }
    };
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            rankModel.getRankList(tabFlag,"",true);
            // Closes the refresh header at once, without waiting for the answer; the list changes
            // later, when onQkmarkListCallback runs.
            refreshLayout.finishRefresh();
        }
    };

    /**
     * type "-1" means an error, "0" a first page, and "1" that there are no more rows; any other
     * type is ignored. With "0", an empty result shows the empty view but leaves the old rows in
     * mDataList, while a non-empty result replaces every row. With "1", dataList is not added.
     */
    @Override
    public void onQkmarkListCallback(List<QkmarkRankBean> dataList, int count, String type) {
        if ("-1".equals(type)){//错误信息
            showNoNetWorkView();
            baseSmartRefresh.finishLoadMore();
            return;
        }
        if ("0".equals(type)){//成功刷新
            if (null == dataList || dataList.isEmpty()){
                showEmptyView("暂无数据",R.mipmap.page_img_zanwu);
            }else {
                showContent();
                mDataList.clear();
                mDataList.addAll(dataList);
                adapter.notifyDataSetChanged();
            }
            baseSmartRefresh.finishLoadMore();
            return;
        }

        if ("1".equals(type)){//成功加载
            baseSmartRefresh.finishLoadMoreWithNoMoreData();
            return;
        }
    }

    @Override
    public void onUrlCallBack(String url) {
        // Only a non-empty url shows the button. The listener captures this url, so a later
        // callback replaces both.
        if (!EmptyUtils.isEmpty(url)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareAction(QkmarkRankActivity.this,null,"轻快号排行_示例频道",
                            "更多精彩，尽在示例频道!",null,url,"qkmarkRank");
                }
            });
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check covers a position that yields no item.
        QkmarkRankBean qkmarkRankBean = (QkmarkRankBean) adapter.getItem(position);
        if (qkmarkRankBean != null) {
            final String qkmarkId = qkmarkRankBean.getQkMarkKey();
            Intent intent = new Intent(this, QkhDetailsActivity.class);
            intent.putExtra("qkmarkId",qkmarkId);
            startActivityForResult(intent,QkhDetailsActivity.QKH_RANK_REQUEST);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both null checks cover an activity destroyed before initView created the models.
        if (null != rankModel){
            rankModel.detach();
        }
        if (null != shareModel){
            shareModel.detach();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data change the flag. A later such result without "isRefresh"
        // resets it to false, because getBooleanExtra defaults to false.
        if(resultCode == RESULT_OK && null != data) {
            needFrefresh = data.getBooleanExtra("isRefresh", false);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and the toolbar back button both go through handleBackPressed, so
        // the refresh flag is passed on either way.
        handleBackPressed();
    }

    private void handleBackPressed() {
        // Without the flag no result is set, and the caller gets the default canceled result.
        if (needFrefresh) {
            Intent data = new Intent();
            data.putExtra("isRefresh", true);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
