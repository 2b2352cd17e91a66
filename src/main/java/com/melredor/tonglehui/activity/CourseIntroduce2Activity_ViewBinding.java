/*
 * Binds the course description TextView under a root view and nulls it again on unbind. The
 * one-argument constructor uses the window's decor view, so it works only after the activity's
 * content view is set.
 */
package com.melredor.tonglehui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class CourseIntroduce2Activity_ViewBinding implements Unbinder {
  private CourseIntroduce2Activity target;

  @UiThread
  public CourseIntroduce2Activity_ViewBinding(CourseIntroduce2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseIntroduce2Activity_ViewBinding(CourseIntroduce2Activity target, View source) {
    this.target = target;

    target.tvCourseIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_course_introduce, "field 'tvCourseIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseIntroduce2Activity target = this.target;
    // A cleared target marks the binding as already released, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseIntroduce = null;
  }
}
