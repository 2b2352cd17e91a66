/*
 * Binds the views of one HomeAdapter.MyItemHolder business row. The constructor looks up the row's
 * carousel, four text fields, rating bar and tag list by id in source and stores them on the
 * holder, and unbind nulls each of them once.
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

public class HomeAdapter$MyItemHolder_ViewBinding implements Unbinder {
  private HomeAdapter.MyItemHolder target;

  @UiThread
  public HomeAdapter$MyItemHolder_ViewBinding(HomeAdapter.MyItemHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw with the quoted field name,
    // so the row layout must contain all seven views.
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
    HomeAdapter.MyItemHolder target = this.target;
    // The target reference is dropped first, so calling unbind twice throws here.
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
