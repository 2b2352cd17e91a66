/*
 * Binds DistanceActivity's empty-state text, paged recycler and refresh layout to the views with
 * ids tv_no_data, rv_data and srl_refresh. By default it searches the window's decor view. Each
 * lookup fails if the view is missing or has another type. unbind clears all three fields.
 */
package com.melredor.tonglehui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.SuperRecyclerView;

public class DistanceActivity_ViewBinding implements Unbinder {
  private DistanceActivity target;

  @UiThread
  public DistanceActivity_ViewBinding(DistanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistanceActivity_ViewBinding(DistanceActivity target, View source) {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", SuperRecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistanceActivity target = this.target;
    // A second unbind finds target already null and throws, so unbinding can happen only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.rvData = null;
    target.srlRefresh = null;
  }
}
