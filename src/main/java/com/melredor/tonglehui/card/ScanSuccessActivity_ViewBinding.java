/*
 * Wires ScanSuccessActivity's two buttons. Each button is looked up once, stored both in the
 * activity's field and in a private field here, and given a click listener that forwards to
 * onViewClicked. unbind reverses this by nulling the fields and removing both listeners, and it
 * throws if called a second time.
 */
package com.melredor.tonglehui.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class ScanSuccessActivity_ViewBinding implements Unbinder {
  private ScanSuccessActivity target;

  private View btnSeeBackView;
  private View btnClickCommentView;

  @UiThread
  public ScanSuccessActivity_ViewBinding(ScanSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSuccessActivity_ViewBinding(final ScanSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_see_back, "field 'btnSeeBack' and method 'onViewClicked'");
    target.btnSeeBack = Utils.castView(view, R.id.btn_see_back, "field 'btnSeeBack'", Button.class);
    // The view is kept here so unbind can still detach the listener after the activity's own field
    // has been cleared.
    btnSeeBackView = view;
    // butterknife's DebouncingOnClickListener drops a tap that comes before the previous tap's
    // re-enable task has run on the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_click_comment, "field 'btnClickComment' and method 'onViewClicked'");
    target.btnClickComment = Utils.castView(view, R.id.btn_click_comment, "field 'btnClickComment'", Button.class);
    btnClickCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSeeBack = null;
    target.btnClickComment = null;

    // Removing the listeners drops their reference to the activity held through the final target
    // parameter.
    btnSeeBackView.setOnClickListener(null);
    btnSeeBackView = null;
    btnClickCommentView.setOnClickListener(null);
    btnClickCommentView = null;
  }
}
