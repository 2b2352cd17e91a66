/*
 * Looks up each view of one OrderAdapter row by its resource id and stores it in the matching
 * field of the holder, and clears those fields again on unbind. All lookups happen in the
 * constructor against the row's root view, so every listed id must be present in the inflated
 * layout with the stated widget type. btnRefund is looked up as a TextView, so the layout view
 * only has to be a TextView or a subclass. After unbind the fields are null, and calling unbind
 * twice throws.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class OrderAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind so that a second unbind can be detected.
   */
  private OrderAdapter.MyViewHolder target;

  @UiThread
  public OrderAdapter$MyViewHolder_ViewBinding(OrderAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    target.tvAbleTime = Utils.findRequiredViewAsType(source, R.id.tv_able_time, "field 'tvAbleTime'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", TextView.class);
    target.tvContactService = Utils.findRequiredViewAsType(source, R.id.tv_contact_service, "field 'tvContactService'", TextView.class);
    target.rlOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    target.llAbleTime = Utils.findRequiredViewAsType(source, R.id.ll_able_time, "field 'llAbleTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.MyViewHolder target = this.target;
    // Refuses a second unbind, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseImg = null;
    target.tvOrderNumber = null;
    target.tvOrderTime = null;
    target.tvCourseName = null;
    target.tvBusinessPrice = null;
    target.tvAbleTime = null;
    target.tvPay = null;
    target.btnRefund = null;
    target.tvContactService = null;
    target.rlOrder = null;
    target.llAbleTime = null;
  }
}
