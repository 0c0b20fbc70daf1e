/*
 * Looks up each view the fragment needs in its inflated layout by resource id, stores it in the
 * fragment's fields, and clears those fields again on unbind. The constructor expects the fragment
 * and the root view it inflated. Utils.findRequiredView and findRequiredViewAsType throw when an
 * id is missing or the view has another type, and the quoted field name goes into that error.
 * unbind nulls every field and then the stored target, so the object works for one bind/unbind
 * cycle.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.CustomScrollViewPager;
import com.ixtalor.qingkcloud.widget.JudgeNestedScrollView;

public class QkhPageFragment_ViewBinding<T extends QkhPageFragment> implements Unbinder {
  /**
   * Kept only until unbind; null here means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public QkhPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_View, "field 'scrollView'", JudgeNestedScrollView.class);
    target.qkhRelative = Utils.findRequiredViewAsType(source, R.id.qkh_relative, "field 'qkhRelative'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.concernRecycle = Utils.findRequiredViewAsType(source, R.id.concern_recycle, "field 'concernRecycle'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // gapView is bound as a plain View, so no type check is made for it.
    target.gapView = Utils.findRequiredView(source, R.id.gap_view, "field 'gapView'");
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tablayout, "field 'topTabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomScrollViewPager.class);
    target.centerRl = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'centerRl'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topRl'", RelativeLayout.class);
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of silently nulling fields on a fragment that may
    // have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.scrollView = null;
    target.qkhRelative = null;
    target.title = null;
    target.concernRecycle = null;
    target.tabLayout = null;
    target.gapView = null;
    target.topTabLayout = null;
    target.viewPager = null;
    target.centerRl = null;
    target.topRl = null;
    target.topLine = null;

    // Cleared last, after the fields, so the guard above catches every later call.
    this.target = null;
  }
}
