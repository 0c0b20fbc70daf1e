/*
 * Base for paged list screens, holding the shown rows in mDataList and the next page number in
 * mPage. The subclass fetches the pages itself and reports each result through bindStepData or
 * showErrorViews, which switch between loading, content, empty and error states.
 */
package com.ixtalor.qingkcloud.general.baseactivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtalor.qingkcloud.helper.ToaskShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表 Activity 基类：baseRcy + baseStatusView（子类在 initView 中赋值）。
 * initData() installs getRcyLayoutManager() and the adapter from getRcyAdapter() (which shows
 * mDataList) on baseRcy, then calls requestData(). requestData() starts again from page 1 and
 * shows loading while nothing is held; the subclass then requests and hands each reply to
 * bindStepData(list, totalCount), or calls showErrorViews() on failure.
 */
public abstract class BasePagerActivity<T> extends BaseActivity {
    protected RecyclerView baseRcy;
    protected BaseQuickAdapter mBaseAdapter;
    /** 列表数据，适配器直接显示它 */
    protected List<T> mDataList = new ArrayList<T>();
    /** 下一次 bindStepData 对应的页码（从 1 开始） */
    protected int mPage = 1;
    /** 服务端总数 */
    protected int mTotalCount;

    /**
     * 列表的 LayoutManager，默认纵向
     */
    protected RecyclerView.LayoutManager getRcyLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * 列表适配器（显示 mDataList）
     */
    public abstract BaseQuickAdapter getRcyAdapter();

    @Override
    public void initData() {
        // The subclass must assign baseRcy in initView. If it is still null, no adapter is
        // installed, mBaseAdapter stays null and bindStepData skips the refresh notification.
        if (baseRcy != null) {
            baseRcy.setLayoutManager(getRcyLayoutManager());
            mBaseAdapter = getRcyAdapter();
            baseRcy.setAdapter(mBaseAdapter);
        }
        requestData();
    }

    @Override
    public void requestData() {
        // Resetting to page 1 makes the next bindStepData replace the rows instead of appending.
        // The old rows stay on screen, so loading is shown only when there are none.
        mPage = 1;
        if (mDataList.isEmpty()) {
            showLoading();
        }
    }

    /**
     * 一页数据到达：第 1 页替换，之后追加；totalCount 用来判断是否还有下一页
     */
    @SuppressWarnings("unchecked")
    public void bindStepData(List data, int totalCount) {
        // Example: page 1 brings 10 rows, so mPage becomes 2. Page 2 brings 10 more, giving 20
        // rows and mPage 3. Refreshing resets mPage to 1, and the next reply clears those 20 rows.
        if (mPage == 1) {
            mDataList.clear();
        }
        if (data != null) {
            mDataList.addAll(data);
        }
        // Only stored here; the subclass compares it with mDataList.size() to decide whether a
        // next page exists.
        mTotalCount = totalCount;
        mPage++;
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
        if (mDataList.isEmpty()) {
            showEmptyView();
        } else {
            showContent();
        }
    }

    /**
     * 请求失败：没有数据时显示错误页，否则提示
     */
    public void showErrorViews() {
        // The error page is used only when nothing is held and a status view exists; otherwise a
        // toast is shown and the current rows remain.
        if (mDataList.isEmpty() && baseStatusView != null) {
            baseStatusView.showError();
        } else {
            ToaskShow.showToast(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT);
        }
    }
}
