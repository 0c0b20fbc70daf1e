/*
 * Stores the news detail container and its BaseWebView from the source view into the target
 * activity's fields. unbind nulls both and then the target, so a second unbind throws.
 */
package com.ixtalor.qingkcloud.mvc.newsblog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;

/**
 * Binds the container and the web view of activity_news_blog_detail.
 * Written by hand in the form butterknife-compiler gives; ButterKnife.bind finds it by name.
 */
public class NewsBlogDetailActivity_ViewBinding<T extends NewsBlogDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewsBlogDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another class throws here.
        target.newsblogDetailLayout = Utils.findRequiredViewAsType(source, R.id.newsblog_detailLayout, "field 'newsblogDetailLayout'", RelativeLayout.class);
        // The view is checked to be a BaseWebView, so the layout must declare that class for
        // newsblog_content, not a plain WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.newsblog_content, "field 'webView'", BaseWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's webView field is null, so anything that touches it later must
        // check first.
        target.newsblogDetailLayout = null;
        target.webView = null;

        this.target = null;
    }
}
