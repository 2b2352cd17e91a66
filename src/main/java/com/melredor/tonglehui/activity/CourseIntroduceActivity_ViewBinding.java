/*
 * Binds the course RecyclerView under a root view into the activity's field and nulls it again on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set first. A second unbind throws.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class CourseIntroduceActivity_ViewBinding implements Unbinder {
  private CourseIntroduceActivity target;

  @UiThread
  public CourseIntroduceActivity_ViewBinding(CourseIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseIntroduceActivity_ViewBinding(CourseIntroduceActivity target, View source) {
    this.target = target;

    // Throws with the quoted field name if R.id.rv_course is missing or is not a RecyclerView.
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail.
    this.target = null;

    target.rvCourse = null;
  }
}
