/*
 * Binds FeedbackActivity's bodyEt and lengthTv from a view tree and sets both back to null in
 * unbind. The single-argument constructor searches the window's decor view, and unbind throws if
 * it is called a second time.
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

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.bodyEt = Utils.findRequiredViewAsType(source, R.id.body_et, "field 'bodyEt'", EditText.class);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.length_tv, "field 'lengthTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the exception above.
    this.target = null;

    target.bodyEt = null;
    target.lengthTv = null;
  }
}
