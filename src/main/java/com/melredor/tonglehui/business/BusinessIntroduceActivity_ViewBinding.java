/*
 * Connects BusinessIntroduceActivity's annotated fields to the views in its layout, sends submit
 * taps to onViewClicked, and undoes both in unbind. The one-argument constructor searches the
 * activity's window decor view, and the two-argument form searches the given root view. Every
 * lookup is required, so a missing id or a wrong view type fails during binding with a message
 * that names the field.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BusinessIntroduceActivity_ViewBinding implements Unbinder {
    private BusinessIntroduceActivity target;

    private View viewSubmit;

    @UiThread
    public BusinessIntroduceActivity_ViewBinding(BusinessIntroduceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessIntroduceActivity_ViewBinding(final BusinessIntroduceActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        // The submit view is looked up once and used both for the field and for the click
        // listener, and it is kept in viewSubmit so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        viewSubmit = view;
        // The debouncing listener filters rapid repeated taps before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessIntroduceActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle1 = null;
        target.tvSubmit = null;
        target.toolBar1 = null;
        target.etComment = null;
        target.etTitle = null;
        target.tvNum = null;

        // Detaches the click listener so the view no longer references the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
