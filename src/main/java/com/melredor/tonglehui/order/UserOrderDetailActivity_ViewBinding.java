/*
 * Looks up each of the nineteen views that UserOrderDetailActivity declares with @BindView and
 * assigns it to the matching field, and unbind clears all of them again. Lookups search under a
 * source view, which is the activity window's decor view when no source is given.
 * findRequiredViewAsType fails when an id is absent or the view found is not of the requested
 * type, and the quoted field name shows which binding failed.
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

public class UserOrderDetailActivity_ViewBinding implements Unbinder {
  private UserOrderDetailActivity target;

  @UiThread
  public UserOrderDetailActivity_ViewBinding(UserOrderDetailActivity target) {
    // The decor view is the root of the whole window, so setContentView must have run first for
    // these ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderDetailActivity_ViewBinding(UserOrderDetailActivity target, View source) {
    // The target is kept so unbind can reach the same activity later.
    this.target = target;

    // Each call both finds the view and casts it; the quoted string is used only in the failure
    // message.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.llCourse = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tvPayMethod'", TextView.class);
    target.tvRefereePhone = Utils.findRequiredViewAsType(source, R.id.tv_referee_phone, "field 'tvRefereePhone'", TextView.class);
    target.tvAbleTime = Utils.findRequiredViewAsType(source, R.id.tv_able_time, "field 'tvAbleTime'", TextView.class);
    target.llAbleTime = Utils.findRequiredViewAsType(source, R.id.ll_able_time, "field 'llAbleTime'", LinearLayout.class);
    target.tvContactService = Utils.findRequiredViewAsType(source, R.id.tv_contact_service, "field 'tvContactService'", TextView.class);
    target.tvJutianshiPrice = Utils.findRequiredViewAsType(source, R.id.tv_jutianshi_price, "field 'tvJutianshiPrice'", TextView.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", TextView.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
    target.llAward = Utils.findRequiredViewAsType(source, R.id.ll_award, "field 'llAward'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, and reading one of them
    // afterwards gives null.
    target.tvNickname = null;
    target.tvPhoneNumber = null;
    target.tvShopName = null;
    target.ivCourseImg = null;
    target.tvCourseName = null;
    target.tvPay = null;
    target.tvBusinessPrice = null;
    target.llCourse = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.tvPayMethod = null;
    target.tvRefereePhone = null;
    target.tvAbleTime = null;
    target.llAbleTime = null;
    target.tvContactService = null;
    target.tvJutianshiPrice = null;
    target.btnRefund = null;
    target.tvAward = null;
    target.llAward = null;
  }
}
