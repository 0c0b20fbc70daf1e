/*
 * Wraps the home-page bars in a ScrollView with a pull-down header. Touch positions are recorded
 * in dispatchTouchEvent. onInterceptTouchEvent takes over vertical pulls at the top, and
 * onTouchEvent resizes the header and starts a refresh on release. The caller ends a refresh with
 * onRefreshComplete, onRefreshNoNet or onRefreshNetError. The last two show a tip and hide the
 * header after a delay through hideHeaderRunnable. isRefreshing blocks new pulls until one of
 * these calls.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;

/**
 * 可下拉刷新的ScrollView，首页各栏放在 getTotalBarLayout() 中
 * 1.滚动到顶部后继续下拉，露出下拉头；下拉高度超过刷新高度后松手，进入刷新状态并回调 OnRefreshListener.onRefresh()
 * 2.刷新结束由调用方通知：onRefreshComplete() 收起下拉头；onRefreshNoNet()、onRefreshNetError() 在下拉头中提示一会儿后收起
 * 刷新中不再响应下拉
 */
public class PullToRefreshScrollView extends ScrollView {

    /**
     * 下拉刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int TIPS_SHOW_TIME = 1500;//提示显示的时长，毫秒
    private LinearLayout totalBarLayout;//放置各栏的容器
    private LinearLayout headerView;//下拉头
    private TextView headerText;//下拉头的提示文字
    private OnRefreshListener onRefreshListener;
    /**
     * Read from the home_pull_refresh_height dimension. It is also the height the header is held
     * at while refreshing or showing a tip.
     */
    private int refreshHeight;//触发刷新的下拉高度
    /**
     * Minimum downward move before the pull is taken from a child view.
     */
    private int touchSlop;
    /**
     * Recorded in dispatchTouchEvent so that both interception and touch handling see the down
     * position, even when a child consumes the down event.
     */
    private float downX;
    private float downY;
    private boolean isPulling = false;//正在下拉
    private boolean isRefreshing = false;//正在刷新

    /**
     * Posted after a tip to collapse the header. It is removed whenever a new pull or a completion
     * takes over the header.
     */
    private Runnable hideHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            setHeaderHeight(0);
        }
    };

    public PullToRefreshScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated directly into the ScrollView, which allows only one direct child, so the layout
        // needs a single root.
        LayoutInflater.from(context).inflate(R.layout.index_pull_to_refresh, this, true);
        headerView = findViewById(R.id.pull_refresh_header);
        headerText = findViewById(R.id.pull_refresh_text);
        totalBarLayout = findViewById(R.id.pull_refresh_total_bar_layout);
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.home_pull_refresh_height);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LinearLayout getTotalBarLayout() {
        return totalBarLayout;
    }

    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //在顶部竖直向下拉时拦截，交给onTouchEvent处理下拉（横向滑动留给轮播图、宫格等子View）
        float dy = ev.getY() - downY;
        // With a touch slop of 8px, a move of 20px down and 5px sideways is intercepted. A move of
        // 20px down and 30px sideways is left to the child.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && canPull() && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    // The header grows at half the finger's distance. With a 200px drag and a
                    // refresh height of 80px, the header is 100px and shows the release text.
                    int pullHeight = (int) ((ev.getY() - downY) / 2);//下拉阻尼
                    if (pullHeight > 0) {
                        isPulling = true;
                        removeCallbacks(hideHeaderRunnable);
                        setHeaderHeight(pullHeight);
                        headerText.setText(pullHeight >= refreshHeight ? R.string.home_release_to_refresh : R.string.home_pull_to_refresh);
                        // Consuming the move keeps the ScrollView from scrolling while the header
                        // is being pulled.
                        return true;
                    } else if (isPulling) {
                        isPulling = false;
                        setHeaderHeight(0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    // Decides from the header's current height. ACTION_CANCEL never starts a
                    // refresh.
                    if (ev.getAction() == MotionEvent.ACTION_UP && headerView.getLayoutParams().height >= refreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPull() {
        // A pull is allowed only at the very top and never while a refresh or tip is active.
        return !isRefreshing && getScrollY() == 0;
    }

    /**
     * 进入刷新状态并回调onRefresh
     */
    private void startRefresh() {
        isRefreshing = true;
        // The header is held open at the refresh height until the caller ends the refresh.
        setHeaderHeight(refreshHeight);
        headerText.setText(R.string.home_refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * 刷新完成，收起下拉头
     */
    public void onRefreshComplete() {
        isRefreshing = false;
        // Cancels any pending tip collapse so it cannot hide the header later.
        removeCallbacks(hideHeaderRunnable);
        setHeaderHeight(0);
    }

    /**
     * 没有网络，提示后收起下拉头
     */
    public void onRefreshNoNet() {
        showTips(R.string.home_refresh_no_net);
    }

    /**
     * 加载出错，提示后收起下拉头
     */
    public void onRefreshNetError() {
        showTips(R.string.home_refresh_net_error);
    }

    private void showTips(int tipsRes) {
        // Ending the refresh state here means the caller does not also need onRefreshComplete. The
        // header collapses after 1500 ms.
        isRefreshing = false;
        isPulling = false;
        headerText.setText(tipsRes);
        setHeaderHeight(refreshHeight);
        // Removing the earlier pending hide gives the new tip its full display time.
        removeCallbacks(hideHeaderRunnable);
        postDelayed(hideHeaderRunnable, TIPS_SHOW_TIME);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }
}
