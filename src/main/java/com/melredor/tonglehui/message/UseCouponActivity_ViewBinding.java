/*
 * Binds UseCouponActivity's three view fields. The constructor looks up each id under the given
 * root view, which defaults to the window's decor view, and assigns the match to the activity
 * field. Utils.findRequiredViewAsType fails when a view is missing or of the wrong type. unbind
 * nulls the fields and may be called only once.
 */
package com.melredor.tonglehui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class UseCouponActivity_ViewBinding implements Unbinder {
    private UseCouponActivity target;

    @UiThread
    public UseCouponActivity_ViewBinding(UseCouponActivity target) {
        // With no root given, lookups run against the decor view, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UseCouponActivity_ViewBinding(UseCouponActivity target, View source) {
        this.target = target;

        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCouponActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_no_data = null;
        target.rv_data = null;
        target.srl_refresh = null;
    }
}
