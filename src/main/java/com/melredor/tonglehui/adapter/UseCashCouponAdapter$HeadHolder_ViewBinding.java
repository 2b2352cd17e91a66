/*
 * Copies the three text views of a header row out of its inflated layout into the holder's fields,
 * then clears them again on unbind. The constructor must run before unbind, and unbind may run
 * only once.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class UseCashCouponAdapter$HeadHolder_ViewBinding implements Unbinder {

   private UseCashCouponAdapter.HeadHolder target;

   @UiThread
   public UseCashCouponAdapter$HeadHolder_ViewBinding(UseCashCouponAdapter.HeadHolder target, View source) {
      this.target = target;

      // Each lookup fails fast with an error quoting the field name if the ID is missing or the
      // view is not a TextView.
      target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field \'tvName\'", TextView.class);
      target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field \'tvPrice\'", TextView.class);
      target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field \'tvRmb\'", TextView.class);
   }

   @CallSuper
   @Override
   public void unbind() {
      UseCashCouponAdapter.HeadHolder target = this.target;
      // Nulling target first makes a second unbind throw instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tvName = null;
      target.tvPrice = null;
      target.tvRmb = null;
   }
}
