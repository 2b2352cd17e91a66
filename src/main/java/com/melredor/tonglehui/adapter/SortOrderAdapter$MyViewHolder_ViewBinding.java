/*
 * Binds the three views of a SortOrderAdapter row holder: the option text, the marker image and
 * the row container layout. The constructor finds each view by id and stores it on the holder, and
 * unbind clears every one of those fields and the held target.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class SortOrderAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private SortOrderAdapter.MyViewHolder target;

    @UiThread
    public SortOrderAdapter$MyViewHolder_ViewBinding(SortOrderAdapter.MyViewHolder target,
                                                     View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has a different view type, so the
        // item_sort_order layout must hold all three.
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.ivMake = Utils.findRequiredViewAsType(source, R.id.iv_make, "field 'ivMake'", ImageView.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SortOrderAdapter.MyViewHolder target = this.target;
        // After the first unbind target is null, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the row views be released with the holder, and any later use of
        // them throws a NullPointerException.
        target.tvOrderTime = null;
        target.ivMake = null;
        target.llOrder = null;
    }
}
