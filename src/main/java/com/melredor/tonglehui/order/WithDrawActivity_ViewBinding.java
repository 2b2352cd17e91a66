/*
 * Connects WithDrawActivity's @BindView fields and its @OnClick handler to the views of a layout.
 * The constructor looks up each id under a root view, assigns the activity's fields and routes
 * clicks on four views to onViewClicked. unbind reverses this by clearing the fields and removing
 * the listeners. Each lookup is required, so a layout missing any id fails with an exception that
 * names the field.
 */
package com.melredor.tonglehui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as already cleared.
   */
  private WithDrawActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewWithdraw;

  private View viewModifyRefereePhone;

  private View viewModifyAlipayAccount;

  private View viewWithdrawRecord;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.tvScholarship = Utils.findRequiredViewAsType(source, R.id.tv_scholarship, "field 'tvScholarship'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_withdraw, "field 'llWithdraw' and method 'onViewClicked'");
    target.llWithdraw = Utils.castView(view, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    viewWithdraw = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view to
    // onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvRefereePhone = Utils.findRequiredViewAsType(source, R.id.tv_referee_phone, "field 'tvRefereePhone'", TextView.class);
    target.etRefereePhone = Utils.findRequiredViewAsType(source, R.id.et_referee_phone, "field 'etRefereePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone' and method 'onViewClicked'");
    target.tvModifyRefereePhone = Utils.castView(view, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone'", TextView.class);
    viewModifyRefereePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'", TextView.class);
    target.etAlipayAccount = Utils.findRequiredViewAsType(source, R.id.et_alipay_account, "field 'etAlipayAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_alipay_account, "field 'tvModifyAlipayAccount' and method 'onViewClicked'");
    target.tvModifyAlipayAccount = Utils.castView(view, R.id.tv_modify_alipay_account, "field 'tvModifyAlipayAccount'", TextView.class);
    viewModifyAlipayAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_record, "field 'tvWithdrawRecord' and method 'onViewClicked'");
    target.tvWithdrawRecord = Utils.castView(view, R.id.tv_withdraw_record, "field 'tvWithdrawRecord'", TextView.class);
    viewWithdrawRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound here so that initViews can attach its touch listener right after binding.
    target.llMyScholarship = Utils.findRequiredViewAsType(source, R.id.ll_my_scholarship, "field 'llMyScholarship'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScholarship = null;
    target.llWithdraw = null;
    target.tvRefereePhone = null;
    target.etRefereePhone = null;
    target.tvModifyRefereePhone = null;
    target.tvAlipayAccount = null;
    target.etAlipayAccount = null;
    target.tvModifyAlipayAccount = null;
    target.tvWithdrawRecord = null;
    target.llMyScholarship = null;

    // Removing the listeners stops the views from holding the activity through these callbacks.
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
    viewModifyRefereePhone.setOnClickListener(null);
    viewModifyRefereePhone = null;
    viewModifyAlipayAccount.setOnClickListener(null);
    viewModifyAlipayAccount = null;
    viewWithdrawRecord.setOnClickListener(null);
    viewWithdrawRecord = null;
  }
}
