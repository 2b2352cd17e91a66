/*
 * Finds each view of a coupon row by resource id and assigns it to the matching field of
 * MyCouponAdapter.ViewHolder, and nulls those fields on unbind. One instance is made per holder by
 * ButterKnife.bind in the holder's constructor. The fields are usable only between construction
 * and the single allowed unbind.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class MyCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; a second unbind detects this and throws.
     */
    private MyCouponAdapter.ViewHolder target;

    @UiThread
    public MyCouponAdapter$ViewHolder_ViewBinding(MyCouponAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing from the item_coupon layout
        // or the view has another class.
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tvCouponName'", TextView.class);
        target.tvValidTime = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tvValidTime'", TextView.class);
        target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
        target.tv_use_rule = Utils.findRequiredViewAsType(source, R.id.tv_use_rule, "field 'tv_use_rule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCouponAdapter.ViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCouponPrice = null;
        target.tvInfo = null;
        target.llPrice = null;
        target.tvCouponName = null;
        target.tvValidTime = null;
        target.tvAward = null;
        target.tv_use_rule = null;
    }
}
