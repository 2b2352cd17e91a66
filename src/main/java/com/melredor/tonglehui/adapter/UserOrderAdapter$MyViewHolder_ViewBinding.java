/*
 * Attaches the eleven views of an order row to the order holder's fields by ID and drops those
 * references on unbind, so a bound holder reaches its views directly. Construction and unbind must
 * each happen once and in that order; a second unbind throws.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class UserOrderAdapter$MyViewHolder_ViewBinding implements Unbinder {

   private UserOrderAdapter.MyViewHolder target;

   @UiThread
   public UserOrderAdapter$MyViewHolder_ViewBinding(UserOrderAdapter.MyViewHolder target, View source) {
      this.target = target;

      // Lookups run against the row's root view; any missing ID or wrong view class stops binding
      // with an error that quotes the field name.
      target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field \'tvShopName\'", TextView.class);
      target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field \'ivCourseImg\'", ImageView.class);
      target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field \'tvCourseName\'", TextView.class);
      target.tvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field \'tvCourseTime\'", TextView.class);
      target.tvContactService = Utils.findRequiredViewAsType(source, R.id.tv_contact_service, "field \'tvContactService\'", TextView.class);
      target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field \'tvBusinessPrice\'", TextView.class);
      target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field \'tvSymbol\'", TextView.class);
      target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field \'tvPay\'", TextView.class);
      target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field \'tvAward\'", TextView.class);
      target.llAward = Utils.findRequiredViewAsType(source, R.id.ll_award, "field \'llAward\'", LinearLayout.class);
      target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field \'llOrder\'", LinearLayout.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      // Reading and nulling target before touching the fields guarantees the guard sees a cleared
      // binding on any later call.
      UserOrderAdapter.MyViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Clearing every field means the holder no longer keeps the row's views reachable through
      // these references.
      target.tvShopName = null;
      target.ivCourseImg = null;
      target.tvCourseName = null;
      target.tvCourseTime = null;
      target.tvContactService = null;
      target.tvBusinessPrice = null;
      target.tvSymbol = null;
      target.tvPay = null;
      target.tvAward = null;
      target.llAward = null;
      target.llOrder = null;
   }
}
