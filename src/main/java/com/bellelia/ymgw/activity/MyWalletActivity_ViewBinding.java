/*
 * Connects the my_account_ll view of MyWalletActivity to its onClick through a debouncing
 * listener, and undoes that wiring in unbind.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View myAccountLl;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Looks the view up in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no my_account_ll.
    view = Utils.findRequiredView(source, R.id.my_account_ll, "method 'onClick'");
    myAccountLl = view;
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
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    myAccountLl.setOnClickListener(null);
    myAccountLl = null;
  }
}
