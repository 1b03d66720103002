/*
 * Looks up five views of GuWenDetailActivity by id under a root view and assigns them to its
 * fields, checking each against the expected type. unbind sets those fields back to null. No click
 * listeners are installed. The one-argument constructor takes the window's decor view as root, so
 * the activity's content must be set before binding.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.view.HorizontalRecycleview;

public class GuWenDetailActivity_ViewBinding implements Unbinder {
  private GuWenDetailActivity target;

  @UiThread
  public GuWenDetailActivity_ViewBinding(GuWenDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuWenDetailActivity_ViewBinding(GuWenDetailActivity target, View source) {
    this.target = target;

    target.recyclerTitle = Utils.findRequiredViewAsType(source, R.id.recycler_title, "field 'recyclerTitle'", ImageView.class);
    target.remarksTv = Utils.findRequiredViewAsType(source, R.id.remarks_tv, "field 'remarksTv'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    // The view with id recycler must be a HorizontalRecycleview, or the typed lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", HorizontalRecycleview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuWenDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTitle = null;
    target.remarksTv = null;
    target.moreImg = null;
    target.addressTv = null;
    target.recyclerView = null;
  }
}
