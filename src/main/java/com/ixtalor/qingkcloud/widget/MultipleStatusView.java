/*
 * A RelativeLayout that shows its own children as content or lays a loading or tips overlay over
 * them. The two overlays are inflated the first time they are needed and then reused. showLoading
 * hides the tips and showTips hides the loading view, so at most one overlay is visible.
 * viewStatus records the last state asked for. The tips view is shared by the empty, error and
 * no-network states, and its click reads viewStatus at tap time to decide whether to retry.
 */
package com.ixtalor.qingkcloud.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;

/**
 * 多状态布局：内容 / 加载中 / 空数据 / 出错 / 无网络。
 * The children given in the layout are the content. Every other state is an overlay laid over the
 * whole view (it covers and blocks the content); showContent() removes the overlays and leaves the
 * content children as they were. In the error and no-network states a tap calls the listener set
 * by setOnRetryClickListener.
 */
public class MultipleStatusView extends RelativeLayout {

    private static final int STATUS_CONTENT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_EMPTY = 2;
    private static final int STATUS_ERROR = 3;
    private static final int STATUS_NO_NETWORK = 4;

    private View loadingView;
    private View tipsView;
    private ImageView tipsImage;
    private TextView tipsText;
    private TextView tipsRetry;
    private OnClickListener onRetryClickListener;
    /**
     * Starts as content, which matches the freshly inflated view: no overlay exists yet.
     */
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重试点击监听（出错、无网络状态下点击触发），可为 null
     */
    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /** 显示内容 */
    public void showContent() {
        viewStatus = STATUS_CONTENT;
        // Overlays are only hidden, never removed, so later calls reuse them without inflating
        // again.
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }
    }

    /** 显示加载中 */
    public void showLoading() {
        viewStatus = STATUS_LOADING;
        if (loadingView == null) {
            loadingView = addOverlay(R.layout.layout_status_loading);
        }
        if (tipsView != null) {
            tipsView.setVisibility(GONE);
        }
        loadingView.setVisibility(VISIBLE);
        // bringToFront moves the overlay to the end of the child list, so it is drawn and
        // hit-tested above content added after it.
        loadingView.bringToFront();
    }

    /** 显示空数据 */
    public void showEmpty() {
        showEmpty(null, 0);
    }

    /**
     * 显示空数据
     *
     * @param text   提示文字，为空时用默认文字
     * @param imgRes 提示图片，0 时用默认图片
     */
    public void showEmpty(String text, int imgRes) {
        // Each default applies on its own: showEmpty(null, someRes) shows the default text with
        // the given image.
        showTips(STATUS_EMPTY, TextUtils.isEmpty(text) ? getContext().getString(R.string.msv_empty) : text,
                imgRes != 0 ? imgRes : R.mipmap.msv_empty, false);
    }

    /** 显示出错 */
    public void showError() {
        showTips(STATUS_ERROR, getContext().getString(R.string.msv_error), R.mipmap.msv_error, true);
    }

    /** 显示无网络 */
    public void showNoNetwork() {
        showTips(STATUS_NO_NETWORK, getContext().getString(R.string.msv_no_network), R.mipmap.msv_no_network, true);
    }

    private void showTips(int status, String text, int imgRes, boolean canRetry) {
        viewStatus = status;
        if (tipsView == null) {
            tipsView = addOverlay(R.layout.layout_status_tips);
            tipsImage = tipsView.findViewById(R.id.msv_tips_image);
            tipsText = tipsView.findViewById(R.id.msv_tips_text);
            tipsRetry = tipsView.findViewById(R.id.msv_tips_retry);
            // The listener is on the whole tips view, not just tipsRetry, so a tap anywhere on the
            // overlay counts, and the clickable overlay keeps taps from reaching the content.
            tipsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the status is read at tap time, the same view stops retrying after a
                    // switch from error to empty. With no listener set, the tap does nothing.
                    if ((viewStatus == STATUS_ERROR || viewStatus == STATUS_NO_NETWORK)
                            && onRetryClickListener != null) {
                        onRetryClickListener.onClick(v);
                    }
                }
            });
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        tipsImage.setImageResource(imgRes);
        tipsText.setText(text);
        tipsRetry.setVisibility(canRetry ? VISIBLE : GONE);
        tipsView.setVisibility(VISIBLE);
        tipsView.bringToFront();
    }

    private View addOverlay(int layoutId) {
        // Inflating against this layout with attachToRoot false lets the root's attributes
        // resolve. The view is then added at match-parent size so it covers the whole layout.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
        // 覆盖在有阴影高度的内容之上
        ViewCompat.setTranslationZ(view, 1000f);
        return view;
    }
}
