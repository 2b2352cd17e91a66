/*
 * Connects a HomeAdapter.LoadMore holder to its footer views: the constructor looks up the loading
 * text and the load-more layout by id in the inflated view and stores them on the holder, and
 * unbind later sets both fields back to null.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class HomeAdapter$LoadMore_ViewBinding implements Unbinder {
  private HomeAdapter.LoadMore target;

  @UiThread
  public HomeAdapter$LoadMore_ViewBinding(HomeAdapter.LoadMore target, View source) {
    this.target = target;

    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.llLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_load_more, "field 'llLoadMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.LoadMore target = this.target;
    // The target is cleared on the first call, so any later call to unbind fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoading = null;
    target.llLoadMore = null;
  }
}
