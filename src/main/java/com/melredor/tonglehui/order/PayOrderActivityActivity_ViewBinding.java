/*
 * Connects the views of a payment-order layout to fields of PayOrderActivityActivity and sends
 * taps on its clickable views back to that activity. The two-argument constructor finds each view
 * by resource id under a source view, stores it in the matching target field, and gives the
 * clickable ones a debouncing listener. It also keeps those clickable views in private fields.
 * unbind undoes all of this, nulling the target's fields and detaching the listeners, and it may
 * run only once per binding.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

/**
 * 支付订单
 */
public class PayOrderActivityActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that it
   * has already run.
   */
  private PayOrderActivityActivity target;

  /**
   * Kept only so unbind can detach the listener from this view; the same instance is also stored
   * in target.rlWechatPay.
   */
  private View wechatPayView;
  private View alipayView;
    private View confirmView;
    private View modifyPhoneView;
    private View couponView;
    private View modifyRefereePhoneView;

  @UiThread
  public PayOrderActivityActivity_ViewBinding(PayOrderActivityActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivityActivity_ViewBinding(final PayOrderActivityActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if tv_phone_number is absent under source or is not a
    // TextView. The quoted text names the field in that error, so a broken layout fails here
    // instead of leaving a null field.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    // Fetched untyped first so one instance can be cast into rlWechatPay and also receive the
    // listener. The description names both uses for the error raised when rl_wechat_pay is
    // missing.
    View view1 = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'rlWechatPay' and method 'onViewClicked'");
    target.rlWechatPay = Utils.castView(view1, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    wechatPayView = view1;
    // DebouncingOnClickListener drops taps that arrive before the main thread runs its re-enable
    // step. A fast double tap on this row therefore reaches onViewClicked once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            // All six listeners call this one method with the tapped view, so onViewClicked has to
            // branch on the view's id to tell the rows, button and links apart.
            target.onViewClicked(source);
      }
    });
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    View view2 = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = Utils.castView(view2, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    alipayView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvTonglehuiPrice = Utils.findRequiredViewAsType(source, R.id.tv_tonglehui_price, "field 'tvTonglehuiPrice'", TextView.class);
    View view3 = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view3, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    View view4 = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tvModifyPhone' and method 'onViewClicked'");
    target.tvModifyPhone = Utils.castView(view4, R.id.tv_modify_phone, "field 'tvModifyPhone'", TextView.class);
    modifyPhoneView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon1, "field 'tvCoupon'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    View view5 = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(view5, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    couponView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.tvRefereePhone = Utils.findRequiredViewAsType(source, R.id.tv_referee_phone, "field 'tvRefereePhone'", TextView.class);
    target.etRefereePhone = Utils.findRequiredViewAsType(source, R.id.et_referee_phone, "field 'etRefereePhone'", EditText.class);
    View view6 = Utils.findRequiredView(source, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone' and method 'onViewClicked'");
    target.tvModifyRefereePhone = Utils.castView(view6, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone'", TextView.class);
    modifyRefereePhoneView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // The layout id imageView3 feeds ivCouponArrow; changing either name means editing this line
    // and the matching null assignment in unbind.
    target.ivCouponArrow = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'ivCouponArrow'", ImageView.class);
    target.activityPayOrder = Utils.findRequiredViewAsType(source, R.id.activity_pay_order, "field 'activityPayOrder'", LinearLayout.class);
    target.svPayOrder = Utils.findRequiredViewAsType(source, R.id.sv_pay_order, "field 'svPayOrder'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivityActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so even if a later step throws, another call is still
    // rejected.
    this.target = null;

    // Drops the activity's references to this layout's views so those fields no longer keep the
    // views alive.
    target.tvPhoneNumber = null;
    target.ivCourseImg = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.tvCourseName = null;
    target.tvShopName = null;
    target.cbWechat = null;
    target.rlWechatPay = null;
    target.cbAlipay = null;
    target.rlAlipay = null;
    target.etRemark = null;
    target.tvTonglehuiPrice = null;
    target.btnConfirm = null;
    target.etPhoneNumber = null;
    target.tvModifyPhone = null;
    target.tvCoupon = null;
    target.tvSymbol = null;
    target.llCoupon = null;
    target.tvRefereePhone = null;
    target.etRefereePhone = null;
    target.tvModifyRefereePhone = null;
    target.tvNickname = null;
    target.ivCouponArrow = null;
    target.activityPayOrder = null;
    target.svPayOrder = null;

  // The anonymous listener captured the final target; detaching it stops the view from holding the
  // activity and stops a late tap from reaching onViewClicked.
  wechatPayView.setOnClickListener(null);
    wechatPayView = null;
  alipayView.setOnClickListener(null);
    alipayView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    modifyPhoneView.setOnClickListener(null);
    modifyPhoneView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    modifyRefereePhoneView.setOnClickListener(null);
    modifyRefereePhoneView = null;
  }
}
