/*
 * Binds the picture screen's views into BusinessImageAddActivity's fields and sends taps on its
 * four add buttons (top, banner, intro and video) to onViewClick; unbind undoes this. All lookups
 * and listeners are set up in the constructor. Each clickable view is also kept in a field of its
 * own, so unbind can still detach its listener after the activity's fields are cleared.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessImageAddActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here makes a second unbind throw.
   */
  private BusinessImageAddActivity target;

  /**
   * view2131820795, view2131820798, view2131820801 and view2131820804 hold the top, banner, intro
   * and video add views, in that order, as set below.
   */
  private View view2131820795;

  private View view2131820798;

  private View view2131820801;

  private View view2131820804;

  @UiThread
  public BusinessImageAddActivity_ViewBinding(BusinessImageAddActivity target) {
    // Uses the window's decor view, so the ids are looked up across the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessImageAddActivity_ViewBinding(final BusinessImageAddActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvBannerImage = Utils.findRequiredViewAsType(source, R.id.tv_banner_image, "field 'tvBannerImage'", TextView.class);
    target.tvIntroImage = Utils.findRequiredViewAsType(source, R.id.tv_intro_image, "field 'tvIntroImage'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    // Each required lookup throws if the source has no view with that id, so a layout missing one
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_top_image, "field 'ivTopImage' and method 'onViewClick'");
    target.ivTopImage = Utils.castView(view, R.id.iv_top_image, "field 'ivTopImage'", ImageView.class);
    view2131820795 = view;
    // All four listeners call the same onViewClick, which tells the buttons apart by view id; the
    // debouncing listener drops a tap that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_banner_image, "field 'ivBannerImage' and method 'onViewClick'");
    target.ivBannerImage = Utils.castView(view, R.id.iv_banner_image, "field 'ivBannerImage'", ImageView.class);
    view2131820798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_intro_image, "field 'ivIntroImage' and method 'onViewClick'");
    target.ivIntroImage = Utils.castView(view, R.id.iv_intro_image, "field 'ivIntroImage'", ImageView.class);
    view2131820801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClick'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    view2131820804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // ivTop and the two grids are bound without listeners here; the activity attaches its own in
    // initViews.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerView.class);
    target.rvIntro = Utils.findRequiredViewAsType(source, R.id.rv_intro, "field 'rvIntro'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessImageAddActivity target = this.target;
    // Bindings are single-use: a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBannerImage = null;
    target.tvIntroImage = null;
    target.tvVideo = null;
    target.ivTopImage = null;
    target.ivBannerImage = null;
    target.ivIntroImage = null;
    target.ivVideo = null;
    target.ivTop = null;
    target.rvBanner = null;
    target.rvIntro = null;

    // Detached through the kept references, since the activity's fields were already nulled above.
    view2131820795.setOnClickListener(null);
    view2131820795 = null;
    view2131820798.setOnClickListener(null);
    view2131820798 = null;
    view2131820801.setOnClickListener(null);
    view2131820801 = null;
    view2131820804.setOnClickListener(null);
    view2131820804 = null;
  }
}
