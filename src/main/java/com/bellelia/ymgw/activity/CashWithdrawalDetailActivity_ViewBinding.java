/*
 * Binds CashWithdrawalDetailActivity's five @BindView views by id under a source view and clears
 * them again in unbind. The one-argument constructor searches the activity's decor view. Lookups
 * use ButterKnife's findRequiredViewAsType, which fails when an id is missing or its view has
 * another type.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class CashWithdrawalDetailActivity_ViewBinding implements Unbinder {
  private CashWithdrawalDetailActivity target;

  @UiThread
  public CashWithdrawalDetailActivity_ViewBinding(CashWithdrawalDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalDetailActivity_ViewBinding(CashWithdrawalDetailActivity target,
      View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.newPrice = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'newPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawalDetailActivity target = this.target;
    // Clearing target before the fields makes any repeated unbind throw here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.account = null;
    target.time = null;
    target.status = null;
    target.newPrice = null;
  }
}
