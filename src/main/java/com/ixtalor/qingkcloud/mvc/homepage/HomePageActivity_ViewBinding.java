/*
 * Binds the eleven title-bar views of HomePageActivity from a root view into the activity's
 * fields, and clears them again on unbind. The constructor does all lookups at once, so it must
 * run after the layout holding these ids exists. Each binding owns one target until unbind, which
 * resets every field and then drops the target. Because of that, unbind can succeed only once per
 * binding.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.general.commonview.RecyclableImageView;

/**
 * Binds the title-bar views of index_total.
 * Written by hand in the form butterknife-compiler gives; ButterKnife.bind finds it by name.
 */
public class HomePageActivity_ViewBinding<T extends HomePageActivity> implements Unbinder {
    /**
     * This stays non-null between construction and unbind. Unbind reads null here as the sign of a
     * repeated call.
     */
    protected T target;

    @UiThread
    public HomePageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Every view is required: a missing id or a view of another class throws here.
        target.tooBarTitle = Utils.findRequiredViewAsType(source, R.id.too_bar_title, "field 'tooBarTitle'", TextView.class);
        target.toolbarShare = Utils.findRequiredViewAsType(source, R.id.toolbar_share, "field 'toolbarShare'", ImageButton.class);
        target.toolbarSearch = Utils.findRequiredViewAsType(source, R.id.toolbar_search, "field 'toolbarSearch'", ImageButton.class);
        target.leftTitleTextView = Utils.findRequiredViewAsType(source, R.id.leftTitleTextView, "field 'leftTitleTextView'", TextView.class);
        target.headXiaoXi = Utils.findRequiredViewAsType(source, R.id.headXiaoXiTiXing, "field 'headXiaoXi'", ImageView.class);
        // topStatusView is fetched without a type check, so any View class is accepted for this
        // id.
        target.topStatusView = Utils.findRequiredView(source, R.id.topStatusView, "field 'topStatusView'");
        target.indexToolBar = Utils.findRequiredViewAsType(source, R.id.index_tool_bar, "field 'indexToolBar'", RelativeLayout.class);
        target.linearBar = Utils.findRequiredViewAsType(source, R.id.linear_bar, "field 'linearBar'", LinearLayout.class);
        target.toolbarUser = Utils.findRequiredViewAsType(source, R.id.toolbar_user, "field 'toolbarUser'", ImageButton.class);
        target.homeTopBack = Utils.findRequiredViewAsType(source, R.id.home_topBack, "field 'homeTopBack'", ImageView.class);
        target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", RecyclableImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly instead of writing into a released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field drops the activity's references to these views, so they are no
        // longer reachable through the activity after unbind.
        target.tooBarTitle = null;
        target.toolbarShare = null;
        target.toolbarSearch = null;
        target.leftTitleTextView = null;
        target.headXiaoXi = null;
        target.topStatusView = null;
        target.indexToolBar = null;
        target.linearBar = null;
        target.toolbarUser = null;
        target.homeTopBack = null;
        target.logoImage = null;

        this.target = null;
    }
}
