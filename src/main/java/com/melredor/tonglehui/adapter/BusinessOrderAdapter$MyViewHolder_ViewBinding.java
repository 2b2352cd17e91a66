/*
 * Fills the ten view fields of a BusinessOrderAdapter.MyViewHolder by looking up each id in the
 * item view, and unbind nulls them all so the holder drops its view references. The holder's
 * constructor triggers the lookup through ButterKnife.bind, and unbind can be called only once
 * before it throws.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessOrderAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BusinessOrderAdapter.MyViewHolder target;

  @UiThread
  public BusinessOrderAdapter$MyViewHolder_ViewBinding(BusinessOrderAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The portrait field is bound to the iv_head id. Each required lookup throws, naming the
    // quoted field, if the id is missing or the view has another class.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivPortrait'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvCoursePrice = Utils.findRequiredViewAsType(source, R.id.tv_course_price, "field 'tvCoursePrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSettlement = Utils.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tvSettlement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessOrderAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind stop at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.ivPortrait = null;
    target.tvPhone = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvGold = null;
    target.tvOrderId = null;
    target.tvCourseName = null;
    target.tvCoursePrice = null;
    target.tvName = null;
    target.tvSettlement = null;
  }
}
