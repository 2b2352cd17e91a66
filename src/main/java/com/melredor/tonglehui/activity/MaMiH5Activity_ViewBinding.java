/*
 * Looks up the activity's WebView and ProgressBar by id and stores them in its fields;
 * ButterKnife.bind in onCreate relies on this. unbind clears both fields and the target, and a
 * second call throws IllegalStateException.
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

public class MaMiH5Activity_ViewBinding implements Unbinder {
  private MaMiH5Activity target;

  @UiThread
  public MaMiH5Activity_ViewBinding(MaMiH5Activity target) {
    // The activity's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaMiH5Activity_ViewBinding(MaMiH5Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that message.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaMiH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.pb_loading = null;
  }
}
