/*
 * Binds the views of a pay-order layout to fields of PayedNewOrderActivity2 through ButterKnife's
 * runtime helpers. The constructor looks up each id in the given view tree, checks its type and
 * assigns it to the matching activity field, throwing an IllegalStateException that names the
 * field when an id is absent or has the wrong type. Five of those views also get a debouncing
 * click listener that forwards to the activity's onViewClicked, and they are kept here so unbind
 * can detach the listeners. unbind nulls every bound field, and a second call throws.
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

public class PayedNewOrderActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the binding as already
   * released, which is how a repeated unbind is detected.
   */
  private PayedNewOrderActivity2 target;

  /**
   * The views that received click listeners are held apart from the activity's fields, so unbind
   * can still reach them to remove their listeners after it has nulled those fields.
   */
  private View viewRlWechatPay;

  private View viewRlAlipay;

  private View viewBtnConfirm;

  private View viewTvModifyPhone;

  private View viewTvModifyRefereePhone;

  /**
   * Binds against the whole window decor view, so the required lookups only succeed once the
   * activity's content view has been set.
   */
  @UiThread
  public PayedNewOrderActivity2_ViewBinding(PayedNewOrderActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call the activity
   * directly, not through this.target, so clearing this.target alone does not stop them.
   */
  @UiThread
  public PayedNewOrderActivity2_ViewBinding(final PayedNewOrderActivity2 target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw View is looked up first so it can be stored for
    // unbind and given a listener as well as cast into the activity's field.
    View view;
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.cbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cbWechat'", CheckBox.class);
    // The description names both the field and onViewClicked because this one view serves both
    // bindings; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'rlWechatPay' and method 'onViewClicked'");
    target.rlWechatPay = Utils.castView(view, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    viewRlWechatPay = view;
    // DebouncingOnClickListener drops a click that follows too closely on a previous one; all five
    // listeners hand the clicked view to the same onViewClicked method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    viewRlAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvTonglehuiPrice = Utils.findRequiredViewAsType(source, R.id.tv_tonglehui_price, "field 'tvTonglehuiPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_phone, "field 'tvModifyPhone' and method 'onViewClicked'");
    target.tvModifyPhone = Utils.castView(view, R.id.tv_modify_phone, "field 'tvModifyPhone'", TextView.class);
    viewTvModifyPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRefereePhone = Utils.findRequiredViewAsType(source, R.id.tv_referee_phone, "field 'tvRefereePhone'", TextView.class);
    target.etRefereePhone = Utils.findRequiredViewAsType(source, R.id.et_referee_phone, "field 'etRefereePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone' and method 'onViewClicked'");
    target.tvModifyRefereePhone = Utils.castView(view, R.id.tv_modify_referee_phone, "field 'tvModifyRefereePhone'", TextView.class);
    viewTvModifyRefereePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivPayMethodIcon = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'ivPayMethodIcon'", ImageView.class);
    target.activityPayOrder = Utils.findRequiredViewAsType(source, R.id.activity_pay_order, "field 'activityPayOrder'", LinearLayout.class);
    target.svPayOrder = Utils.findRequiredViewAsType(source, R.id.sv_pay_order, "field 'svPayOrder'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayedNewOrderActivity2 target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from here on; the local copy is
    // used for the nulling below.
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views.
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
    target.tvRefereePhone = null;
    target.etRefereePhone = null;
    target.tvModifyRefereePhone = null;
    target.tvNickname = null;
    target.ivPayMethodIcon = null;
    target.activityPayOrder = null;
    target.svPayOrder = null;

    // Each listener captures the activity, so it is removed from its view before the stored
    // reference is dropped; otherwise a view kept alive elsewhere would still route clicks to the
    // released activity.
    viewRlWechatPay.setOnClickListener(null);
    viewRlWechatPay = null;
    viewRlAlipay.setOnClickListener(null);
    viewRlAlipay = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewTvModifyPhone.setOnClickListener(null);
    viewTvModifyPhone = null;
    viewTvModifyRefereePhone.setOnClickListener(null);
    viewTvModifyRefereePhone = null;
  }
}
