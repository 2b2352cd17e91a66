/*
 * Looks up each view of a collection row by its resource id and stores it into the matching field
 * of MyCollectionAdapter.MyViewHolder, then clears those fields again on unbind. ButterKnife.bind,
 * called from the holder's constructor, creates one of these per holder. The constructor must run
 * before the adapter touches any holder field, and unbind may be called only once.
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

public class MyCollectionAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind; a null here is how a second unbind is detected.
     */
    private MyCollectionAdapter.MyViewHolder target;

    @UiThread
    public MyCollectionAdapter$MyViewHolder_ViewBinding(MyCollectionAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, with a message naming the field, if the id is absent from the
        // inflated item_home layout or the view there is not of the requested class. The holder
        // therefore never ends up with a missing view.
        target.bannerItemHome = Utils.findRequiredViewAsType(source, R.id.banner_item_home, "field 'bannerItemHome'", Banner.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
        target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionAdapter.MyViewHolder target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so this binding can no longer
        // reach the holder.
        this.target = null;

        target.bannerItemHome = null;
        target.tvDistance = null;
        target.tvAddressName = null;
        target.tvNumber = null;
        target.tvPrice = null;
        target.rvDiscount = null;
        target.srbRate = null;
    }
}
