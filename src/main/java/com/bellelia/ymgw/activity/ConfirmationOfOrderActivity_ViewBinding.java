/*
 * Binds the order-confirmation screen's views to fields of a ConfirmationOfOrderActivity and sends
 * clicks from five views to its single onClick method. The constructors look up each view by id in
 * the source tree, cast it to the declared widget type and store it on the target. Views that get
 * a click listener are also kept in this object's own fields so that unbind can detach them later.
 * unbind clears both the target's fields and the listeners, and it may run only once per instance.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class ConfirmationOfOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  private ConfirmationOfOrderActivity target;

  /**
   * This field and the next four hold clickable views only so unbind can remove their listeners;
   * the pay_tv view has no field on the target, so this is its only reference.
   */
  private View view7f0900e9;

  private View view7f0902e1;

  private View view7f09013b;

  private View view7f0901f9;

  private View view7f0903aa;

  @UiThread
  public ConfirmationOfOrderActivity_ViewBinding(ConfirmationOfOrderActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmationOfOrderActivity_ViewBinding(final ConfirmationOfOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.firstPrice = Utils.findRequiredViewAsType(source, R.id.first_price, "field 'firstPrice'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    // The view is fetched untyped first because the same instance is both cast into a field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.button_tv, "field 'buttonTv' and method 'onClick'");
    target.buttonTv = Utils.castView(view, R.id.button_tv, "field 'buttonTv'", TextView.class);
    view7f0900e9 = view;
    // A DebouncingOnClickListener filters rapid repeat clicks before they reach doClick, so a
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tv2, "field 'buttonTv2' and method 'onClick'");
    target.buttonTv2 = Utils.castView(view, R.id.button_tv2, "field 'buttonTv2'", TextView.class);
    view7f0902e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tv3, "field 'buttonTv3' and method 'onClick'");
    target.buttonTv3 = Utils.castView(view, R.id.button_tv3, "field 'buttonTv3'", TextView.class);
    view7f09013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStatus'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.orderNum_tv, "field 'orderNumTv'", TextView.class);
    target.prepaymentLL = Utils.findRequiredViewAsType(source, R.id.prepayment_ll, "field 'prepaymentLL'", LinearLayout.class);
    target.prepaymentTv = Utils.findRequiredViewAsType(source, R.id.prepayment_tv, "field 'prepaymentTv'", TextView.class);
    target.prepayment = Utils.findRequiredViewAsType(source, R.id.prepayment, "field 'prepayment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chat_go, "field 'chatGo' and method 'onClick'");
    target.chatGo = Utils.castView(view, R.id.chat_go, "field 'chatGo'", TextView.class);
    view7f0901f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // pay_tv is bound for its click only; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'onClick'");
    view7f0903aa = view;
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
    ConfirmationOfOrderActivity target = this.target;
    // A second unbind fails loudly here instead of calling setOnClickListener on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.orderTitle = null;
    target.orderPrice = null;
    target.firstPrice = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.idEt = null;
    target.addressEt = null;
    target.buttonTv = null;
    target.buttonTv2 = null;
    target.buttonTv3 = null;
    target.payStatus = null;
    target.orderNumTv = null;
    target.prepaymentLL = null;
    target.prepaymentTv = null;
    target.prepayment = null;
    target.chatGo = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
    view7f0901f9.setOnClickListener(null);
    view7f0901f9 = null;
    view7f0903aa.setOnClickListener(null);
    view7f0903aa = null;
  }
}
