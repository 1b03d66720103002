/*
 * Butter Knife binding for CashWithdrawalNewActivity. It looks up the six annotated views under a
 * root view and sends shuoming_tv clicks to onClick through a debouncing listener. unbind clears
 * those fields and the listener, and may run only once per binding.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.view.AmountEditText;

public class CashWithdrawalNewActivity_ViewBinding implements Unbinder {
  private CashWithdrawalNewActivity target;

  private View shuomingView;

  @UiThread
  public CashWithdrawalNewActivity_ViewBinding(CashWithdrawalNewActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalNewActivity_ViewBinding(final CashWithdrawalNewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so a layout without
    // these views fails at bind time.
    target.accountLL = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'accountLL'", LinearLayout.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AmountEditText.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.myPriceTv = Utils.findRequiredViewAsType(source, R.id.my_price_tv, "field 'myPriceTv'", TextView.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shuoming_tv, "method 'onClick'");
    shuomingView = view;
    // A debouncing listener drops rapid repeat taps before forwarding to onClick.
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
    CashWithdrawalNewActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountLL = null;
    target.accountTv = null;
    target.priceEt = null;
    target.allPriceTv = null;
    target.myPriceTv = null;
    target.okTv = null;

    // Removing the listener drops the view's reference back to the activity.
    shuomingView.setOnClickListener(null);
    shuomingView = null;
  }
}
