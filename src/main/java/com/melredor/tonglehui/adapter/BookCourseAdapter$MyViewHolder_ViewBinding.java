/*
 * Connects the six view fields of BookCourseAdapter.MyViewHolder to the views of one
 * item_book_course row, and clears them on unbind. ButterKnife.bind, called in the holder's
 * constructor, finds this class by name and runs its constructor with the row view.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BookCourseAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BookCourseAdapter.MyViewHolder target;

  @UiThread
  public BookCourseAdapter$MyViewHolder_ViewBinding(BookCourseAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // An id missing from the row, or bound to a different view type, throws here with the quoted
    // field name in the message, before the holder is used.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.btnBook = Utils.findRequiredViewAsType(source, R.id.btn_book, "field 'btnBook'", Button.class);
    target.tvUsedLimit = Utils.findRequiredViewAsType(source, R.id.tv_used_limit, "field 'tvUsedLimit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCourseAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llTime = null;
    target.tvCourseName = null;
    target.btnBook = null;
    target.tvUsedLimit = null;
  }
}
