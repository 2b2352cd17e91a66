/*
 * Binds and releases the one image view of a PhotoAdapter row holder. The constructor finds the
 * iv_show view in the row layout and stores it on the holder. unbind clears that reference and the
 * held target, so the holder no longer points at the view.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class PhotoAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PhotoAdapter.MyViewHolder target;

    @UiThread
    public PhotoAdapter$MyViewHolder_ViewBinding(PhotoAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAdapter.MyViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_show = null;
    }
}
