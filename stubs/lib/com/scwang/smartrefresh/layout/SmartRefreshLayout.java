/*
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls here come only from this layout's own touch handling, and auto load-more only from
 * scroll-change callbacks; the library's layout also implements NestedScrollingParent and takes
 * part in nested scrolling, which this stub does not.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;   // the finger drags the header out
    private static final int STATE_PULL_UP = 2;     // the finger drags the footer out
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_FINISHING = 5;   // sliding back to rest

    private static final float DRAG_RATE = 0.5f;
    /**
     * One 60dp fallback serves both ends here, while the library's default header height is 100dp
     * and its footer height 60dp.
     */
    private static final int DEFAULT_EDGE_HEIGHT_DP = 60;
    /**
     * Fixed here; the library's rebound duration can be set and defaults to 300 ms.
     */
    private static final int ANIMATION_MS = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private int[] mPrimaryColors;

    private int mState = STATE_IDLE;
    private int mSpinner;           // > 0: header showing, < 0: footer showing
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final int mDefaultEdgeHeight;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mHorizontalGesture;

    private final Runnable mToIdle = new Runnable() {
        @Override
        public void run() {
            mState = STATE_IDLE;
        }
    };

    /** Auto load-more: the content was scrolled to its end. */
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (mEnableAutoLoadMore && mState == STATE_IDLE && canLoadMore() && content != null && content.isShown()
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultEdgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_EDGE_HEIGHT_DP, getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- defaults

    /** Header used by every layout that has none set on it. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** Footer used by every layout that has none set on it. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---------------------------------------------------------------- setup

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Returns nothing, as the other setters here do; in the library these return the layout so
        // that calls can be chained, and chained calls won't compile against this stub.
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Replaces the header (also the default one). */
    public void setRefreshHeader(RefreshHeader header) {
        setHeader(header);
    }

    /** Enables or disables load-more (pull up and auto). */
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** Enables or disables pull-to-refresh. */
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    /** Enables or disables auto load-more (starting a load when the content is scrolled to its end). */
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    @Override
    public void setPrimaryColorsId(@ColorRes int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        mPrimaryColors = colors;
        if (mHeader != null) {
            applyPrimaryColor(mHeader.getView());
        }
        if (mFooter != null) {
            applyPrimaryColor(mFooter.getView());
        }
    }

    // ---------------------------------------------------------------- start and finish

    /** Ends a running refresh. */
    @Override
    public void finishRefresh() {
        // Only the header's own delay applies before sliding back; the library's no-argument
        // finishRefresh also waits until the refresh has been showing for at least 300 ms.
        if (mState != STATE_REFRESHING) {
            return;
        }
        mState = STATE_FINISHING;
        int delay = mHeader != null ? mHeader.onRefreshFinish(true) : 0;
        animateSpinner(0, delay, mToIdle);
    }

    /** Ends a running load-more. */
    @Override
    public void finishLoadMore() {
        // Same as finishRefresh: the library also keeps a minimum showing time of 300 ms here, and
        // this stub keeps only the footer's delay.
        if (mState == STATE_LOADING) {
            finishLoad();
        }
    }

    /** Ends a load-more and stops further ones until the next refresh. */
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mFooter != null) {
            mFooter.setNoMoreData(true);
        }
        if (mState == STATE_LOADING) {
            finishLoad();
        }
    }

    private void finishLoad() {
        mState = STATE_FINISHING;
        int delay = mFooter != null ? mFooter.onLoadFinish(true) : 0;
        animateSpinner(0, delay, mToIdle);
    }

    private boolean canRefresh() {
        return mEnableRefresh && mOnRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mOnLoadMoreListener != null;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        if (mNoMoreData) {
            mNoMoreData = false;
            if (mFooter != null) {
                mFooter.setNoMoreData(false);
            }
        }
        if (mHeader != null) {
            mHeader.onRefreshStart();
        }
        animateSpinner(headerHeight(), 0, null);
        // A listener may finish at once (finishRefresh()); the layout then slides back.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        if (mFooter != null) {
            mFooter.onLoadStart();
        }
        animateSpinner(-footerHeight(), 0, null);
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(this);
        }
    }

    // ---------------------------------------------------------------- children

    private void setHeader(RefreshHeader header) {
        if (mHeader != null && mHeader.getView().getParent() == this) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() != this) {
                addView(view, 0, edgeParams(view));
            }
            applyPrimaryColor(view);
        }
    }

    private void setFooter(RefreshFooter footer) {
        if (mFooter != null && mFooter.getView().getParent() == this) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            View view = footer.getView();
            if (view.getParent() != this) {
                addView(view, edgeParams(view));
            }
            applyPrimaryColor(view);
        }
    }

    private LayoutParams edgeParams(View view) {
        LayoutParams params = view.getLayoutParams();
        return params != null ? params : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void applyPrimaryColor(View view) {
        if (mPrimaryColors != null && mPrimaryColors.length > 0 && view.getBackground() == null) {
            view.setBackgroundColor(mPrimaryColors[0]);
        }
    }

    private boolean isEdge(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    /** The first child that is neither header nor footer. */
    private View content() {
        if (mContent != null && mContent.getParent() == this && !isEdge(mContent)) {
            return mContent;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdge(child)) {
                mContent = child;
                break;
            }
        }
        return mContent;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer may also be given in XML.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null && sHeaderCreator != null) {
            setHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mFooter == null && sFooterCreator != null) {
            setFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) {
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isEdge(child) || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        if (mHeader != null) {
            measureEdge(mHeader.getView(), innerWidth);
        }
        if (mFooter != null) {
            measureEdge(mFooter.getView(), innerWidth);
        }
    }

    /** Header/footer height: its layout height, else its wrapped height, else 60dp. */
    private void measureEdge(View view, int width) {
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        if (view.getMeasuredHeight() <= 0) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(mDefaultEdgeHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int innerLeft = getPaddingLeft();
        int innerTop = getPaddingTop();
        int innerBottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(innerLeft, innerTop - h, innerLeft + w, innerTop);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(innerLeft, innerBottom, innerLeft + w, innerBottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int l = innerLeft + lp.leftMargin;
                int t = innerTop + lp.topMargin;
                child.layout(l, t, l + w, t + h);
            }
        }
    }

    private int headerHeight() {
        int height = mHeader != null ? mHeader.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : mDefaultEdgeHeight;
    }

    private int footerHeight() {
        int height = mFooter != null ? mFooter.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : mDefaultEdgeHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- moving

    /** Moves header, content and footer together by spinner pixels and tells header/footer. */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mHeader != null && spinner >= 0) {
            int height = headerHeight();
            mHeader.onPulling(spinner / (float) height, spinner, height);
        }
        if (mFooter != null && spinner <= 0) {
            int height = footerHeight();
            mFooter.onPulling(-spinner / (float) height, -spinner, height);
        }
    }

    private void animateSpinner(int target, long delay, final Runnable end) {
        if (mAnimator != null) {
            ValueAnimator old = mAnimator;
            mAnimator = null;
            old.cancel();
        }
        if (target == mSpinner && delay <= 0) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.setStartDelay(Math.max(0, delay));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHorizontalGesture = false;
                super.dispatchTouchEvent(ev);
                // Stay the touch target, so a pull also works over content that takes no touches.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    drag(ev.getY());
                    return true;
                }
                if (mState == STATE_IDLE && startDrag(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Takes the gesture over when it pulls down at the top or up at the end. */
    private boolean startDrag(MotionEvent ev) {
        if (mHorizontalGesture) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mHorizontalGesture = true;   // a sideways swipe (e.g. a ViewPager) keeps the gesture
            return false;
        }
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        View content = content();
        if (content == null) {
            return false;
        }
        float x = ev.getX() - content.getLeft() - content.getTranslationX();
        float y = ev.getY() - content.getTop() - content.getTranslationY();
        if (dy > 0 && canRefresh() && !canScroll(content, -1, x, y)) {
            mState = STATE_PULL_DOWN;
        } else if (dy < 0 && canLoadMore() && !canScroll(content, 1, x, y)) {
            mState = STATE_PULL_UP;
        } else {
            return false;
        }
        if (mAnimator != null) {
            ValueAnimator old = mAnimator;
            mAnimator = null;
            old.cancel();
        }
        mDragStartY = ev.getY();
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void drag(float y) {
        int spinner = (int) ((y - mDragStartY) * DRAG_RATE);
        // The pull here is linear and has no upper bound, at half the finger's travel; the library
        // damps the pull and caps it at a multiple of the header or footer height (2.5 by
        // default).
        moveSpinner(mState == STATE_PULL_DOWN ? Math.max(0, spinner) : Math.min(0, spinner));
    }

    private void release() {
        if (mState == STATE_PULL_DOWN && mSpinner >= headerHeight()) {
            startRefresh();
        } else if (mState == STATE_PULL_UP && -mSpinner >= footerHeight()) {
            startLoadMore();
        } else {
            mState = STATE_FINISHING;
            animateSpinner(0, 0, mToIdle);
        }
    }

    /**
     * Whether view, or a view under the point (x, y in view's coordinates), can still scroll in
     * direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
