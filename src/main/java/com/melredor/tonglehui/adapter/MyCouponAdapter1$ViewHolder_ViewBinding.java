/*
 * Fills the eleven view fields of a coupon-row holder by id from the row's root view and nulls
 * them on unbind. The constructor stores the holder as the target. unbind clears it before
 * releasing the views, so the binding can be released once only.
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

public class MyCouponAdapter1$ViewHolder_ViewBinding implements Unbinder {
  private MyCouponAdapter1.ViewHolder target;

  @UiThread
  public MyCouponAdapter1$ViewHolder_ViewBinding(MyCouponAdapter1.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
    target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
    // These field names keep the underscore spelling used in the holder, because the binding
    // assigns the holder's fields directly by name.
    target.tv_use_rule = Utils.findRequiredViewAsType(source, R.id.tv_use_rule, "field 'tv_use_rule'", TextView.class);
    target.tv_use_explain = Utils.findRequiredViewAsType(source, R.id.tv_use_explain, "field 'tv_use_explain'", TextView.class);
    target.rl_coupon = Utils.findRequiredViewAsType(source, R.id.rl_coupon, "field 'rl_coupon'", RelativeLayout.class);
    // The field activityRule is filled from the id tv_activity_rule; here the field name and the
    // id differ.
    target.activityRule = Utils.findRequiredViewAsType(source, R.id.tv_activity_rule, "field 'activityRule'", TextView.class);
    target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponAdapter1.ViewHolder target = this.target;
    // The target is taken into a local and nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponPrice = null;
    target.tvInfo = null;
    target.llPrice = null;
    target.tvCouponName = null;
    target.tvValidTime = null;
    target.tvAward = null;
    target.tv_use_rule = null;
    target.tv_use_explain = null;
    target.rl_coupon = null;
    target.activityRule = null;
    target.ivNew = null;
  }
}
