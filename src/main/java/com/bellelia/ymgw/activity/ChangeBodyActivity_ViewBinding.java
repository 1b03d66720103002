/*
 * Assigns ChangeBodyActivity's body_et EditText field from the layout and clears it again in
 * unbind. No click listeners are attached here. The lookup throws if body_et is missing or is not
 * an EditText, and a second unbind throws IllegalStateException.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class ChangeBodyActivity_ViewBinding implements Unbinder {
  private ChangeBodyActivity target;

  @UiThread
  public ChangeBodyActivity_ViewBinding(ChangeBodyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBodyActivity_ViewBinding(ChangeBodyActivity target, View source) {
    this.target = target;

    target.bodyEt = Utils.findRequiredViewAsType(source, R.id.body_et, "field 'bodyEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBodyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyEt = null;
  }
}
