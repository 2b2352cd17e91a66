/*
 * Binds the edit-profile activity's views by id to its fields and routes clicks on the address
 * view to onViewClick. The constructor looks up each view, and unbind later clears those fields
 * and the click listener.
 */
package com.melredor.tonglehui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.flow.FlowTagLayout;

/**
 * 编辑商家基本信息
 */
public class EditShopBaseInfoActivity_ViewBinding implements Unbinder {
    private EditShopBaseInfoActivity target;
    /**
     * Kept so unbind can detach the click listener from the address view.
     */
    private View viewAddress;

    @UiThread
    public EditShopBaseInfoActivity_ViewBinding(EditShopBaseInfoActivity target) {
        // Uses the window's decor view as the root for all id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditShopBaseInfoActivity_ViewBinding(final EditShopBaseInfoActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails when the id is missing or the view has another type. The quoted text
        // names the field in the resulting error.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etNotifyPhone = Utils.findRequiredViewAsType(source, R.id.et_notify_phone, "field 'etNotifyPhone'", EditText.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
        target.etStartAge = Utils.findRequiredViewAsType(source, R.id.et_start_age, "field 'etStartAge'", EditText.class);
        target.etStartTime = Utils.findRequiredViewAsType(source, R.id.et_start_time, "field 'etStartTime'", EditText.class);
        target.etTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'etTime'", EditText.class);
        target.etTeachYear = Utils.findRequiredViewAsType(source, R.id.et_teach_year, "field 'etTeachYear'", EditText.class);
        target.etRelaxTime = Utils.findRequiredViewAsType(source, R.id.et_relax_time, "field 'etRelaxTime'", EditText.class);
        target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        target.fltType = Utils.findRequiredViewAsType(source, R.id.ftl_type, "field 'fltType'", FlowTagLayout.class);
        // The address view is both a bound field and a click target, so it is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClick'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        viewAddress = view;
        // A debouncing listener ignores a second click that arrives right after the first one.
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
        EditShopBaseInfoActivity target = this.target;
        // A second call to unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etPhone = null;
        target.etNotifyPhone = null;
        target.tvType = null;
        target.etAge = null;
        target.etStartAge = null;
        target.etStartTime = null;
        target.etTime = null;
        target.etTeachYear = null;
        target.etRelaxTime = null;
        target.tvCommit = null;
        target.fltType = null;
        target.tvAddress = null;

        // Removing the listener drops the view's reference back to the activity before the field
        // is cleared.
        viewAddress.setOnClickListener(null);
        viewAddress = null;
    }
}
