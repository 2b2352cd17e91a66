/*
 * Binds PayOrderActivity to its layout: the constructor finds each view by id in the source view,
 * casts it to the field's type, stores it in the activity, and gives five of them a click listener
 * that forwards to the activity's single onViewClicked. unbind undoes this once: it clears the
 * activity's view fields and removes the listeners through the views it kept for that purpose.
 * Binding must come after the activity's layout exists, and a second unbind throws.
 */
package com.melredor.tonglehui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

/**
 * Binds PayOrderActivity's @BindView fields and its @OnClick handler, in the shape of ButterKnife 8's generated
 * binding classes (the project checks these in; no annotation processor runs).
 */
public class PayOrderActivity_ViewBinding implements Unbinder {
  private PayOrderActivity target;
  /**
   * These five views keep their own references because unbind clears the activity's fields before
   * it detaches the listeners from them.
   */
  private View viewBtnConfirm;
  private View viewRlAlipay;
  private View viewRlWechatPay;
  private View viewTvModifyPhone;
  private View viewLlCoupon;

  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    // Searches the window's decor view, so the activity's content must already be set, or the
    // first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // the layout, and castView throws when the view is not of the given type; the quoted text is
    // what those messages report.
    view = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tvModifyPhone' and method 'onViewClicked'");
    target.tvModifyPhone = Utils.castView(view, R.id.tv_modify_phone, "field 'tvModifyPhone'", TextView.class);
    viewTvModifyPhone = view;
    // DebouncingOnClickListener drops any further click on a debounced view until the main thread
    // has run its next posted task, so a quick double tap on a button calls onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, which must tell the views apart by the
        // id of the view it is given.
        target.onViewClicked(p0);
      }
    });
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.tvTonglehuiPrice = Utils.findRequiredViewAsType(source, R.id.tv_tonglehui_price, "field 'tvTonglehuiPrice'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    // The layout id tv_coupon1 is bound to the field tvCoupon; the id and the field name differ,
    // so a rename must change them both.
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon1, "field 'tvCoupon'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'rlWechatPay' and method 'onViewClicked'");
    target.rlWechatPay = Utils.castView(view, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    viewRlWechatPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    viewRlAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    viewLlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity target = this.target;
    // target is cleared at once, so a second call reaches this check and throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared, the activity no longer holds the old views, and code in it
    // that runs after unbind sees null.
    target.tvModifyPhone = null;
    target.tvPhoneNumber = null;
    target.ivCourseImg = null;
    target.tvNickname = null;
    target.tvShopName = null;
    target.tvCourseName = null;
    target.tvBusinessPrice = null;
    target.tvTonglehuiPrice = null;
    target.tvSymbol = null;
    target.tvCoupon = null;
    target.tvOrderTime = null;
    target.tvOrderNumber = null;
    target.cbAlipay = null;
    target.cbWechat = null;
    target.rlWechatPay = null;
    target.rlAlipay = null;
    target.btnConfirm = null;
    target.etRemark = null;
    target.etPhoneNumber = null;
    target.llCoupon = null;

    // Removing the listeners breaks the link from the views back to the activity through the
    // listeners' captured target.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewRlAlipay.setOnClickListener(null);
    viewRlAlipay = null;
    viewRlWechatPay.setOnClickListener(null);
    viewRlWechatPay = null;
    viewTvModifyPhone.setOnClickListener(null);
    viewTvModifyPhone = null;
    viewLlCoupon.setOnClickListener(null);
    viewLlCoupon = null;
  }
}
