/*
 * Connects BusinessCourseActivity's ButterKnife fields and click handler to its views. The
 * constructor looks up ll_container and fl_add under the source view, failing if either is missing
 * or has the wrong type, and makes clicks on fl_add call onViewClick. unbind clears those fields
 * and the click listener, and it may run only once per binding.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessCourseActivity_ViewBinding implements Unbinder {
  private BusinessCourseActivity target;

  private View flAddView;

  @UiThread
  public BusinessCourseActivity_ViewBinding(BusinessCourseActivity target) {
    // The activity window's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCourseActivity_ViewBinding(final BusinessCourseActivity target, View source) {
    this.target = target;

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_add, "field 'flAdd' and method 'onViewClick'");
    target.flAdd = Utils.castView(view, R.id.fl_add, "field 'flAdd'", FrameLayout.class);
    // The view is kept so unbind can detach its listener after the field is cleared.
    flAddView = view;
    // The debouncing listener hands a click to doClick only when it is not a rapid repeat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCourseActivity target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.flAdd = null;

    flAddView.setOnClickListener(null);
    flAddView = null;
  }
}
