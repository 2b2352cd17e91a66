/*
 * Looks up the nine views of an ActivityAdapter.MyItemHolder by id in the item view and stores
 * them in the holder's fields. unbind nulls those fields so the holder stops referencing the
 * views. The constructor runs once per holder, when the holder's own constructor calls
 * ButterKnife.bind, and unbind may run only once.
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

public class ActivityAdapter$MyItemHolder_ViewBinding implements Unbinder {
  private ActivityAdapter.MyItemHolder target;

  @UiThread
  public ActivityAdapter$MyItemHolder_ViewBinding(ActivityAdapter.MyItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // the source view's tree or the view is not of the given class.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    // The ivComplete field is bound to the image_complete id, not to an id that matches its name.
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.image_complete, "field 'ivComplete'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tvSale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAdapter.MyItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind stop at the check above.
    this.target = null;

    target.image = null;
    target.tvPrice = null;
    target.tvName = null;
    target.ivFlag = null;
    target.ivComplete = null;
    target.tvTitle = null;
    target.tvDistance = null;
    target.tvLook = null;
    target.tvSale = null;
  }
}
