/*
 * Wires the ten views of a coupon row into the holder's fields by ID, so the adapter can fill a
 * recycled row without looking views up each time, and releases them on unbind. Unbind clears the
 * stored target before the fields, so it can succeed only once per binding.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class UseCashCouponAdapter$ViewHolder_ViewBinding implements Unbinder {

   private UseCashCouponAdapter.ViewHolder target;

   @UiThread
   public UseCashCouponAdapter$ViewHolder_ViewBinding(UseCashCouponAdapter.ViewHolder target, View source) {
      this.target = target;

      // Every view is required: a missing ID, or a view of another class, stops binding with an
      // error naming the field.
      target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field \'tvCouponPrice\'", TextView.class);
      target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field \'llPrice\'", LinearLayout.class);
      target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field \'tvCouponName\'", TextView.class);
      target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field \'tvInfo\'", TextView.class);
      target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field \'tvValidTime\'", TextView.class);
      target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field \'tv_symbol\'", TextView.class);
      target.tv_use_rule = Utils.findRequiredViewAsType(source, R.id.tv_use_rule, "field \'tv_use_rule\'", TextView.class);
      target.cbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field \'cbCoupon\'", CheckBox.class);
      // Two fields read IDs whose names differ from their own: activityRule comes from
      // tv_activity_rule and tvDesc from tv_use_explain, so renaming either layout ID means
      // changing these lines too.
      target.activityRule = Utils.findRequiredViewAsType(source, R.id.tv_activity_rule, "field \'activityRule\'", TextView.class);
      target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_use_explain, "field \'tvDesc\'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      UseCashCouponAdapter.ViewHolder target = this.target;
      // A null target means this binding was already released, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tvCouponPrice = null;
      target.llPrice = null;
      target.tvCouponName = null;
      target.tvInfo = null;
      target.tvValidTime = null;
      target.tv_symbol = null;
      target.tv_use_rule = null;
      target.cbCoupon = null;
      target.activityRule = null;
      target.tvDesc = null;
   }
}
