/*
 * Connects BusinessOrderActivity's seven view fields to the views under a source view and routes
 * clicks on the time label to onViewClicked. The one-argument constructor uses the window's decor
 * view as the source. unbind clears the fields and removes the click listener; timeView is kept
 * only so that listener can be detached.
 */
package com.melredor.tonglehui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessOrderActivity_ViewBinding implements Unbinder
{
  private BusinessOrderActivity target;

  private View timeView;

  @UiThread
  public BusinessOrderActivity_ViewBinding(BusinessOrderActivity target)
  {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessOrderActivity_ViewBinding(final BusinessOrderActivity target, View source)
  {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    // The time view is fetched once and serves both as the field and as the click source, hence
    // the untyped lookup followed by castView.
    View view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    timeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap opens the
    // date picker only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.tvSettlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tvSettlement'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    BusinessOrderActivity target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.rvData = null;
    target.srlRefresh = null;
    target.tvTime = null;
    target.tvCharge = null;
    target.tvSettlement = null;
    target.tvIncome = null;

    // The anonymous listener holds the final target, so removing it drops that reference to the
    // activity.
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
