/*
 * Looks up MyBookInfoActivity's RecyclerView and SwipeRefreshLayout by id and assigns them to its
 * fields, searching the window's decor view when only the activity is given. unbind clears both
 * fields and can run once; a second call throws IllegalStateException.
 */
package com.melredor.tonglehui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MyBookInfoActivity_ViewBinding implements Unbinder {
  private MyBookInfoActivity target;

  @UiThread
  public MyBookInfoActivity_ViewBinding(MyBookInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBookInfoActivity_ViewBinding(MyBookInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBook = null;
    target.srlRefresh = null;
  }
}
