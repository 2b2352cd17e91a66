/*
 * Connects LoginNewActivity to its layout. The constructor looks up seventeen fields in source and
 * assigns them to the activity, and it attaches debounced listeners to nine views that all forward
 * to the same onViewClicked. unbind undoes both steps in the same groups. The activity must tell
 * the nine views apart by id, and a second unbind throws because target is cleared on the first.
 */
package com.melredor.tonglehui.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class LoginNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null.
   */
  private LoginNewActivity target;

  /**
   * The nine clickable views are held only so unbind can detach their listeners. loginView has no
   * matching activity field.
   */
  private View tvGetTokenView;
  private View tvAccountLoginView;
  private View ivPswHideView;
  private View ivQQView;
  private View ivWechatView;
  private View ivWeiboView;
  private View tvForgetPswView;
  private View ivUserPswHideView;
  private View loginView;

  @UiThread
  public LoginNewActivity_ViewBinding(LoginNewActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginNewActivity_ViewBinding(final LoginNewActivity target, View source) {
    this.target = target;

    // etPhone is bound from the et_name id, not an et_phone id, so it holds whatever the layout
    // places under et_name.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etPhone'", EditText.class);
    target.etToken = Utils.findRequiredViewAsType(source, R.id.et_token, "field 'etToken'", EditText.class);
    target.etBussName = Utils.findRequiredViewAsType(source, R.id.et_buss_name, "field 'etBussName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etUserPassword = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'etUserPassword'", EditText.class);
    // One local is reused for each clickable view; each view is saved in its own field before the
    // local is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_token, "field 'tvGetToken' and method 'onViewClicked'");
    target.tvGetToken = Utils.castView(view, R.id.tv_get_token, "field 'tvGetToken'", TextView.class);
    tvGetTokenView = view;
    // Every listener calls the same onViewClicked with the clicked view, so changing one button's
    // behaviour means branching on its id there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_login, "field 'tvAccountLogin' and method 'onViewClicked'");
    target.tvAccountLogin = Utils.castView(view, R.id.tv_account_login, "field 'tvAccountLogin'", TextView.class);
    tvAccountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio group is bound as a field only; no listener is attached here.
    target.rgLoginTitle = Utils.findRequiredViewAsType(source, R.id.rg_login_title, "field 'rgLoginTitle'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_psw_hide, "field 'ivPswHide' and method 'onViewClicked'");
    target.ivPswHide = Utils.castView(view, R.id.iv_psw_hide, "field 'ivPswHide'", ImageView.class);
    ivPswHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFastLogin = Utils.findRequiredViewAsType(source, R.id.tv_fast_login, "field 'tvFastLogin'", TextView.class);
    // Both divider lines stay plain View with no cast, so any view type under these ids binds.
    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQQ' and method 'onViewClicked'");
    target.ivQQ = Utils.castView(view, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    ivQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    ivWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'ivWeibo' and method 'onViewClicked'");
    target.ivWeibo = Utils.castView(view, R.id.iv_weibo, "field 'ivWeibo'", ImageView.class);
    ivWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'tvForgetPsw' and method 'onViewClicked'");
    target.tvForgetPsw = Utils.castView(view, R.id.tv_forget_psw, "field 'tvForgetPsw'", TextView.class);
    tvForgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_psw_hide, "field 'ivUserPswHide' and method 'onViewClicked'");
    target.ivUserPswHide = Utils.castView(view, R.id.iv_user_psw_hide, "field 'ivUserPswHide'", ImageView.class);
    ivUserPswHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method, so btn_login sets no field on the activity; it is
    // reachable only through onViewClicked and loginView.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    loginView = view;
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
    LoginNewActivity target = this.target;
    // Throws on a second call instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so the activity holds no view references after unbind.
    target.etPhone = null;
    target.etToken = null;
    target.etBussName = null;
    target.etPassword = null;
    target.etUserPassword = null;
    target.tvGetToken = null;
    target.tvAccountLogin = null;
    target.rgLoginTitle = null;
    target.ivPswHide = null;
    target.tvFastLogin = null;
    target.lineLeft = null;
    target.lineRight = null;
    target.ivQQ = null;
    target.ivWechat = null;
    target.ivWeibo = null;
    target.tvForgetPsw = null;
    target.ivUserPswHide = null;

    // Removing each listener stops these views from calling onViewClicked on an activity whose
    // fields are now null.
    tvGetTokenView.setOnClickListener(null);
    tvGetTokenView = null;
    tvAccountLoginView.setOnClickListener(null);
    tvAccountLoginView = null;
    ivPswHideView.setOnClickListener(null);
    ivPswHideView = null;
    ivQQView.setOnClickListener(null);
    ivQQView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;
    ivWeiboView.setOnClickListener(null);
    ivWeiboView = null;
    tvForgetPswView.setOnClickListener(null);
    tvForgetPswView = null;
    ivUserPswHideView.setOnClickListener(null);
    ivUserPswHideView = null;
    // The login button's listener is removed here as well, although no activity field ever pointed
    // at it.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
