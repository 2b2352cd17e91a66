/*
 * ButterKnife binding for UseCouponAdapter.ViewHolder. The constructor resolves the coupon card's
 * eleven views: the price, symbol, name, info, validity, description and rule texts, the price and
 * unusable-state layouts, the checkbox and the card. unbind nulls each of them so the holder drops
 * its view references.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melredor.tonglehui.R;
import butterknife.internal.Utils;

public class UseCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UseCouponAdapter.ViewHolder target;

    @UiThread
    public UseCouponAdapter$ViewHolder_ViewBinding(UseCouponAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view has
        // another type. A layout change that breaks this surfaces as soon as a holder is created.
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        target.llUseless = Utils.findRequiredViewAsType(source, R.id.ll_useless, "field 'llUseless'", LinearLayout.class);
        target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
        target.tv_symbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tv_symbol'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tv_use_rule = Utils.findRequiredViewAsType(source, R.id.tv_use_rule, "field 'tv_use_rule'", TextView.class);
        // Type-checked as CheckBox. The adapter enables or disables it according to whether the
        // coupon is usable.
        target.cbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'cbCoupon'", CheckBox.class);
        target.cvCoupon = Utils.findRequiredViewAsType(source, R.id.cv_coupon, "field 'cvCoupon'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCouponAdapter.ViewHolder target = this.target;
        // target is read and cleared first, so a repeated unbind is detected and fails before
        // touching a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCouponPrice = null;
        target.llPrice = null;
        target.llUseless = null;
        target.tvCouponName = null;
        target.tvInfo = null;
        target.tvValidTime = null;
        target.tv_symbol = null;
        target.tvDesc = null;
        target.tv_use_rule = null;
        target.cbCoupon = null;
        target.cvCoupon = null;
    }
}
