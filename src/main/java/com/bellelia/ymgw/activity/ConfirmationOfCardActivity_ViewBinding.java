/*
 * Binds the views of a card-confirmation screen to fields of ConfirmationOfCardActivity and routes
 * its clicks back to that activity, in the form Butter Knife expects. The constructor looks up
 * each required view by id, stores it on the target, and attaches debounced click listeners to
 * five views. Each of these listeners calls the same target.onClick. unbind reverses this once: it
 * clears the fields and detaches the listeners, and it must not be called a second time.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class ConfirmationOfCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it as the already-unbound flag.
   */
  private ConfirmationOfCardActivity target;

  /**
   * Click-only views are kept here so unbind can detach their listeners. The activity has no field
   * for most of them.
   */
  private View payTvView;
  private View chatGoTopView;
  private View discountLlView;
  private View xieyiTv1View;
  private View xieyiTv2View;

  @UiThread
  public ConfirmationOfCardActivity_ViewBinding(ConfirmationOfCardActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmationOfCardActivity_ViewBinding(final ConfirmationOfCardActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is missing or the view is not a TextView. The quoted text
    // names the field in that error.
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.orderNum_tv, "field 'orderNumTv'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'orderTitle'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", AppCompatCheckBox.class);
    // pay_tv is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'onClick'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    payTvView = view;
    // DebouncingOnClickListener drops rapid repeat taps. Every listener passes the tapped view, so
    // onClick must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.payStatus = Utils.findRequiredViewAsType(source, R.id.pay_status, "field 'payStatus'", TextView.class);
    // This view only gets a listener, so no cast is done.
    view = Utils.findRequiredView(source, R.id.chat_go_top, "method 'onClick'");
    chatGoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.discount_ll, "method 'onClick'");
    discountLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv1, "method 'onClick'");
    xieyiTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv2, "method 'onClick'");
    xieyiTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmationOfCardActivity target = this.target;
    // A second unbind call lands here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumTv = null;
    target.orderTitle = null;
    target.discountTv = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.idEt = null;
    target.addressEt = null;
    target.box = null;
    target.payTv = null;
    target.payStatus = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    payTvView.setOnClickListener(null);
    payTvView = null;
    chatGoTopView.setOnClickListener(null);
    chatGoTopView = null;
    discountLlView.setOnClickListener(null);
    discountLlView = null;
    xieyiTv1View.setOnClickListener(null);
    xieyiTv1View = null;
    xieyiTv2View.setOnClickListener(null);
    xieyiTv2View = null;
  }
}
