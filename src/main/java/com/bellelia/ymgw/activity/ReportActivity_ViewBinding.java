/*
 * Binds ReportActivity's bodyEt and lengthTv to views found by id. The constructors look up both
 * views with Utils.findRequiredViewAsType and assign them to the activity. unbind clears both
 * fields and drops the target, and a second unbind throws IllegalStateException.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // With no source view given, lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    this.target = target;

    target.bodyEt = Utils.findRequiredViewAsType(source, R.id.body_et, "field 'bodyEt'", EditText.class);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.length_tv, "field 'lengthTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyEt = null;
    target.lengthTv = null;
  }
}
