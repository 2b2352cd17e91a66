/*
 * Fills the two view fields of an ActivityAdapter.LoadMore holder from its item view and clears
 * them again in unbind; ButterKnife.bind in the holder's constructor creates this binding.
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

public class ActivityAdapter$LoadMore_ViewBinding implements Unbinder {
  private ActivityAdapter.LoadMore target;

  @UiThread
  public ActivityAdapter$LoadMore_ViewBinding(ActivityAdapter.LoadMore target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is missing from the view
    // tree or the view has another class.
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.llLoadMore = Utils.findRequiredViewAsType(source, R.id.ll_load_more, "field 'llLoadMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdapter.LoadMore target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoading = null;
    target.llLoadMore = null;
  }
}
