/*
 * Binds CashWithdrawalActivity's @BindView fields. The constructor looks up each view by id under
 * a source view and assigns it to the activity. unbind later sets those fields back to null.
 * Lookups go through ButterKnife's findRequiredViewAsType, which fails at bind time if an id is
 * missing or has the wrong type.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.view.AmountEditText;

public class CashWithdrawalActivity_ViewBinding implements Unbinder {
  private CashWithdrawalActivity target;

  @UiThread
  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target) {
    // With no source given, the activity window's decor view is searched, covering the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashWithdrawalActivity_ViewBinding(CashWithdrawalActivity target, View source) {
    this.target = target;

    // Each string names the field, for use in the error reported if the view cannot be bound.
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AmountEditText.class);
    target.allPriceTv = Utils.findRequiredViewAsType(source, R.id.all_price_tv, "field 'allPriceTv'", TextView.class);
    target.myPriceTv = Utils.findRequiredViewAsType(source, R.id.my_price_tv, "field 'myPriceTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.cardcodeEt = Utils.findRequiredViewAsType(source, R.id.cardcode_et, "field 'cardcodeEt'", EditText.class);
    target.realnameEt = Utils.findRequiredViewAsType(source, R.id.realname_et, "field 'realnameEt'", EditText.class);
    target.bankLL = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bankLL'", LinearLayout.class);
    target.banknameEt = Utils.findRequiredViewAsType(source, R.id.bankname_et, "field 'banknameEt'", EditText.class);
    target.bankAccountEt = Utils.findRequiredViewAsType(source, R.id.bank_account_et, "field 'bankAccountEt'", EditText.class);
    target.userPhoneEt = Utils.findRequiredViewAsType(source, R.id.user_phone_et, "field 'userPhoneEt'", EditText.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashWithdrawalActivity target = this.target;
    // Because target is cleared first, a second unbind call fails here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once unbound.
    target.priceEt = null;
    target.allPriceTv = null;
    target.myPriceTv = null;
    target.typeTv = null;
    target.cardcodeEt = null;
    target.realnameEt = null;
    target.bankLL = null;
    target.banknameEt = null;
    target.bankAccountEt = null;
    target.userPhoneEt = null;
    target.okTv = null;
  }
}
