/*
 * Base for lazy-loading fragments: the layout comes from getLayoutId, and initData waits until
 * five checks pass together: view built, not yet loaded, resumed, not hidden and user-visible hint
 * set. onResume, onHiddenChanged and setUserVisibleHint each retry the same gate in lazyLoad, so
 * whichever condition becomes true last starts the load, and isDataLoaded keeps it to once. The
 * show* helpers drive the MultipleStatusView a subclass assigns, and do nothing while it is null.
 */
package com.ixtalor.qingkcloud.general.basefragement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtalor.qingkcloud.widget.MultipleStatusView;

/**
 * 懒加载 Fragment 基类
 * onCreateView inflates getLayoutId(), binds the views (ButterKnife.bind(this, view)) and calls
 * initView(view). initData() runs once, the first time the fragment is resumed while shown
 * (not hidden, and visible to the user inside a pager). mContext is set in onAttach and cleared
 * in onDetach. The views are not unbound, so late replies still find them.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /** 多状态布局，由子类在 initView 中赋值 */
    protected MultipleStatusView baseStatusView;
    /**
     * Set only after initView returns, so lazyLoad never runs initData against a view that is not
     * yet bound.
     */
    private boolean isViewCreated;
    /**
     * Never reset once set, so initData runs at most once per fragment instance.
     */
    private boolean isDataLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        // Marked after binding and initView, so a callback arriving during view creation cannot
        // trigger initData early.
        isViewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager this can arrive before the view exists or before onResume; lazyLoad then does
        // nothing, and onResume tries again later.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        // Example: a pager page not yet selected is resumed with the hint false, so nothing loads;
        // selecting it calls setUserVisibleHint(true), every check passes and initData runs. The
        // flag is set before initData so a callback fired inside initData cannot start a second
        // load.
        if (isViewCreated && !isDataLoaded && isResumed() && !isHidden() && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so code that checks mContext after detach sees null rather than the old context.
        mContext = null;
    }

    /**
     * 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件（视图已绑定）
     */
    protected abstract void initView(View view);

    /**
     * 首次显示时加载数据
     */
    public abstract void initData();

    /**
     * 重新请求数据
     */
    public abstract void requstData();

    public void showLoading() {
        // Each show* helper checks for null because baseStatusView is only set if the subclass
        // assigns it in initView.
        if (baseStatusView != null) {
            baseStatusView.showLoading();
        }
    }

    public void showContent() {
        if (baseStatusView != null) {
            baseStatusView.showContent();
        }
    }

    public void showNoNetWorkView() {
        if (baseStatusView != null) {
            baseStatusView.showNoNetwork();
        }
    }

    public void showEmptyView(String text, int imgRes) {
        if (baseStatusView != null) {
            baseStatusView.showEmpty(text, imgRes);
        }
    }
}
