/*
 * Connects the title presenter and the horizontal list of QKHRecommendView to its ButterKnife
 * fields by id in the constructor, and clears them in unbind.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.mvc.homepage.presenter.RecommendContentTitlePresenter;
import com.ixtalor.qingkcloud.widget.HorizontalRecycleview;

public class QKHRecommendView_ViewBinding<T extends QKHRecommendView> implements Unbinder {
  protected T target;

  @UiThread
  public QKHRecommendView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the inflated layout or has another type, so the
    // qkhao_recommend_view layout must keep both.
    target.titlePresenter = Utils.findRequiredViewAsType(source, R.id.title_presenter, "field 'titlePresenter'", RecommendContentTitlePresenter.class);
    target.concernRecycle = Utils.findRequiredViewAsType(source, R.id.concern_recycle, "field 'concernRecycle'", HorizontalRecycleview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a repeated call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlePresenter = null;
    target.concernRecycle = null;

    // Clearing target releases the view and marks the binding as finished.
    this.target = null;
  }
}
