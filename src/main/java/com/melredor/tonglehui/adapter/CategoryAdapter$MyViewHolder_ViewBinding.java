/*
 * Copies the single text view of a category row into CategoryAdapter.MyViewHolder and clears it on
 * unbind. unbind() forgets the holder before nulling its field.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.MyViewHolder target;

    @UiThread
    public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder target, View view) {
        this.target = target;
        target.tv_sort = Utils.findRequiredViewAsType(view, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryAdapter.MyViewHolder target = this.target;
        // Throws on a second unbind, since the target was already dropped.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_sort = null;
    }
}
