/*
 * Full-size error view built in code around an inflated layout; it listens to its own clicks, and
 * a tap detaches it from its parent before asking the listener to reload. setAPPStop switches it
 * to a final state in which both the clickable flag and the isAppStop guard block any reload.
 */
package com.ixtalor.qingkcloud.general.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalor.qingkcloud.R;

/**
 * 网络错误页：图片 + 提示文字，点击后移除自己并回调 RefreshListener.refresh() 重新加载。
 * The listener may be null (nothing happens on a tap). setAPPStop() turns it into the
 * "app stopped" page, which has no retry.
 */
public class NetErrorLayout extends LinearLayout implements View.OnClickListener {

    private RefreshListener refreshListener;
    private ImageView errorImg;
    private TextView errorTips;
    private TextView retryTips;
    /**
     * Never reset once true; to allow retrying again the view has to be replaced.
     */
    private boolean isAppStop = false;

    public NetErrorLayout(Context context, RefreshListener refreshListener) {
        super(context);
        this.refreshListener = refreshListener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions so the view covers the whole container it is added to.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_net_error, this, true);
        errorImg = findViewById(R.id.net_error_img);
        errorTips = findViewById(R.id.net_error_tips);
        retryTips = findViewById(R.id.net_error_retry);
        // The whole view is the tap target, not only the retry text.
        setOnClickListener(this);
    }

    /**
     * 应用已停止服务：显示停止提示，不再响应点击
     */
    public void setAPPStop() {
        isAppStop = true;
        errorTips.setText(R.string.net_error_app_stop);
        retryTips.setVisibility(View.GONE);
        setClickable(false);
    }

    /**
     * 设置提示文字
     */
    public void setErrorTips(String tips) {
        errorTips.setText(tips);
    }

    /**
     * 隐藏提示图片
     */
    public void hiddLoadImg() {
        errorImg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // isAppStop is checked as well as the clickable flag, because a later setOnClickListener
        // call would make the view clickable again.
        if (isAppStop || refreshListener == null) {
            return;
        }
        // 先移除自己，重试再失败时调用方会重新添加一个
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        refreshListener.refresh();
    }
}
