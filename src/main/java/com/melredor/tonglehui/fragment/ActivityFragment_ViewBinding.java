/*
 * Binds ActivityFragment's views from the fragment's inflated root onto its fields and sends
 * clicks on the distance, activity and sales-count frames to its single onViewClicked method. The
 * constructor runs from ButterKnife.bind in onCreateView, and the fragment calls unbind in
 * onDestroyView. unbind nulls every bound field and detaches the three listeners, and it throws if
 * called twice.
 */
package com.melredor.tonglehui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.SuperRecyclerView;

public class ActivityFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; the null check there relies on it to reject a second call.
   */
  private ActivityFragment target;

  /**
   * These three frames are kept so unbind can remove their click listeners.
   */
  private View distanceView;

  private View activityView;

  private View salesCountView;

  @UiThread
  public ActivityFragment_ViewBinding(final ActivityFragment target, View source) {
    this.target = target;

    View view;
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", SuperRecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_distance, "field 'flDistance' and method 'onViewClicked'");
    target.flDistance = Utils.castView(view, R.id.fl_distance, "field 'flDistance'", FrameLayout.class);
    distanceView = view;
    // All three debounced listeners call the same onViewClicked, which tells the frames apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_activity, "field 'flActivity' and method 'onViewClicked'");
    target.flActivity = Utils.castView(view, R.id.fl_activity, "field 'flActivity'", FrameLayout.class);
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.tvSalesCount = Utils.findRequiredViewAsType(source, R.id.tv_sales_count, "field 'tvSalesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_sales_count, "field 'flSalesCount' and method 'onViewClicked'");
    target.flSalesCount = Utils.castView(view, R.id.fl_sales_count, "field 'flSalesCount'", FrameLayout.class);
    salesCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActivity = null;
    // srlRefresh is null from here on, which is why the fragment's load callbacks check it before
    // use.
    target.srlRefresh = null;
    target.tvDistance = null;
    target.flDistance = null;
    target.flActivity = null;
    target.tvActivity = null;
    target.tvSalesCount = null;
    target.flSalesCount = null;

    // Removing the listeners stops taps on a detached view from reaching the fragment.
    distanceView.setOnClickListener(null);
    distanceView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    salesCountView.setOnClickListener(null);
    salesCountView = null;
  }
}
