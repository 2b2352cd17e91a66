/*
 * Wires HomeFragment's fields to views in a given root and routes four container clicks to one
 * handler. The constructor looks up each id in source, casts it and stores it in the fragment's
 * field. For ll_address, ll_search, fl_search and fl_city it also keeps the view and attaches a
 * debouncing listener that calls onViewClicked with the clicked view. unbind undoes this: it nulls
 * the fragment's fields, removes the four listeners and drops its own references, and a second
 * call throws.
 */
package com.melredor.tonglehui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.melredor.tonglehui.view.SuperRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

/**
 * Binds HomeFragment's @BindView fields and its @OnClick handler, in the shape of ButterKnife 8's generated
 * binding classes (the project checks these in; no annotation processor runs).
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; the four View fields keep the clickable views so their listeners can
   * still be removed after the fragment's fields are nulled.
   */
  private HomeFragment target;
  private View viewLlAddress;
  private View viewFlCity;
  private View viewFlSearch;
  private View viewLlSearch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not under source, and
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    viewLlAddress = view;
    // All four clickable views share the same onViewClicked target, each receiving the clicked
    // view; the debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", SuperRecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onViewClicked'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    viewFlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_city, "field 'flCity' and method 'onViewClicked'");
    target.flCity = Utils.castView(view, R.id.fl_city, "field 'flCity'", FrameLayout.class);
    viewFlCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.tvNoSearchData = Utils.findRequiredViewAsType(source, R.id.tv_no_search_data, "field 'tvNoSearchData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target before the fields makes a second call throw rather than run the cleanup
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is released so the fragment keeps no views once its view is gone.
    target.llAddress = null;
    target.tvAddress = null;
    target.etSearch = null;
    target.ivSearch = null;
    target.ivAddress = null;
    target.llSearch = null;
    target.rvHome = null;
    target.srlRefresh = null;
    target.flSearch = null;
    target.rvCity = null;
    target.flCity = null;
    target.rvSearch = null;
    target.tvNoSearchData = null;

    // Listeners are removed through the stored views, since the fragment's fields are already null
    // at this point.
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewFlCity.setOnClickListener(null);
    viewFlCity = null;
    viewFlSearch.setOnClickListener(null);
    viewFlSearch = null;
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
  }
}
