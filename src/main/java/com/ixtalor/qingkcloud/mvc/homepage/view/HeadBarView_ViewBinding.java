/*
 * Connects HeadBarView's @BindView fields to the views of its inflated layout, as the class
 * ButterKnife.bind looks up for that view. The constructor finds each id under source, casts it to
 * the field's type and writes it straight into the target's fields, which therefore cannot be
 * private; unbind sets the same fields and its own reference back to null.
 */
package com.ixtalor.qingkcloud.mvc.homepage.view;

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

public class HeadBarView_ViewBinding<T extends HeadBarView> implements Unbinder {
  protected T target;

  @UiThread
  public HeadBarView_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredView throws if the id is absent, and the AsType calls also throw on a
    // wrong view type; the quoted text names the field in that error.
    target.topStatusView = Utils.findRequiredView(source, R.id.topStatusView, "field 'topStatusView'");
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.riv_logoImage, "field 'logoImage'", RecyclableImageView.class);
    target.homeTopBack = Utils.findRequiredViewAsType(source, R.id.iv_topBack, "field 'homeTopBack'", ImageView.class);
    target.leftTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_leftTitleTextView, "field 'leftTitleTextView'", TextView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_title, "field 'tvBarTitle'", TextView.class);
    target.toolbarSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'toolbarSearch'", ImageButton.class);
    target.toolbarShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'toolbarShare'", ImageButton.class);
    target.toolbarUser = Utils.findRequiredViewAsType(source, R.id.ib_user, "field 'toolbarUser'", ImageButton.class);
    target.headXiaoXi = Utils.findRequiredViewAsType(source, R.id.iv_headXiaoXiTiXing, "field 'headXiaoXi'", ImageView.class);
    target.toolBarRightPart = Utils.findRequiredViewAsType(source, R.id.rl_rightPart, "field 'toolBarRightPart'", RelativeLayout.class);
    target.indexToolBar = Utils.findRequiredViewAsType(source, R.id.rl_index_tool_bar, "field 'indexToolBar'", RelativeLayout.class);
    target.linearBar = Utils.findRequiredViewAsType(source, R.id.lly_linear_bar, "field 'linearBar'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topStatusView = null;
    target.logoImage = null;
    target.homeTopBack = null;
    target.leftTitleTextView = null;
    target.tvBarTitle = null;
    target.toolbarSearch = null;
    target.toolbarShare = null;
    target.toolbarUser = null;
    target.headXiaoXi = null;
    target.toolBarRightPart = null;
    target.indexToolBar = null;
    target.linearBar = null;

    // Clearing target last is what lets the null check above catch a repeated call.
    this.target = null;
  }
}
