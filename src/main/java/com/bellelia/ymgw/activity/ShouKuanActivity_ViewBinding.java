/*
 * Wires ShouKuanActivity to its views: it fills priceEt, typeTv and goTv, and sends clicks on the
 * two text views to the activity's onClick. The two clicked views are also kept in fields so
 * unbind can remove their listeners and clear the activity's fields; unbind can run only once.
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
import com.bellelia.ymgw.view.AmountEditText;

public class ShouKuanActivity_ViewBinding implements Unbinder {
  private ShouKuanActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View view2131297316;

  private View view2131296555;

  @UiThread
  public ShouKuanActivity_ViewBinding(ShouKuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShouKuanActivity_ViewBinding(final ShouKuanActivity target, View source) {
    this.target = target;

    View view;
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", AmountEditText.class);
    // One lookup serves both the field and the click; castView throws if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClick'");
    target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    view2131297316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_tv, "field 'goTv' and method 'onClick'");
    target.goTv = Utils.castView(view, R.id.go_tv, "field 'goTv'", TextView.class);
    view2131296555 = view;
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
    ShouKuanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw at the check above.
    this.target = null;

    target.priceEt = null;
    target.typeTv = null;
    target.goTv = null;

    view2131297316.setOnClickListener(null);
    view2131297316 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
  }
}
