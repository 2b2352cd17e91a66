/*
 * Binds and releases the one image view of a PhotoRecycleAdapter row holder. The view with id
 * iv_show is stored in the holder's ivShow field, and unbind sets that field and the held target
 * back to null.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class PhotoRecycleAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private PhotoRecycleAdapter.MyViewHolder target;

    @UiThread
    public PhotoRecycleAdapter$MyViewHolder_ViewBinding(PhotoRecycleAdapter.MyViewHolder target,
                                                        View source) {
        this.target = target;

        target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoRecycleAdapter.MyViewHolder target = this.target;
        // target is null after the first unbind, so a repeated call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShow = null;
    }
}
