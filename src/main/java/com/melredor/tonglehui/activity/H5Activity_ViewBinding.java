/*
 * Wires H5Activity's web view and loading bar from its layout and releases them again. A
 * constructor looks each view up once and stores it straight into the activity's field. unbind
 * nulls both fields so the activity no longer holds the views once the screen is torn down.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

/**
 * Binds H5Activity's @BindView fields, in the shape of ButterKnife 8's generated
 * binding classes (the project checks these in; no annotation processor runs).
 */
public class H5Activity_ViewBinding implements Unbinder {
  private H5Activity target;

  @UiThread
  public H5Activity_ViewBinding(H5Activity target) {
    // With no source view given, the lookup searches the window's decor view, which holds the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public H5Activity_ViewBinding(final H5Activity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws at once if the id is missing or the view has
    // another type, so a layout mismatch fails at bind time rather than later.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above instead of silently running
    // again.
    this.target = null;

    target.web_view = null;
    target.pb_loading = null;
  }
}
