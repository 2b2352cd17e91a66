/*
 * Fills BusinessInfoActivity's description text view from a source view by id and nulls it in
 * unbind. The one-argument constructor searches the activity's window decor view; the lookup fails
 * if the view is missing or is not a TextView.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessInfoActivity_ViewBinding implements Unbinder {
  private BusinessInfoActivity target;

  @UiThread
  public BusinessInfoActivity_ViewBinding(BusinessInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessInfoActivity_ViewBinding(BusinessInfoActivity target, View source) {
    this.target = target;

    // The string argument names the field in the failure message when the view cannot be found.
    target.tvBusinessIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_business_introduce, "field 'tvBusinessIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessInfoActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusinessIntroduce = null;
  }
}
