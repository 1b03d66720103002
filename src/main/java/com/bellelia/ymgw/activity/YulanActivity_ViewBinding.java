/*
 * Connects YulanActivity's img and xzmb fields to views found by resource id, and sends taps on
 * xzmb to target.onClick through a debouncing listener. The one-argument constructor searches the
 * activity window's decor view. unbind then clears the fields and the listener, and may run only
 * once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class YulanActivity_ViewBinding implements Unbinder {
  private YulanActivity target;

  private View xzmbClickView;

  @UiThread
  public YulanActivity_ViewBinding(YulanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YulanActivity_ViewBinding(final YulanActivity target, View source) {
    this.target = target;

    View view;
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.xzmb, "field 'xzmb' and method 'onClick'");
    target.xzmb = Utils.castView(view, R.id.xzmb, "field 'xzmb'", TextView.class);
    // Kept so unbind can remove the click listener after target.xzmb has already been cleared.
    xzmbClickView = view;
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
    YulanActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.xzmb = null;

    xzmbClickView.setOnClickListener(null);
    xzmbClickView = null;
  }
}
