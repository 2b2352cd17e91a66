/*
 * Attaches the views of a payment-order layout to fields of PayedCourseOrActivityOrderActivity,
 * including a business-price text, and routes taps on the payment rows, confirm button, coupon row
 * and the two modify links to the activity. The constructor looks each view up by id under a
 * source view and assigns it to the target. It hangs a debouncing listener on each clickable view
 * and stores that view in a private field. unbind later nulls every target field and strips those
 * listeners, and calling it twice throws.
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
public class PayedCourseOrActivityOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind reads it to refuse a second call and then clears it.
   */
  private PayedCourseOrActivityOrderActivity target;

  /**
   * Stored so unbind can call setOnClickListener(null) on this exact view after the target fields
   * are cleared.
   */
  private View wechatPayView;
  private View alipayView;
    private View confirmView;
    private View modifyPhoneView;
    private View couponView;
    private View modifyRefereePhoneView;

  @UiThread
  public PayedCourseOrActivityOrderActivity_ViewBinding(PayedCourseOrActivityOrderActivity target) {
    // Uses the activity window's decor view as the lookup root, which works only after the content
    // view is in place; before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayedCourseOrActivityOrderActivity_ViewBinding(final PayedCourseOrActivityOrderActivity target, View source) {
    this.target = target;

    // A required lookup: if tv_phone_number is missing or not a TextView, an exception naming
    // 'tvPhoneNumber' is thrown here, so fields are never silently null.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    // tvBusinessPrice is bound only in this class among the order bindings shown; its null
    // assignment in unbind has to stay in step with this line.
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    // Looked up as a plain View so the same object can be cast into rlWechatPay and also given the
    // listener. The description mentions both uses for the missing-view error.
    View wechatPayRootView = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'rlWechatPay' and method 'onViewClicked'");
    target.rlWechatPay = Utils.castView(wechatPayRootView, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    wechatPayView = wechatPayRootView;
    // The debouncing listener ignores a tap that comes before the main thread re-enables clicks,
    // so a double tap on the WeChat row yields one call.
    wechatPayRootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            // All six click handlers pass the tapped view to the same onViewClicked, which must
            // tell them apart by the view's id.
            target.onViewClicked(source);
      }
    });
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    View alipayRootView = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = Utils.castView(alipayRootView, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    alipayView = alipayRootView;
    alipayRootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvTonglehuiPrice = Utils.findRequiredViewAsType(source, R.id.tv_tonglehui_price, "field 'tvTonglehuiPrice'", TextView.class);
    // The confirm button gets the same treatment as the rows: stored for unbind, cast into
    // btnConfirm, and debounced so a fast double press counts once.
    View confirmRootView = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(confirmRootView, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = confirmRootView;
    confirmRootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    View modifyPhoneRootView = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tvModifyPhone' and method 'onViewClicked'");
    target.tvModifyPhone = Utils.castView(modifyPhoneRootView, R.id.tv_modify_phone, "field 'tvModifyPhone'", TextView.class);
    modifyPhoneView = modifyPhoneRootView;
    modifyPhoneRootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon1, "field 'tvCoupon'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    View couponRootView = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(couponRootView, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    couponView = couponRootView;
    couponRootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.tvRefereePhone = Utils.findRequiredViewAsType(source, R.id.tv_referee_phone, "field 'tvRefereePhone'", TextView.class);
    target.etRefereePhone = Utils.findRequiredViewAsType(source, R.id.et_referee_phone, "field 'etRefereePhone'", EditText.class);
    View modifyRefereePhoneRootView = Utils.findRequiredView(source, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone' and method 'onViewClicked'");
    target.tvModifyRefereePhone = Utils.castView(modifyRefereePhoneRootView, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone'", TextView.class);
    modifyRefereePhoneView = modifyRefereePhoneRootView;
    modifyRefereePhoneRootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
        public void doClick(View source) {
            target.onViewClicked(source);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // Binds the id imageView3 to ivCouponArrow; renaming either requires updating this line and
    // its clearing in unbind.
    target.ivCouponArrow = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'ivCouponArrow'", ImageView.class);
    target.activityPayOrder = Utils.findRequiredViewAsType(source, R.id.activity_pay_order, "field 'activityPayOrder'", LinearLayout.class);
    target.svPayOrder = Utils.findRequiredViewAsType(source, R.id.sv_pay_order, "field 'svPayOrder'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayedCourseOrActivityOrderActivity target = this.target;
    // Rejects a repeat call with IllegalStateException, since the first call set the target to
    // null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a failure in any later step still leaves the binding marked as cleared.
    this.target = null;

    // Clearing the activity's view fields stops them from holding this layout's views once
    // unbinding is done.
    target.tvPhoneNumber = null;
    target.ivCourseImg = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.tvCourseName = null;
    target.tvBusinessPrice = null;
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

  // The anonymous listener holds the final target, so detaching it is what keeps this view from
  // referencing the activity and keeps a late tap from reaching onViewClicked.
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
