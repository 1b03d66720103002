/*
 * Connects SetPayPasswordActivity's four fields to their views. Clicks on tv_get_code and
 * change_password_tv both go through DebouncingOnClickListener to target.onClick, whose switch
 * tells them apart by view id. unbind clears the fields and both listeners and can run only once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class SetPayPasswordActivity_ViewBinding implements Unbinder {
  private SetPayPasswordActivity target;

  private View view2131297273;

  private View view2131296418;

  @UiThread
  public SetPayPasswordActivity_ViewBinding(SetPayPasswordActivity target) {
    // The lookup searches the window's decor view, so setContentView must come first, as it does
    // in loadContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPasswordActivity_ViewBinding(final SetPayPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    // The get-code view is kept so unbind can detach its listener.
    view2131297273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.idCode = Utils.findRequiredViewAsType(source, R.id.id_code, "field 'idCode'", EditText.class);
    // change_password_tv has no field in the activity; it is bound only to deliver clicks.
    view = Utils.findRequiredView(source, R.id.change_password_tv, "method 'onClick'");
    // Kept for the same reason as the get-code view: unbind removes this listener too.
    view2131296418 = view;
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
    SetPayPasswordActivity target = this.target;
    // The first unbind nulls target, so any later call throws rather than touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.idCode = null;

    // Listeners are removed after the fields are nulled, since the views are held in this object
    // rather than the activity.
    view2131297273.setOnClickListener(null);
    view2131297273 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
  }
}
