/*
 * Fills the six view fields of a comment-row holder by looking up each id in the row's root view,
 * and nulls them again on unbind. The constructor runs once per holder and stores it as the
 * target. unbind clears that target first, so the binding can be released only once.
 */
package com.melredor.tonglehui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.view.rating.BaseRatingBar;

public class CommentedAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CommentedAdapter.MyViewHolder target;

  @UiThread
  public CommentedAdapter$MyViewHolder_ViewBinding(CommentedAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field if the id is absent
    // from the row layout or its view has another class, so a layout change shows up as soon as
    // the holder is created.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentedAdapter.MyViewHolder target = this.target;
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.srbRate = null;
    target.tvComment = null;
    target.rvPhoto = null;
    target.tvDate = null;
  }
}
