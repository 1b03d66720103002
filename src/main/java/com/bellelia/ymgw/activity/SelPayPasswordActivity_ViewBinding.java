/*
 * Attaches SelPayPasswordActivity's change_password and cz_password views to its onClick, and
 * detaches them again in unbind. No fields are injected into the activity; the two views are kept
 * here only so unbind can remove their listeners. Construction needs the content view in place,
 * and unbind may run only once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class SelPayPasswordActivity_ViewBinding implements Unbinder {
  private SelPayPasswordActivity target;

  private View changePasswordView;
  private View czPasswordView;

  @UiThread
  public SelPayPasswordActivity_ViewBinding(SelPayPasswordActivity target) {
    // Searches from the decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelPayPasswordActivity_ViewBinding(final SelPayPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method because nothing is assigned to a field; the text
    // appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.change_password, "method 'onClick'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cz_password, "method 'onClick'");
    czPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelPayPasswordActivity target = this.target;
    // A null target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners releases the anonymous objects that capture the activity.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    czPasswordView.setOnClickListener(null);
    czPasswordView = null;
  }
}
