/*
 * ButterKnife binding for UseCouponAdapter.HeadHolder. It finds the header's name TextView on
 * construction and clears it in unbind. A second unbind throws IllegalStateException.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melredor.tonglehui.R;
import butterknife.internal.Utils;

public class UseCouponAdapter$HeadHolder_ViewBinding implements Unbinder {
    private UseCouponAdapter.HeadHolder target;

    @UiThread
    public UseCouponAdapter$HeadHolder_ViewBinding(UseCouponAdapter.HeadHolder target, View source) {
        this.target = target;

        // Throws if tv_name is absent from the header layout or is not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UseCouponAdapter.HeadHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
    }
}
