/*
 * Binds RecommendFragment's layout to fields on the fragment. The constructor looks up fourteen
 * required views in source, among them an AMap MapView, a custom pager, a rating bar and two
 * RecyclerViews, and stores each one cast to its field's type. No listeners are attached, so
 * unbind only has to null those fields, and it may run once per binding.
 */
package com.melredor.tonglehui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.MyViewPager;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // The map field is bound to the id map. Each lookup throws instead of yielding null when the
    // id is absent or the view has another type, so the layout must contain all fourteen views.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);

    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vp_gallery, "field 'vpGallery'", MyViewPager.class);
    target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
    target.llMapTips = Utils.findRequiredViewAsType(source, R.id.ll_map_tips, "field 'llMapTips'", LinearLayout.class);
    target.srvGallery = Utils.findRequiredViewAsType(source, R.id.srv_gallery, "field 'srvGallery'", RecyclerView.class);

    target.tvLoadingRecommend = Utils.findRequiredViewAsType(source, R.id.tv_loading_recommend, "field 'tvLoadingRecommend'", TextView.class);
    target.ivLoadingRecommend = Utils.findRequiredViewAsType(source, R.id.iv_loading_recommend, "field 'ivLoadingRecommend'", ImageView.class);
    target.llLoadingRecommend = Utils.findRequiredViewAsType(source, R.id.ll_loading_recommend, "field 'llLoadingRecommend'", LinearLayout.class);
    target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // A second call throws here, because the first call set the field to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the fragment from holding views of a destroyed layout, the map view
    // included.
    target.mapView = null;
    target.rlTitle = null;
    target.tvDistance = null;
    target.tvAddressName = null;
    target.tvNumber = null;
    target.tvPrice = null;
    target.vpGallery = null;
    target.srbRate = null;
    target.llMapTips = null;
    target.srvGallery = null;

    target.tvLoadingRecommend = null;
    target.ivLoadingRecommend = null;
    target.llLoadingRecommend = null;
    target.rvDiscount = null;
  }

}
