/*
 * Binds the single WebView of an ActivityRuleActivity by id and clears it on unbind. The
 * one-argument constructor searches the activity's decor view, and a second unbind throws because
 * the first one sets target to null.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class ActivityRuleActivity_ViewBinding implements Unbinder {
    private ActivityRuleActivity target;

    @UiThread
    public ActivityRuleActivity_ViewBinding(ActivityRuleActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ActivityRuleActivity_ViewBinding(ActivityRuleActivity target, View view) {
        this.target = target;

        // Fails at bind time if the layout has no web_view of type WebView.
        target.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityRuleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.webView = null;
    }
}
