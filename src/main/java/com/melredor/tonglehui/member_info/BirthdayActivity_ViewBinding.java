/*
 * Wires BirthdayActivity's etBirthday and dataPicker fields to their views by id and nulls them
 * again on unbind; the one-argument constructor searches the activity window's decor view.
 */
package com.melredor.tonglehui.member_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melredor.tonglehui.R;

public class BirthdayActivity_ViewBinding implements Unbinder {
  private BirthdayActivity target;

  @UiThread
  public BirthdayActivity_ViewBinding(BirthdayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirthdayActivity_ViewBinding(BirthdayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or of another type, and the quoted name
    // appears in that error.
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.dataPicker = Utils.findRequiredViewAsType(source, R.id.dataPicker, "field 'dataPicker'", DatePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBirthday = null;
    target.dataPicker = null;
  }
}
