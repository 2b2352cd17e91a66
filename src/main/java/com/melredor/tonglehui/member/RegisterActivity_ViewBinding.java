/*
 * Connects RegisterActivity's annotated fields to views found under a source view and routes
 * clicks on four of them to onViewClicked. The constructor looks up each required view by id and
 * casts it to the field's type, keeping the clickable views so their listeners can be detached
 * later. unbind clears every field and listener and can succeed only once per binding.
 */
package com.melredor.tonglehui.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;
    /**
     * These four views are kept so unbind can remove their listeners after the target's fields
     * have been nulled.
     */
    private View tvCloseView;
    private View btnVerificationView;
    private View cbSeeView;
    private View btnRegisterView;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;
        // Required lookup: the description string names the field in the error raised when the id
        // is missing or the view has the wrong type.
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = Utils.castView(view1, R.id.tv_close, "field 'tvClose'", TextView.class);
        tvCloseView = view1;
        // The listener passes the clicked view itself to onViewClicked, which switches on its id;
        // DebouncingOnClickListener collapses rapid repeat clicks.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.toolBar1 = Utils.findRequiredViewAsType(source, R.id.tool_bar1, "field 'toolBar1'", Toolbar.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_verification, "field 'btnVerification' and method 'onViewClicked'");
        target.btnVerification = Utils.castView(view2, R.id.btn_verification, "field 'btnVerification'", Button.class);
        btnVerificationView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        View view3 = Utils.findRequiredView(source, R.id.cb_see, "field 'cbSee' and method 'onViewClicked'");
        target.cbSee = Utils.castView(view3, R.id.cb_see, "field 'cbSee'", CheckBox.class);
        cbSeeView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle1 = null;
        target.tvClose = null;
        target.toolBar1 = null;
        target.etPhone = null;
        target.etVerification = null;
        target.btnVerification = null;
        target.etPassword = null;
        target.cbSee = null;
        target.btnRegister = null;

        // Removing the listeners releases the anonymous listeners that capture target, and nulling
        // the views drops this binding's last references to them.
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        btnVerificationView.setOnClickListener(null);
        btnVerificationView = null;
        cbSeeView.setOnClickListener(null);
        cbSeeView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
