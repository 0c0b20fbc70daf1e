/*
 * Butter Knife view binding for QkhHomeFragment. The constructor looks up each annotated view by
 * id in the source view and assigns it to the fragment's field, and unbind clears those fields
 * again.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;

public class QkhHomeFragment_ViewBinding<T extends QkhHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public QkhHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent, or, for typed lookups,
    // if the view has a different type.
    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'shareImg'", ImageView.class);
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchImg'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.statusView = null;
    target.backButton = null;
    target.shareImg = null;
    target.searchImg = null;
    target.tabLayout = null;
    target.titleLayout = null;

    this.target = null;
  }
}
