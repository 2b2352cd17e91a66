/*
 * Connects BussinessListActivity's view fields to views found by id under a root view, and routes
 * clicks on the four header frames to onViewClicked. The constructor fills each field, failing
 * with its description string if a required view is missing or of the wrong type, and remembers
 * the four clickable views. unbind reverses this: it nulls every field, detaches the click
 * listeners and drops its own references, so it may run only once.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.SuperRecyclerView;

public class BussinessListActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private BussinessListActivity target;

    /**
     * Kept only so unbind can remove the click listeners attached in the constructor.
     */
    private View distanceView;
    private View priceView;
    private View salesCountView;
    private View scoreView;

    @UiThread
    public BussinessListActivity_ViewBinding(BussinessListActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BussinessListActivity_ViewBinding(final BussinessListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description when the id is absent or the
        // view is not a TextView.
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        // The frame is looked up once, then both cast into the field and given a click listener,
        // so the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.fl_distance, "field 'flDistance' and method 'onViewClicked'");
        target.flDistance = Utils.castView(view, R.id.fl_distance, "field 'flDistance'", FrameLayout.class);
        distanceView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to
        // onViewClicked, which branches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_price, "field 'flPrice' and method 'onViewClicked'");
        target.flPrice = Utils.castView(view, R.id.fl_price, "field 'flPrice'", FrameLayout.class);
        priceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSalesCount = Utils.findRequiredViewAsType(source, R.id.tv_sales_count, "field 'tvSalesCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_sales_count, "field 'flSalesCount' and method 'onViewClicked'");
        target.flSalesCount = Utils.castView(view, R.id.fl_sales_count, "field 'flSalesCount'", FrameLayout.class);
        salesCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvNoOrder = Utils.findRequiredViewAsType(source, R.id.tv_no_order, "field 'tvNoOrder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_score, "field 'flScore' and method 'onViewClicked'");
        target.flScore = Utils.castView(view, R.id.fl_score, "field 'flScore'", FrameLayout.class);
        scoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", SuperRecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BussinessListActivity target = this.target;
        // A second call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so the binding counts as released
        // even if a later step fails.
        this.target = null;

        target.tvDistance = null;
        target.flDistance = null;
        target.tvPrice = null;
        target.flPrice = null;
        target.tvSalesCount = null;
        target.flSalesCount = null;
        target.tvScore = null;
        target.tvNoOrder = null;
        target.flScore = null;
        target.rvCategory = null;
        target.srlRefresh = null;

        // Removing the listeners drops the reference to the activity that the anonymous listener
        // classes hold.
        distanceView.setOnClickListener(null);
        distanceView = null;
        priceView.setOnClickListener(null);
        priceView = null;
        salesCountView.setOnClickListener(null);
        salesCountView = null;
        scoreView.setOnClickListener(null);
        scoreView = null;
    }
}
