/*
 * Fills the seven view fields of a CommentAdapter.MyViewHolder by id from the item view, including
 * the nested photo RecyclerView and a BaseRatingBar, and unbind nulls them. The holder's
 * constructor triggers the lookups through ButterKnife.bind. Each lookup fails with an exception
 * naming its quoted field if the id is absent or the view has another class.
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

public class CommentAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.MyViewHolder target;

  @UiThread
  public CommentAdapter$MyViewHolder_ViewBinding(CommentAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // rv_photo has to be a RecyclerView because CommentAdapter gives it its own layout manager and
    // adapter.
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.MyViewHolder target = this.target;
    // After the first unbind target is null, so any further call throws here rather than clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.srbRate = null;
    target.tvComment = null;
    target.rvPhoto = null;
    target.tvDate = null;
    target.ivRight = null;
  }
}
