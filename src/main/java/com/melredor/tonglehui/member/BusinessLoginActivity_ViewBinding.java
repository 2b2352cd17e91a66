/*
 * Connects BusinessLoginActivity to its layout. The constructor looks up each view in source,
 * which defaults to the decor view, and stores it in the matching activity field. It gives
 * tv_close and btn_login debounced listeners that forward to onViewClicked. unbind clears those
 * fields and listeners, and the target field doubles as the flag showing whether unbind already
 * ran.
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

public class BusinessLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null.
   */
  private BusinessLoginActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View tvCloseView;
  private View btnLoginView;

  @UiThread
  public BusinessLoginActivity_ViewBinding(BusinessLoginActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessLoginActivity_ViewBinding(final BusinessLoginActivity target, View source) {
    this.target = target;

    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    // Debounced listener, so rapid repeated taps do not start overlapping logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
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
    BusinessLoginActivity target = this.target;
    // A second unbind throws instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle1 = null;
    target.tvClose = null;
    target.toolBar1 = null;
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;

    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
