/*
 * Binds the seven views of a SimilarItemAdapter row holder: the banner, the distance, name, sales
 * and price texts, the rating bar and the nested discount list. The constructor looks up each view
 * by id and stores it on the holder, and unbind nulls every one of those fields along with the
 * held target.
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

public class SimilarItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SimilarItemAdapter.MyViewHolder target;

    @UiThread
    public SimilarItemAdapter$MyViewHolder_ViewBinding(SimilarItemAdapter.MyViewHolder target,
                                                       View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view has a different
        // type, so the item_home layout must contain all seven ids with these view types.
        target.bannerItemHome = Utils.findRequiredViewAsType(source, R.id.banner_item_home, "field 'bannerItemHome'", Banner.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
        target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimilarItemAdapter.MyViewHolder target = this.target;
        // Guards against double release: after the first call target is null and this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
