/*
 * Connects MyOrderActivity's view fields and its click handler to the inflated layout. The
 * constructor looks up each view by id in the given root, or in the activity's decor view, casts
 * it to the field's type and fails if it is absent. The four clickable views all forward to
 * onViewClicked through a debouncing listener, and they are kept so that unbind can detach them.
 * unbind clears every field and listener once; a second call throws.
 */
package com.melredor.tonglehui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private MyOrderActivity target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  private View sortStatusView;
  private View sortView;
  private View statusFilterView;
  private View timeFilterView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity activity) {
    // Uses the whole window's decor view as the search root.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into the message.
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.mFilterContentView, "field 'srlRefresh'", SwipeRefreshLayout.class);
    View view;
    // For clickable views the plain view is looked up once, then cast for the field and reused for
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_sort_status, "field 'llSortStatus' and method 'onViewClicked'");
    target.llSortStatus = Utils.castView(view, R.id.ll_sort_status, "field 'llSortStatus'", LinearLayout.class);
    sortStatusView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one is handled, so
    // one tap toggles a panel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    // ll_sort_time is bound but gets no listener; the time panel is toggled through ll_sort.
    target.llSortTime = Utils.findRequiredViewAsType(source, R.id.ll_sort_time, "field 'llSortTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlOrderStatus = Utils.findRequiredViewAsType(source, R.id.rl_order_status, "field 'rlOrderStatus'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_order_status, "field 'flOrderStatus' and method 'onViewClicked'");
    target.flOrderStatus = Utils.castView(view, R.id.fl_order_status, "field 'flOrderStatus'", FrameLayout.class);
    statusFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlOrderTime = Utils.findRequiredViewAsType(source, R.id.rl_order_time, "field 'rlOrderTime'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_order_time, "field 'flOrderTime' and method 'onViewClicked'");
    target.flOrderTime = Utils.castView(view, R.id.fl_order_time, "field 'flOrderTime'", FrameLayout.class);
    timeFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.activityMyOrder = Utils.findRequiredViewAsType(source, R.id.activity_my_order, "field 'activityMyOrder'", RelativeLayout.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.ivOrderStatus = Utils.findRequiredViewAsType(source, R.id.iv_order_status, "field 'ivOrderStatus'", ImageView.class);
    target.ivOrderTime = Utils.findRequiredViewAsType(source, R.id.iv_order_time, "field 'ivOrderTime'", ImageView.class);
    target.tvNoOrder = Utils.findRequiredViewAsType(source, R.id.tv_no_order, "field 'tvNoOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOrder = null;
    target.srlRefresh = null;
    target.llSortStatus = null;
    target.tvOrderTime = null;
    target.llSortTime = null;
    target.llSort = null;
    target.rlOrderStatus = null;
    target.flOrderStatus = null;
    target.rlOrderTime = null;
    target.flOrderTime = null;
    target.activityMyOrder = null;
    target.tvOrderStatus = null;
    target.ivOrderStatus = null;
    target.ivOrderTime = null;
    target.tvNoOrder = null;

    // Removing the listeners drops their references to the activity.
    sortStatusView.setOnClickListener(null);
    sortStatusView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    statusFilterView.setOnClickListener(null);
    statusFilterView = null;
    timeFilterView.setOnClickListener(null);
    timeFilterView = null;
  }
}
