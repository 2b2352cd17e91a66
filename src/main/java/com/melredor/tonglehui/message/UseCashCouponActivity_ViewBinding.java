/*
 * Connects UseCashCouponActivity's three view fields to the views with matching ids under a source
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as the source, and each lookup throws when a required view is missing or has the wrong type.
 */
package com.melredor.tonglehui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class UseCashCouponActivity_ViewBinding implements Unbinder
{
  private UseCashCouponActivity target;

  @UiThread
  public UseCashCouponActivity_ViewBinding(UseCashCouponActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCashCouponActivity_ViewBinding(UseCashCouponActivity target, View source)
  {
    this.target = target;

    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    UseCashCouponActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_no_data = null;
    target.rv_data = null;
    target.srl_refresh = null;
  }
}
