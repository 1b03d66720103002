/*
 * Butter Knife binding for CashWithdrawalResultActivity. It looks up the price, account and OK
 * views under a root view and sends OK clicks to onClick through a debouncing listener. unbind
 * clears the fields and the listener, and a second call throws.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class CashWithdrawalResultActivity_ViewBinding implements Unbinder {
  private CashWithdrawalResultActivity target;

  private View okView;

  @UiThread
  public CashWithdrawalResultActivity_ViewBinding(CashWithdrawalResultActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalResultActivity_ViewBinding(final CashWithdrawalResultActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw if the id is absent or has the wrong type, so missing views fail at bind time.
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    // ok_tv is looked up once, then cast into the okTv field and kept as okView for unbind.
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'okTv' and method 'onClick'");
    target.okTv = Utils.castView(view, R.id.ok_tv, "field 'okTv'", TextView.class);
    okView = view;
    // The debouncing listener drops rapid repeat taps before calling onClick.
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
    CashWithdrawalResultActivity target = this.target;
    // target is cleared before the fields, so calling unbind again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.priceTv = null;
    target.okTv = null;

    // Removing the listener drops the OK view's reference back to the activity.
    okView.setOnClickListener(null);
    okView = null;
  }
}
