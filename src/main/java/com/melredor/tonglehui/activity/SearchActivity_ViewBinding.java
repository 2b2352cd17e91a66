/*
 * Connects SearchActivity's annotated view fields to views found under a source view, and routes
 * clicks on confirm, clear and the overlay to onViewClicked. ButterKnife.bind(this) in the
 * activity reaches this class through the class name it looks up for that target. Each lookup is a
 * required lookup, so a missing id fails during binding instead of leaving a null field. unbind
 * undoes everything: it clears the fields and removes the three click listeners.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.flow.FlowTagLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the listener set on each of these three views.
   */
  private View confirmView;

  private View clearView;

  private View searchOverlayView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With only the activity given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener filters rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchHistoryLayout = Utils.findRequiredView(source, R.id.search_history_layout, "field 'searchHistoryLayout'");
    target.searchHotLayout = Utils.findRequiredView(source, R.id.search_hot_layout, "field 'searchHotLayout'");
    target.ftlSearchHistory = Utils.findRequiredViewAsType(source, R.id.ftl_search_history, "field 'ftlSearchHistory'", FlowTagLayout.class);
    target.ftlSearchHot = Utils.findRequiredViewAsType(source, R.id.ftl_search_hot, "field 'ftlSearchHot'", FlowTagLayout.class);
    target.tvNoSearchData = Utils.findRequiredViewAsType(source, R.id.tv_no_search_data, "field 'tvNoSearchData'", TextView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_search, "field 'flSearch' and method 'onViewClicked'");
    target.flSearch = Utils.castView(view, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    searchOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.etSearch = null;
    target.tvConfirm = null;
    target.tvClear = null;
    target.searchHistoryLayout = null;
    target.searchHotLayout = null;
    target.ftlSearchHistory = null;
    target.ftlSearchHot = null;
    target.tvNoSearchData = null;
    target.rvSearch = null;
    target.flSearch = null;

    // Detaching the listeners lets the views stop holding the activity through them.
    confirmView.setOnClickListener(null);
    confirmView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    searchOverlayView.setOnClickListener(null);
    searchOverlayView = null;
  }
}
