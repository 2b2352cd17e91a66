/*
 * Fills the seven view fields of a commented-info row holder from its root view and nulls them on
 * unbind. It matches the comment-row binding, with one extra arrow image, ivRight. unbind clears
 * the stored target first, so it works only once.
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

public class CommentedInfoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CommentedInfoAdapter.MyViewHolder target;

  @UiThread
  public CommentedInfoAdapter$MyViewHolder_ViewBinding(CommentedInfoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.srbRate = Utils.findRequiredViewAsType(source, R.id.srb_rate, "field 'srbRate'", BaseRatingBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // ivRight must also exist in the row layout, or the lookup throws when the holder is created.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentedInfoAdapter.MyViewHolder target = this.target;
    // Nulling the target before clearing the views makes a repeated unbind throw instead of
    // silently doing nothing.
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
