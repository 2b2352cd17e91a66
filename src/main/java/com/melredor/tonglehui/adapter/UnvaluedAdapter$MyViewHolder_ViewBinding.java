/*
 * ButterKnife binding for UnvaluedAdapter.MyViewHolder. The constructor finds the course image,
 * shop name and course name views in the item layout and stores them in the holder. unbind clears
 * them again.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melredor.tonglehui.R;
import butterknife.internal.Utils;

public class UnvaluedAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private UnvaluedAdapter.MyViewHolder target;

    @UiThread
    public UnvaluedAdapter$MyViewHolder_ViewBinding(UnvaluedAdapter.MyViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from the layout or its view is of
        // another type.
        target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnvaluedAdapter.MyViewHolder target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCourseImg = null;
        target.tvShopName = null;
        target.tvCourseName = null;
    }
}
