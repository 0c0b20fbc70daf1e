/*
 * Butter Knife view binder for the detail screen. The constructor looks up fourteen views in the
 * given root by ID and writes them, cast to their declared types, into the matching fields of the
 * target activity. unbind later nulls those same fields and drops the target, so the activity no
 * longer holds its views. The constructor must run once before unbind, and unbind may run only
 * once. Any field added here needs both an assignment in the constructor and a matching null in
 * unbind.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.CustomScrollViewPager;
import com.ixtalor.qingkcloud.widget.JudgeNestedScrollView;

/**
 * notes:轻刻号详情ui
 */
public class QkhDetailsActivity_ViewBinding<T extends QkhDetailsActivity> implements Unbinder {
    /**
     * Holds the bound activity from construction until unbind; null afterwards, which unbind
     * treats as the already-cleared marker.
     */
    protected T target;

    /**
     * Each lookup uses findRequiredViewAsType, which throws if the ID is absent from source or the
     * view is not of the requested class. A missing view therefore fails here, at bind time,
     * rather than later as a null field. The quoted string only names the field in that error
     * message.
     */
    @UiThread
    public QkhDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_View, "field 'scrollView'", JudgeNestedScrollView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
        target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", TextView.class);
        target.introductionTv = Utils.findRequiredViewAsType(source, R.id.introductioin_tv, "field 'introductionTv'", TextView.class);
        target.concernTv = Utils.findRequiredViewAsType(source, R.id.concern_tv, "field 'concernTv'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tablayout, "field 'topTabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomScrollViewPager.class);
        target.centerRl = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'centerRl'", RelativeLayout.class);
        target.topRl = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topRl'", RelativeLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    }

    /**
     * Clears every field the constructor set, in the same order, so no view reference outlives the
     * binding.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.scrollView = null;
        target.imageView = null;
        target.nameTv = null;
        target.numTv = null;
        target.fansTv = null;
        target.introductionTv = null;
        target.concernTv = null;
        target.tabLayout = null;
        target.topTabLayout = null;
        target.viewPager = null;
        target.centerRl = null;
        target.topRl = null;
        target.emptyView = null;

        // Cleared last so that the null check above catches any later call.
        this.target = null;
    }
}
