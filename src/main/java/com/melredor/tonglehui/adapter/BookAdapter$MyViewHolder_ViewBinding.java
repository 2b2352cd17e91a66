/*
 * Connects the five view fields of BookAdapter.MyViewHolder to the views of one item_book row, and
 * disconnects them again. The constructor fills the fields from the row view and unbind nulls
 * them. ButterKnife.bind in the holder's constructor reaches this class by its name.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BookAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BookAdapter.MyViewHolder target;

  @UiThread
  public BookAdapter$MyViewHolder_ViewBinding(BookAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or belongs to another view type; the
    // quoted field name goes into the message.
    target.ivCourseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'ivCourseImg'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvBookCourse = Utils.findRequiredViewAsType(source, R.id.tv_book_course, "field 'tvBookCourse'", TextView.class);
    target.tvConnectPhone = Utils.findRequiredViewAsType(source, R.id.tv_connect_phone, "field 'tvConnectPhone'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time, "field 'tvBookTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCourseImg = null;
    target.tvShopName = null;
    target.tvBookCourse = null;
    target.tvConnectPhone = null;
    target.tvBookTime = null;
  }
}
