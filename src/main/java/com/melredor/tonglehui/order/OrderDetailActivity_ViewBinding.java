/*
 * Binds each view field of OrderDetailActivity by id within a root view, and sets all of them back
 * to null on unbind. The one-argument constructor uses the activity window's decor view as the
 * root and delegates to the two-argument one, which does the lookups. Each lookup goes through
 * Utils.findRequiredViewAsType with a field description for its error message, so an absent id or
 * a wrong view type fails at bind time instead of later at first use.
 */
package com.melredor.tonglehui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, and doubles as the flag showing whether bindings are still
   * active.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view spans the whole window, so every id from the layout set in setContentView can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tvPayMethod'", TextView.class);
    target.tvAbleTime = Utils.findRequiredViewAsType(source, R.id.tv_able_time, "field 'tvAbleTime'", TextView.class);
    target.llAbleTime = Utils.findRequiredViewAsType(source, R.id.ll_able_time, "field 'llAbleTime'", LinearLayout.class);
    target.tvContactService = Utils.findRequiredViewAsType(source, R.id.tv_contact_service, "field 'tvContactService'", TextView.class);
    target.tvJutianshiPrice = Utils.findRequiredViewAsType(source, R.id.tv_jutianshi_price, "field 'tvJutianshiPrice'", TextView.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
    target.llAward = Utils.findRequiredViewAsType(source, R.id.ll_award, "field 'llAward'", LinearLayout.class);
    target.llCourse = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be released with the activity's hierarchy.
    target.tvNickname = null;
    target.tvPhoneNumber = null;
    target.tvShopName = null;
    target.ivCourseImg = null;
    target.tvCourseName = null;
    target.tvPay = null;
    target.tvBusinessPrice = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.tvPayMethod = null;
    target.tvAbleTime = null;
    target.llAbleTime = null;
    target.tvContactService = null;
    target.tvJutianshiPrice = null;
    target.tvAward = null;
    target.llAward = null;
    target.llCourse = null;
    target.btnRefund = null;
  }
}
