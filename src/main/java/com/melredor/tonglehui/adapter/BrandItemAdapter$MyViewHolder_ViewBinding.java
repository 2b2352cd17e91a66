/*
 * Copies view references from an inflated brand row into the fields of a
 * BrandItemAdapter.MyViewHolder, and clears them again on unbind. The constructor looks up each
 * field by its resource id and fills it at once. unbind() drops the holder reference first and
 * then nulls every field, so a second call finds nothing to clear.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.rating.BaseRatingBar;
import com.youth.banner.Banner;

public class BrandItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private BrandItemAdapter.MyViewHolder target;

    @UiThread
    public BrandItemAdapter$MyViewHolder_ViewBinding(BrandItemAdapter.MyViewHolder target, View view) {
        this.target = target;
        // Each lookup fails with an exception if the row layout lacks the id or the view there is
        // not of the expected class. The quoted field name is placed in that error message.
        target.bannerItemHome = Utils.findRequiredViewAsType(view, R.id.banner_item_home, "field 'bannerItemHome'", Banner.class);
        target.tvDistance = Utils.findRequiredViewAsType(view, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvAddressName = Utils.findRequiredViewAsType(view, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.srbRate = Utils.findRequiredViewAsType(view, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
        target.rvDiscount = Utils.findRequiredViewAsType(view, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrandItemAdapter.MyViewHolder target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.bannerItemHome = null;
        target.tvDistance = null;
        target.tvAddressName = null;
        target.tvNumber = null;
        target.tvPrice = null;
        target.srbRate = null;
        target.rvDiscount = null;
    }
}
