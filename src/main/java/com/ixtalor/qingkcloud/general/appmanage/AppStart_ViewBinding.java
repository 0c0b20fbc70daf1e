/*
 * Fills an AppStart's three view fields from an inflated source view and clears them again on
 * unbind. Every lookup happens in the constructor, so the layout must already be inflated, and
 * each binding may be unbound only once.
 */
package com.ixtalor.qingkcloud.general.appmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.RecyclableImageView;

/**
 * Binds the splash picture, the countdown text and the skip button of app_start.
 * Written by hand in the form butterknife-compiler gives; ButterKnife.bind finds it by name.
 */
public class AppStart_ViewBinding<T extends AppStart> implements Unbinder {
    protected T target;

    @UiThread
    public AppStart_ViewBinding(T target, View source) {
        // The target is kept so that unbind can later null the same fields.
        this.target = target;

        // Every view is required: a missing id or a view of another class throws here.
        target.splashImgView = Utils.findRequiredViewAsType(source, R.id.splash_imgView, "field 'splashImgView'", RecyclableImageView.class);
        target.splishTime = Utils.findRequiredViewAsType(source, R.id.splish_time, "field 'splishTime'", TextView.class);
        target.splashExitButton = Utils.findRequiredViewAsType(source, R.id.splashExitButton, "field 'splashExitButton'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from holding on to its views after unbind.
        target.splashImgView = null;
        target.splishTime = null;
        target.splashExitButton = null;

        // Clearing the target is what makes any later unbind call throw.
        this.target = null;
    }
}
