/*
 * Wires a DistanceAdapter.MyViewHolder to the seven views of a business row: the banner, distance,
 * name, sales count, price, the nested discount list and the rating bar. Each view is looked up by
 * id inside the row view handed to the constructor, and the lookup fails if an id is missing or
 * has the wrong type. unbind nulls every field so the holder stops referencing the row's views,
 * and it may run only once per binding.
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

public class DistanceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DistanceAdapter.MyViewHolder target;

  @UiThread
  public DistanceAdapter$MyViewHolder_ViewBinding(DistanceAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Fields are filled in declaration order, so if one lookup throws, the fields after it stay
    // unset.
    target.bannerItemHome = Utils.findRequiredViewAsType(source, R.id.banner_item_home, "field 'bannerItemHome'", Banner.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
    target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    DistanceAdapter.MyViewHolder target = this.target;
    // The target is cleared before the fields so that a repeated call hits this check instead of
    // touching a holder that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
