/*
 * Connects EditShopActivity's five row fields to their views and sends a tap on any of them to
 * onViewClick, which tells the rows apart by view id. The one-argument constructor searches the
 * activity's window decor view, and the two-argument form searches the given root. Each row
 * repeats the same three steps: a required lookup, a cast into the field, and a debouncing click
 * listener. The view is also kept in a private field so unbind can detach the listener. A missing
 * id or a wrong view type fails during binding with a message naming the field.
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

public class EditShopActivity_ViewBinding implements Unbinder {
    private EditShopActivity target;

    private View viewBaseInfo;
    private View viewCourseInfo;
    private View viewImageInfo;
    private View viewBusinessInfo;
    private View viewCourseIntroduce;

    @UiThread
    public EditShopActivity_ViewBinding(EditShopActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditShopActivity_ViewBinding(final EditShopActivity target, View source) {
        this.target = target;

        View view;
        // Each row is looked up once and used for both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.tv_base_info, "field 'tvBaseInfo' and method 'onViewClick'");
        target.tvBaseInfo = Utils.castView(view, R.id.tv_base_info, "field 'tvBaseInfo'", TextView.class);
        viewBaseInfo = view;
        // Every row uses the same handler; the debouncing listener filters rapid repeated taps
        // first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_course_info, "field 'tvCourseInfo' and method 'onViewClick'");
        target.tvCourseInfo = Utils.castView(view, R.id.tv_course_info, "field 'tvCourseInfo'", TextView.class);
        viewCourseInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_img_info, "field 'tvImageInfo' and method 'onViewClick'");
        target.tvImageInfo = Utils.castView(view, R.id.tv_img_info, "field 'tvImageInfo'", TextView.class);
        viewImageInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_business_info, "field 'tvBusinessInfo' and method 'onViewClick'");
        target.tvBusinessInfo = Utils.castView(view, R.id.tv_business_info, "field 'tvBusinessInfo'", TextView.class);
        viewBusinessInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_course_introduce, "field 'tvCourseIntroduce' and method 'onViewClick'");
        target.tvCourseIntroduce = Utils.castView(view, R.id.tv_course_introduce, "field 'tvCourseIntroduce'", TextView.class);
        viewCourseIntroduce = view;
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
        EditShopActivity target = this.target;
        // unbind may run only once; the second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBaseInfo = null;
        target.tvCourseInfo = null;
        target.tvImageInfo = null;
        target.tvBusinessInfo = null;
        target.tvCourseIntroduce = null;

        // Each listener is removed and its view reference dropped, so none of the five views keeps
        // the activity reachable.
        viewBaseInfo.setOnClickListener(null);
        viewBaseInfo = null;
        viewCourseInfo.setOnClickListener(null);
        viewCourseInfo = null;
        viewImageInfo.setOnClickListener(null);
        viewImageInfo = null;
        viewBusinessInfo.setOnClickListener(null);
        viewBusinessInfo = null;
        viewCourseIntroduce.setOnClickListener(null);
        viewCourseIntroduce = null;
    }
}
