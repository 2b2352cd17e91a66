/*
 * Wires a DistanceAdapter.LoadMore footer holder to its views. The constructor finds the loading
 * text and the load-more container inside the given row view and stores them in the holder's
 * fields. unbind later sets both fields back to null, and a second call throws because the target
 * has already been dropped.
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

public class DistanceAdapter$LoadMore_ViewBinding implements Unbinder {
  private DistanceAdapter.LoadMore target;

  @UiThread
  public DistanceAdapter$LoadMore_ViewBinding(DistanceAdapter.LoadMore target, View source) {
    this.target = target;

    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.llLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_load_more, "field 'llLoadMore'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    DistanceAdapter.LoadMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoading = null;
    target.llLoadMore = null;
  }
}
