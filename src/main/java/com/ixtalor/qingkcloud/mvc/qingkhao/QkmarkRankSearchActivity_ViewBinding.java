/*
 * Connects seven views of a QkmarkRankSearchActivity layout to the activity's fields and clears
 * them again. The constructor looks up each id in the source view, requiring the view to exist and
 * to have the field's type. unbind nulls the same fields and the target.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixtalor.qingkcloud.R;

public class QkmarkRankSearchActivity_ViewBinding<T extends QkmarkRankSearchActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public QkmarkRankSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with the quoted field name in the message when the id is absent from source or the
    // view has another type.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rlSearchFrame = Utils.findRequiredViewAsType(source, R.id.rl_search_frame, "field 'rlSearchFrame'", RelativeLayout.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.baseSmartRefresh = Utils.findRequiredViewAsType(source, R.id.base_smart_refresh, "field 'baseSmartRefresh'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_rcy, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Makes a repeated unbind throw rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlSearch = null;
    target.rlSearchFrame = null;
    target.tvSearchCancel = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.baseSmartRefresh = null;
    target.recyclerView = null;

    // Clearing the reference releases the activity and arms the check above.
    this.target = null;
  }
}
