/*
 * Binds the views of a course payment-order layout into fields of PayOrderCourseActivity and
 * forwards taps on six of them to that activity's onViewClicked. The constructor resolves every
 * view by id from a source root, assigns it to the target, and wraps each click in a debouncing
 * listener. It remembers the clicked views privately so they can be released. unbind clears the
 * target's fields, including tvCouponDesc, then removes those listeners, and it rejects a second
 * call.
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
public class PayOrderCourseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state as the already-cleared
   * flag.
   */
  private PayOrderCourseActivity target;

  /**
   * Held only for unbind, which needs the exact view to remove its listener from.
   */
  private View wechatPayView;
  private View alipayView;
    private View confirmView;
    private View modifyPhoneView;
    private View couponView;
    private View modifyRefereePhoneView;

  @UiThread
  public PayOrderCourseActivity_ViewBinding(PayOrderCourseActivity target) {
    // Delegates with the window's decor view as the root, so setContentView must have been called
    // first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderCourseActivity_ViewBinding(final PayOrderCourseActivity target, View source) {
    this.target = target;

    // Fails fast with an exception naming 'tvPhoneNumber' when the id is missing or the view has
    // another type, rather than binding null.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    // The untyped lookup lets this single view fill rlWechatPay and also take the click listener;
    // the message names both so a missing rl_wechat_pay is easy to trace.
    View view1 = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'rlWechatPay' and method 'onViewClicked'");
    target.rlWechatPay = Utils.castView(view1, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    wechatPayView = view1;
    // Debounced: a second tap arriving before the main thread re-enables clicks is ignored, so one
    // quick double tap gives one onViewClicked call.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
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
    // Debouncing the confirm button keeps a rapid double tap from calling onViewClicked twice for
    // the same press.
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            // Every click in this class funnels into onViewClicked with the source view, which
            // must separate the cases by id.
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
    target.ivCouponArrow = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'ivCouponArrow'", ImageView.class);
    target.activityPayOrder = Utils.findRequiredViewAsType(source, R.id.activity_pay_order, "field 'activityPayOrder'", LinearLayout.class);
    target.svPayOrder = Utils.findRequiredViewAsType(source, R.id.sv_pay_order, "field 'svPayOrder'", ScrollView.class);
    // This lookup is the one field bound here but not in the sibling payment-order bindings; it
    // must have a matching null in unbind.
    target.tvCouponDesc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tvCouponDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderCourseActivity target = this.target;
    // Throws "Bindings already cleared." on repeat calls, because the line below nulls the target
    // the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's view references so the bound views are not held through these fields
    // after unbinding.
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
    // Must stay paired with the tvCouponDesc lookup in the constructor, or the field would keep
    // its view after unbinding.
    target.tvCouponDesc = null;

  // Removing each listener breaks the view-to-activity link held by the anonymous class, so no tap
  // reaches the activity after unbinding.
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
