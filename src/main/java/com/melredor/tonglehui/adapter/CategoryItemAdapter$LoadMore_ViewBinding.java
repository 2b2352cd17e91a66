/*
 * Copies the loading text and its container from the load-more footer layout into
 * CategoryItemAdapter.LoadMore, and nulls them on unbind. The holder reference is cleared first,
 * so a repeated unbind throws.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class CategoryItemAdapter$LoadMore_ViewBinding implements Unbinder {
    private CategoryItemAdapter.LoadMore target;

    @UiThread
    public CategoryItemAdapter$LoadMore_ViewBinding(CategoryItemAdapter.LoadMore target, View view) {
        this.target = target;
        // Fails with an exception naming the field if recycler_load_more lacks this id or holds
        // another view type.
        target.tvLoading = Utils.findRequiredViewAsType(view, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        target.llLoadMore = Utils.findRequiredViewAsType(view, R.id.ll_load_more, "field 'llLoadMore'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryItemAdapter.LoadMore target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvLoading = null;
        target.llLoadMore = null;
    }
}
