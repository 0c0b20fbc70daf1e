/*
 * Searches the ranking or the follow list by keyword. The "qkmark_search_type" extra sets tabFlag
 * ("2" means follow list, anything else the ranking). A text watcher keeps isSearchStatus equal to
 * "field is non-empty", which turns the cancel button into a search button and shows the clear
 * icon. The search key or that button copies the text into keyWord and calls requestData, and the
 * rows arrive through onQkmarkListCallback into mDataList. A details screen returning RESULT_OK is
 * reported to this screen's caller as "isRefresh" when it closes.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.general.baseactivity.BaseActivity;
import com.ixtalor.qingkcloud.general.listener.QkmarkCallbacks;
import com.ixtalor.qingkcloud.helper.EmptyUtils;
import com.ixtalor.qingkcloud.helper.SharedPreUtils;
import com.ixtalor.qingkcloud.helper.StatusBarCompat;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.QkmarkRankAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.model.QkmarkRankModel;

import java.util.ArrayList;
import java.util.List;

public class QkmarkRankSearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener ,
        QkmarkCallbacks.QkmarkListCallback {
    @BindView(R.id.base_rcy)
    RecyclerView recyclerView;
    @BindView(R.id.base_smart_refresh)
    SmartRefreshLayout baseSmartRefresh;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rl_search_frame)
    RelativeLayout rlSearchFrame;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Overwritten in initView by the extra; a missing extra gives null, which maps to tabFlag "1".
     */
    private String qkmark_type = "2";//1排行榜 2关注列表
    private boolean needFrefresh = false;
    private String tabFlag;
    /**
     * Starts empty, so onResume sends no request until a search has been submitted.
     */
    private String keyWord = "";

    QkmarkRankModel model;
    List<QkmarkRankBean> mDataList;
    QkmarkRankAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_qkmark_rank_search;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    public void initView() {
        // A white header gets dark cancel text on a grey frame. Any other color gets white text
        // and a white frame.
        int headerColor = SharedPreUtils.getPreIntInfo(this,"headerColor");
        StatusBarCompat.setStatusBar(this);
        rlSearch.setBackgroundColor(headerColor);
        // The cast requires the frame's background to be a GradientDrawable; any other drawable
        // throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) rlSearchFrame.getBackground();
        if (headerColor == Color.WHITE){
            tvSearchCancel.setTextColor(getResources().getColor(R.color.qkmark_rank_title));
            drawable.setColor(getResources().getColor(R.color.qkmark_search_bg));
        }else {
            tvSearchCancel.setTextColor(Color.WHITE);
            drawable.setColor(Color.WHITE);
        }
        tvSearchCancel.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(editorActionListener);



        baseSmartRefresh.setOnLoadMoreListener(loadMoreListener);
        // Pull-to-refresh is off, so new results come only from requestData, onResume and load
        // more.
        baseSmartRefresh.setEnableRefresh(false);

        baseStatusView = findViewById(R.id.base_status_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        model = new QkmarkRankModel(getApplicationContext(),this);
        mDataList = new ArrayList<>();
        adapter = new QkmarkRankAdapter(mDataList, false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // tabFlag is set here because initData is empty.
        if (getIntent() != null) {
            qkmark_type = getIntent().getStringExtra("qkmark_search_type");
        }
        if ("2".equals(qkmark_type)) {
            tabFlag = "2";
        }else {
            tabFlag = "1";
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void requestData() {
        // Unlike the repeat in onResume, a search started here shows the loading view first.
        if (baseStatusView != null) {
            baseStatusView.showLoading();
        }
        model.getRankList(tabFlag,keyWord,true);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fires on every edit, and setSearchCancel ignores calls that do not change the state.
            // For example, typing "a" then "b" switches the buttons only once.
            setSearchCancel(editable.length() > 0);
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Searches only on the search action while the field has text. Returning true for
            // every action marks the event as handled even when nothing is searched.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (isSearchStatus) {
                    keyWord = etSearch.getText().toString();
                    requestData();
                    hideInputWindow(QkmarkRankSearchActivity.this);
                }
            }
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the last submitted keyword, not the text now in the field, and does not show the
        // loading view.
        if (!EmptyUtils.isEmpty(keyWord)){
            model.getRankList(tabFlag,keyWord,true);
        }

    }

    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Uses the keyword of the last submitted search with false, where the first-page calls
            // pass true.
            model.getRankList(tabFlag,keyWord,false);
        }
    };

    @Override
    public void onQkmarkListCallback(List<QkmarkRankBean> dataList, int count, String type) {
        // type "-1" means error, "0" a first page and "1" that there are no more rows.
        if ("-1".equals(type)){//错误信息
            showNoNetWorkView();
            baseSmartRefresh.finishLoadMore();
            return;
        }
        if ("0".equals(type)){//成功刷新
            if (null == dataList || dataList.isEmpty()){
                // The empty view here uses the base class defaults, unlike the text and image
                // passed on the rank screen. As there, the old rows stay in mDataList.
                showEmptyView();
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        QkmarkRankBean qkmarkRankBean = (QkmarkRankBean) adapter.getItem(position);
        if (qkmarkRankBean != null) {
            final String qkmarkId = qkmarkRankBean.getQkMarkKey();
            Intent intent = new Intent(this, QkhDetailsActivity.class);
            intent.putExtra("qkmarkId",qkmarkId);
            // QKH_SEARCH_REQUEST marks a return from details. onActivityResult only counts OK
            // results with this code.
            startActivityForResult(intent,QkhDetailsActivity.QKH_SEARCH_REQUEST);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                // The same button searches while there is text and closes the screen when the
                // field is empty.
                if (isSearchStatus) {
                    keyWord = etSearch.getText().toString();
                    requestData();
                }else {
                    handleBackPressed();
                }
                break;

            case R.id.iv_delete:
                // Clearing the text fires the watcher, which sets isSearchStatus to false, hides
                // this icon and restores "取消". keyWord and the shown rows stay unchanged.
                etSearch.setText("");
                break;
        }

    }

    /**
     * Kept equal to "the field has text" by afterTextChanged. It is read by the editor action and
     * the cancel button.
     */
    private boolean isSearchStatus = false;

    /**
     * Changes the views only when the state flips, so repeated calls with the same value do
     * nothing.
     */
    private void setSearchCancel(boolean status) {
        if (isSearchStatus != status) {
            isSearchStatus = status;
            if (isSearchStatus) {
                ivDelete.setVisibility(View.VISIBLE);
                tvSearchCancel.setText("搜索");
            }else{
                ivDelete.setVisibility(View.GONE);
                tvSearchCancel.setText("取消");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initView created the model.
        if (null != model){
            model.detach();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results from a details screen opened by onItemClick set the flag, and the
        // returned extras are not read. Once set, the flag stays true until the screen closes.
        if(resultCode == RESULT_OK) {
            if (requestCode == QkhDetailsActivity.QKH_SEARCH_REQUEST) {
                needFrefresh = true;
            }

        }
    }

    private void handleBackPressed() {
        // Without the flag no result is set, so the caller's onActivityResult ignores the return.
        if (needFrefresh) {
            Intent data = new Intent();
            data.putExtra("isRefresh", true);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }
}
