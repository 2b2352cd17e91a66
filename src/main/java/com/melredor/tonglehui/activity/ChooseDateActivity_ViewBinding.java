/*
 * Fills ChooseDateActivity's view fields from a root view by id, and routes clicks on the type,
 * start, end and month labels to onViewClicked through debouncing listeners. unbind clears every
 * field and detaches those listeners, and it can run only once per binding.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class ChooseDateActivity_ViewBinding implements Unbinder {
  private ChooseDateActivity target;

  private View typeView;

  private View startView;

  private View endView;

  private View monthView;

  @UiThread
  public ChooseDateActivity_ViewBinding(ChooseDateActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDateActivity_ViewBinding(final ChooseDateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has another type, so the layout must contain every bound id.
    target.dpNormal = Utils.findRequiredViewAsType(source, R.id.dp_normal, "field 'dpNormal'", DatePicker.class);
    target.dpMonth = Utils.findRequiredViewAsType(source, R.id.dp_month, "field 'dpMonth'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    // Each clicked view is kept so that unbind can detach its listener.
    typeView = view;
    // Debouncing drops a click that arrives right after another, so one tap cannot toggle the mode
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'onViewClicked'");
    target.tvEnd = Utils.castView(view, R.id.tv_end, "field 'tvEnd'", TextView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onViewClicked'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.clDay = Utils.findRequiredView(source, R.id.cl_day, "field 'clDay'");
    target.clMonth = Utils.findRequiredView(source, R.id.cl_month, "field 'clMonth'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDateActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpNormal = null;
    target.dpMonth = null;
    target.tvType = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvMonth = null;
    target.tvTip = null;
    target.clDay = null;
    target.clMonth = null;

    // Listeners are removed so the views stop holding the target through the anonymous classes.
    typeView.setOnClickListener(null);
    typeView = null;
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;
    monthView.setOnClickListener(null);
    monthView = null;
  }
}
