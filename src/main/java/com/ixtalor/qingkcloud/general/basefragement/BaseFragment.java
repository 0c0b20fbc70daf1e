/*
 * Tells one registered listener each time the fragment becomes visible, by two lifecycle paths:
 * onResume while not hidden, and onHiddenChanged when it is shown. It also gives the host activity
 * a key hook that subclasses can override to consume key presses.
 */
package com.ixtalor.qingkcloud.general.basefragement;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Fragment 基类
 * Subclasses build their own view in onCreateView. It declares no initView()/initData(): some
 * subclasses keep theirs private. The visible listener fires whenever the fragment is shown
 * (onHiddenChanged(false)) or resumes while not hidden.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    private FragmentVisibleListener fragmentVisibleListener;

    /**
     * Fragment 显示时的回调
     */
    public interface FragmentVisibleListener {
        void onFragmentVisible();
    }

    public void setOnFragmentVisibleListener(FragmentVisibleListener listener) {
        // Only one listener is held, so a second call replaces the first and null turns
        // notification off.
        this.fragmentVisibleListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden stays silent until it is shown through
        // onHiddenChanged(false).
        if (!isHidden()) {
            notifyVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyVisible();
        }
    }

    private void notifyVisible() {
        if (fragmentVisibleListener != null) {
            fragmentVisibleListener.onFragmentVisible();
        }
    }

    /**
     * 宿主 Activity 转来的按键，返回 true 表示已处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default no key is handled, so false is returned unless a subclass overrides this.
        return false;
    }
}
