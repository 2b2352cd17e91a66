/*
 * Connects BusinessShopActivity's edit view to its field and sends taps on it to onViewClick;
 * unbind clears both. The one-argument constructor searches the activity's window decor view. The
 * lookup is required, so a layout without tv_edit, or with tv_edit of another type, fails during
 * binding.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessShopActivity_ViewBinding implements Unbinder {
    private BusinessShopActivity target;

    private View viewEdit;

    @UiThread
    public BusinessShopActivity_ViewBinding(BusinessShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessShopActivity_ViewBinding(final BusinessShopActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener; the view is kept in viewEdit so
        // unbind can detach it.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClick'");
        target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessShopActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEdit = null;

        // Removing the listener drops the view's reference to the activity.
        viewEdit.setOnClickListener(null);
        viewEdit = null;
    }
}
