/*
 * Looks up FindPwdActivity's title, close button, toolbar, phone and code inputs and two buttons
 * under a root view, casts each to its widget type and stores it in the activity's fields. The
 * close view and both buttons also get a debouncing click listener that forwards to the activity's
 * onViewClicked(View), which must branch on the view's id. unbind reverses this: it nulls the
 * activity's fields, detaches the three listeners and drops its own references, and it may run
 * only once per binding.
 */
package com.melredor.tonglehui.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View viewTvClose;

  private View viewBtnVerification;

  private View viewBtnVerifyPhone;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    // The raw view is kept so unbind can still remove its listener after the activity's fields
    // have been nulled.
    viewTvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification, "field 'btnVerification' and method 'onViewClicked'");
    target.btnVerification = Utils.castView(view, R.id.btn_verification, "field 'btnVerification'", Button.class);
    viewBtnVerification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_phone, "field 'btnVerifyPhone' and method 'onViewClicked'");
    target.btnVerifyPhone = Utils.castView(view, R.id.btn_verify_phone, "field 'btnVerifyPhone'", Button.class);
    viewBtnVerifyPhone = view;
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
    FindPwdActivity target = this.target;
    // target doubles as the bound flag: it is nulled right after this check, so a second unbind
    // throws here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle1 = null;
    target.tvClose = null;
    target.toolBar1 = null;
    target.etPhone = null;
    target.etVerification = null;
    target.btnVerification = null;
    target.btnVerifyPhone = null;

    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewBtnVerification.setOnClickListener(null);
    viewBtnVerification = null;
    viewBtnVerifyPhone.setOnClickListener(null);
    viewBtnVerifyPhone = null;
  }
}
