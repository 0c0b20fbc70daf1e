/*
 * Connects the views of a QkmarkContentSearchActivity layout to twelve fields of that activity,
 * and later sets those fields back to null. The constructor looks up each id in the source view,
 * requires the view to exist, casts it to the field's type and stores it on the target. unbind
 * clears the same twelve fields and then drops the target reference. It must come after
 * construction and may run only once, because a second call finds no target and throws.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.mvc.qingkhao.widget.CustomScrollViewPager;
import com.ixtalor.qingkcloud.widget.JudgeNestedScrollView;

// 内容搜索
public class QkmarkContentSearchActivity_ViewBinding<T extends QkmarkContentSearchActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind. A null value is how unbind detects an
   * earlier call.
   */
  protected T target;

  @UiThread
  public QkmarkContentSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if the id is missing from source or the view has a
    // different type. The quoted field name is only used in that error message.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rlSearchFrame = Utils.findRequiredViewAsType(source, R.id.rl_search_frame, "field 'rlSearchFrame'", RelativeLayout.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_View, "field 'scrollView'", JudgeNestedScrollView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tablayout, "field 'topTabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomScrollViewPager.class);
    target.centerRl = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'centerRl'", RelativeLayout.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'topRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with target already null, so repeated calls fail instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlSearch = null;
    target.rlSearchFrame = null;
    target.tvSearchCancel = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.tabLayout = null;
    target.topTabLayout = null;
    target.viewPager = null;
    target.centerRl = null;
    target.topRl = null;

    // Dropping the reference lets the activity be collected and arms the check above.
    this.target = null;
  }
}
