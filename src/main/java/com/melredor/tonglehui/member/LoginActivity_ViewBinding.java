/*
 * Connects a LoginActivity to its layout. The constructor looks up twelve views under a root view
 * and stores each in the activity's matching field. Nine of those views get debouncing click
 * listeners, and every one of them forwards to target.onViewClicked. Each clickable view is also
 * kept in a private field here, so unbind can later remove its listener. unbind clears the
 * activity's view fields and those listeners, and may run once per binding.
 */
package com.melredor.tonglehui.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It becomes null in unbind, and that null is how a second
   * unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so unbind can still reach
   * them to remove listeners after it has nulled those fields.
   */
  private View viewTvClose;

  private View viewBtnVerification;

  private View viewBtnLogin;

  private View viewTvAccountLogin;

  private View viewTvPwdLogin;

  private View viewIvQq;

  private View viewIvWechat;

  private View viewIvSina;

  private View viewTvRegister;

  /**
   * Searches the whole window with its decor view as the root, so the layout must already be set
   * with setContentView.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException naming the field when an id is absent under
   * source, and castView throws when the view has another type. A layout missing any of these ids
   * therefore fails here, not later through a null field.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    // DebouncingOnClickListener ignores clicks on any bound view until a re-enable step, posted
    // after the first click, has run on the main thread. Every listener passes the clicked view,
    // so onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // etPhone and etVerification have no listener, so they are found and typed in one call and are
    // not kept for unbind.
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
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onViewClicked'");
    target.tvAccountLogin = Utils.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
    viewTvAccountLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onViewClicked'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    viewTvPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewIvQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    viewIvWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewIvSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toolBar1 is likewise only stored on the activity.
    target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
  }

  /**
   * Reads and clears target before anything else, so a repeated call fails on the null check. The
   * activity's fields are nulled before listeners are removed; this works because the listeners
   * are reached through the private copies.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.etPhone = null;
    target.etVerification = null;
    target.btnVerification = null;
    target.btnLogin = null;
    target.tvAccountLogin = null;
    target.tvPwdLogin = null;
    target.ivQq = null;
    target.ivWechat = null;
    target.ivSina = null;
    target.tvRegister = null;
    target.toolBar1 = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so these
    // views no longer hold it.
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewBtnVerification.setOnClickListener(null);
    viewBtnVerification = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvAccountLogin.setOnClickListener(null);
    viewTvAccountLogin = null;
    viewTvPwdLogin.setOnClickListener(null);
    viewTvPwdLogin = null;
    viewIvQq.setOnClickListener(null);
    viewIvQq = null;
    viewIvWechat.setOnClickListener(null);
    viewIvWechat = null;
    viewIvSina.setOnClickListener(null);
    viewIvSina = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
