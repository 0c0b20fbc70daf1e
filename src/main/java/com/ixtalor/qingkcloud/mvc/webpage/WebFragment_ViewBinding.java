/*
 * Binds WebFragment's webView field to the BaseWebView with id commonWeb_content found in the
 * given source view, and clears the field again on unbind. The constructor is marked for the UI
 * thread, and each binding can be unbound only once.
 */
package com.ixtalor.qingkcloud.mvc.webpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.BaseWebView;

/**
 * Binds the web view of web_page.
 * Written by hand in the form butterknife-compiler gives; ButterKnife.bind finds it by name.
 */
public class WebFragment_ViewBinding<T extends WebFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WebFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another class throws here.
        target.webView = Utils.findRequiredViewAsType(source, R.id.commonWeb_content, "field 'webView'", BaseWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;

        this.target = null;
    }
}
