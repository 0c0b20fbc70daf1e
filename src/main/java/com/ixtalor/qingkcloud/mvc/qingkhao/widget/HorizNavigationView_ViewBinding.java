/*
 * Connects the three views of HorizNavigationView to its ButterKnife fields by id in the
 * constructor, and clears them again in unbind.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;

public class HorizNavigationView_ViewBinding<T extends HorizNavigationView> implements Unbinder {
  protected T target;

  @UiThread
  public HorizNavigationView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the source or has another type, so a
    // layout change must keep these ids and classes.
    target.rcyvView = Utils.findRequiredViewAsType(source, R.id.rcyv_view, "field 'rcyvView'", RecyclerView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcyvView = null;
    target.ivMore = null;
    target.rlRoot = null;

    // Dropping target lets the view be collected and marks the binding as used up.
    this.target = null;
  }
}
