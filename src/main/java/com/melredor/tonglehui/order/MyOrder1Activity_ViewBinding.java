/*
 * Assigns MyOrder1Activity's tabLayout and vpOrder fields from views found by id, and unbind
 * clears them. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.melredor.tonglehui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MyOrder1Activity_ViewBinding implements Unbinder {
  private MyOrder1Activity target;

  @UiThread
  public MyOrder1Activity_ViewBinding(MyOrder1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrder1Activity_ViewBinding(MyOrder1Activity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'vpOrder'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrder1Activity target = this.target;
    // Unbinding works once; target is nulled afterward, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpOrder = null;
  }
}
