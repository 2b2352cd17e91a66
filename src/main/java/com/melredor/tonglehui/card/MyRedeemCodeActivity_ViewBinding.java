/*
 * Copies three views from the activity's layout into its tvNoData, rvData and srlRefresh fields
 * and clears them again on unbind. The one-argument constructor looks them up under the window's
 * decor view. unbind may run only once, and after it the activity's fields are null.
 */
package com.melredor.tonglehui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MyRedeemCodeActivity_ViewBinding implements Unbinder {
  private MyRedeemCodeActivity target;

  @UiThread
  public MyRedeemCodeActivity_ViewBinding(MyRedeemCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRedeemCodeActivity_ViewBinding(MyRedeemCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error message.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRedeemCodeActivity target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.rvData = null;
    target.srlRefresh = null;
  }
}
