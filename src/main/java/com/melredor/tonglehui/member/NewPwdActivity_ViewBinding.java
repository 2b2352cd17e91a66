/*
 * Connects a NewPwdActivity to its layout. Five views are looked up under a root view and stored
 * in the activity's fields. tvClose, cbSee and btnConfirm also get debouncing listeners that
 * forward to onViewClicked. unbind clears the fields and removes the three listeners through the
 * private copies kept here.
 */
package com.melredor.tonglehui.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class NewPwdActivity_ViewBinding implements Unbinder {
  private NewPwdActivity target;

  private View viewTvClose;

  private View viewCbSee;

  private View viewBtnConfirm;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public NewPwdActivity_ViewBinding(NewPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong type throws IllegalStateException naming the field. For
   * example, cbSee must be a CheckBox.
   */
  @UiThread
  public NewPwdActivity_ViewBinding(final NewPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_see, "field 'cbSee' and method 'onViewClicked'");
    target.cbSee = Utils.castView(view, R.id.cb_see, "field 'cbSee'", CheckBox.class);
    viewCbSee = view;
    // A click on cbSee reaches onViewClicked as well as toggling the box, so the activity can read
    // isChecked there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Throws when called after an earlier unbind, because the first call clears target.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.toolBar1 = null;
    target.etPassword = null;
    target.cbSee = null;
    target.btnConfirm = null;

    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewCbSee.setOnClickListener(null);
    viewCbSee = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
