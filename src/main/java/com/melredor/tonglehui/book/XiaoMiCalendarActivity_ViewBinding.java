/*
 * Assigns XiaoMiCalendarActivity's nine bound views by id and routes taps on the back view to
 * target.onClick() through a DebouncingOnClickListener. The one-argument constructor searches the
 * activity window's decor view. The back view is kept in backView so unbind can detach its click
 * listener after nulling every field. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.melredor.tonglehui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.calandar.CalendarDateView;
import com.melredor.tonglehui.view.calandar.CalendarLayout;

public class XiaoMiCalendarActivity_ViewBinding implements Unbinder {
  private XiaoMiCalendarActivity target;

  /**
   * Held only so unbind can remove the click listener set on the back view.
   */
  private View backView;

  @UiThread
  public XiaoMiCalendarActivity_ViewBinding(XiaoMiCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoMiCalendarActivity_ViewBinding(final XiaoMiCalendarActivity target, View source) {
    this.target = target;

    View view;
    // The back view serves both a field and a click method, so it is found once with
    // findRequiredView and then cast, and the message names both uses.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final in this constructor so the anonymous listener can reach it.
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.calendarDateView = Utils.findRequiredViewAsType(source, R.id.calendarDateView, "field 'calendarDateView'", CalendarDateView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvTitleMonth = Utils.findRequiredViewAsType(source, R.id.tv_title_month, "field 'tvTitleMonth'", TextView.class);
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.ll_week, "field 'llWeek'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoMiCalendarActivity target = this.target;
    // this.target is nulled below, so this check makes a second unbind fail instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.textView = null;
    target.calendarDateView = null;
    target.rvBook = null;
    target.calendarLayout = null;
    target.tvMonth = null;
    target.tvTitleMonth = null;
    target.llWeek = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
