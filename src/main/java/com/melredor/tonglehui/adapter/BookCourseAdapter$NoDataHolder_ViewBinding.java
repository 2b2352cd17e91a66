/*
 * Binds the single text view of BookCourseAdapter.NoDataHolder from the item_no_data row and
 * clears it on unbind.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BookCourseAdapter$NoDataHolder_ViewBinding implements Unbinder {
  private BookCourseAdapter.NoDataHolder target;

  @UiThread
  public BookCourseAdapter$NoDataHolder_ViewBinding(BookCourseAdapter.NoDataHolder target,
      View source) {
    this.target = target;

    // Throws with the quoted field name if tv_no_data is absent or is not a TextView.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCourseAdapter.NoDataHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
  }
}
