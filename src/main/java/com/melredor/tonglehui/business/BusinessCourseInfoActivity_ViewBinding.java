/*
 * Binds the course-info screen's views from its layout into the activity's fields and routes
 * submit-button clicks to onViewClicked. The constructor does every lookup at once, and unbind
 * reverses it by clearing the fields and the click listener.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessCourseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, whose null check uses this field to refuse a second call.
   */
  private BusinessCourseInfoActivity target;

  /**
   * Keeps the submit view so unbind can detach the listener set on it.
   */
  private View view2131820905;

  @UiThread
  public BusinessCourseInfoActivity_ViewBinding(BusinessCourseInfoActivity target) {
    // Looks up the bound ids across the whole window, through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCourseInfoActivity_ViewBinding(final BusinessCourseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    // Each required lookup throws when the source lacks the id, so a layout missing any of these
    // views fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view2131820905 = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCourseInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle1 = null;
    target.tvSubmit = null;
    target.toolBar1 = null;
    target.etComment = null;
    target.etTitle = null;
    target.tvNum = null;

    view2131820905.setOnClickListener(null);
    view2131820905 = null;
  }
}
