/*
 * Connects three views of a QkmarkRankActivity layout to the activity's fields by id and sets them
 * to null again on unbind. The constructor must run first. A second unbind throws because the
 * target is already gone.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixtalor.qingkcloud.R;

public class QkmarkRankActivity_ViewBinding<T extends QkmarkRankActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QkmarkRankActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view has another type.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.baseSmartRefresh = Utils.findRequiredViewAsType(source, R.id.base_smart_refresh, "field 'baseSmartRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_rcy, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSearch = null;
    target.baseSmartRefresh = null;
    target.recyclerView = null;

    // Clearing target arms the check at the top of unbind.
    this.target = null;
  }
}
