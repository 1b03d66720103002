/*
 * Connects SelectAccountActivity's noDataLL and addTv fields to their views, and routes add_tv
 * clicks to target.onClick through a DebouncingOnClickListener. unbind undoes both, and it can run
 * only once per binding.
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

public class SelectAccountActivity_ViewBinding implements Unbinder {
  private SelectAccountActivity target;

  private View view2131296330;

  @UiThread
  public SelectAccountActivity_ViewBinding(SelectAccountActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    // loadContentView calls setContentView before ButterKnife.bind to meet this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAccountActivity_ViewBinding(final SelectAccountActivity target, View source) {
    this.target = target;

    View view;
    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.no_data_ll, "field 'noDataLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
    // The add_tv view is kept so unbind can remove its click listener after the fields are
    // cleared.
    view2131296330 = view;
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
    SelectAccountActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataLL = null;
    target.addTv = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
