/*
 * Fills the view fields of a HomeAdapter.MyHeaderHolder from the inflated home header, then clears
 * them again. The constructor finds each view by id in source, checks it against the expected
 * class and stores it in the holder. unbind detaches the holder first and then nulls every field,
 * so the header views can be released while this binding object still exists.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.MyViewPager;
import com.youth.banner.Banner;

public class HomeAdapter$MyHeaderHolder_ViewBinding implements Unbinder {
  private HomeAdapter.MyHeaderHolder target;

  @UiThread
  public HomeAdapter$MyHeaderHolder_ViewBinding(HomeAdapter.MyHeaderHolder target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the quoted field, if the id is missing from the layout or
    // the view found is of another class, so the header layout must hold all ten views.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.llZj = Utils.findRequiredViewAsType(source, R.id.ll_zj, "field 'llZj'", TextView.class);
    target.llYy = Utils.findRequiredViewAsType(source, R.id.ll_yy, "field 'llYy'", TextView.class);
    target.llCy = Utils.findRequiredViewAsType(source, R.id.ll_cy, "field 'llCy'", TextView.class);
    target.llSy = Utils.findRequiredViewAsType(source, R.id.ll_sy, "field 'llSy'", TextView.class);
    target.llSwim = Utils.findRequiredViewAsType(source, R.id.ll_swim, "field 'llSwim'", TextView.class);
    target.llYl = Utils.findRequiredViewAsType(source, R.id.ll_yl, "field 'llYl'", TextView.class);
    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vp_gallery, "field 'vpGallery'", MyViewPager.class);
    target.srvGallery = Utils.findRequiredViewAsType(source, R.id.srv_gallery, "field 'srvGallery'", RecyclerView.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.MyHeaderHolder target = this.target;
    // Clearing the target before the fields makes a repeated unbind throw rather than pass
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.llZj = null;
    target.llYy = null;
    target.llCy = null;
    target.llSy = null;
    target.llSwim = null;
    target.llYl = null;
    target.vpGallery = null;
    target.srvGallery = null;
    target.llBrand = null;
  }
}
