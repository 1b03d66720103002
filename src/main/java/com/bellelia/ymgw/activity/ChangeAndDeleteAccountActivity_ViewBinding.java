/*
 * Connects ChangeAndDeleteAccountActivity's annotated fields and its click handler to the views of
 * its layout. The constructor looks up each required view by id and assigns it to the matching
 * activity field. It attaches debouncing listeners on ok_tv and delete_tv that forward to the
 * activity's onClick. unbind undoes all of this once and clears every reference.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class ChangeAndDeleteAccountActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the binding as cleared.
   */
  private ChangeAndDeleteAccountActivity target;

  /**
   * Holds the ok_tv view so unbind can remove its listener.
   */
  private View view7f0802a3;

  /**
   * Holds the delete_tv view for the same reason.
   */
  private View view7f080101;

  @UiThread
  public ChangeAndDeleteAccountActivity_ViewBinding(ChangeAndDeleteAccountActivity target) {
    // This form binds against the window's decor view, so the content view must already be set, as
    // loadContentView does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAndDeleteAccountActivity_ViewBinding(final ChangeAndDeleteAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so the layout and the field types must match.
    target.bankLL = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bankLL'", LinearLayout.class);
    target.alipayLL = Utils.findRequiredViewAsType(source, R.id.alipay_ll, "field 'alipayLL'", LinearLayout.class);
    target.cardCode = Utils.findRequiredViewAsType(source, R.id.cardCode, "field 'cardCode'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", EditText.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", EditText.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", EditText.class);
    target.cardCode2 = Utils.findRequiredViewAsType(source, R.id.cardCode2, "field 'cardCode2'", EditText.class);
    target.realName2 = Utils.findRequiredViewAsType(source, R.id.realName2, "field 'realName2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
    view7f0802a3 = view;
    // DebouncingOnClickListener ignores a click that comes while an earlier debounced click is
    // still pending; this adds to the activity's own fast-click gates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_tv, "method 'onClick'");
    view7f080101 = view;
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
    ChangeAndDeleteAccountActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankLL = null;
    target.alipayLL = null;
    target.cardCode = null;
    target.bankName = null;
    target.bankAccount = null;
    target.realName = null;
    target.cardCode2 = null;
    target.realName2 = null;

    // The listeners are removed before the references are dropped, so the views stop holding the
    // activity through the anonymous listeners.
    view7f0802a3.setOnClickListener(null);
    view7f0802a3 = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
