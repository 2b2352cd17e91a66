/*
 * Fills BrandBusinessActivity's list and refresh-layout fields by looking up their ids in a source
 * view, and nulls them again in unbind. The one-argument constructor searches the activity's
 * window decor view. Each lookup fails if the view is missing or of another type, and unbind works
 * only once.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BrandBusinessActivity_ViewBinding implements Unbinder {
  private BrandBusinessActivity target;

  @UiThread
  public BrandBusinessActivity_ViewBinding(BrandBusinessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandBusinessActivity_ViewBinding(BrandBusinessActivity target, View source) {
    this.target = target;

    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandBusinessActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrand = null;
    target.srlRefresh = null;
  }
}
