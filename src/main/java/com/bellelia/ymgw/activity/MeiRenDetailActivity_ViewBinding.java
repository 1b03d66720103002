/*
 * Binds the views for MeiRenDetailActivity. The constructor looks up each view by id in a source
 * view and assigns it to the matching field of the target, and unbind sets those fields back to
 * null and clears the stored target. The single-argument constructor uses the window's decor view,
 * so it only works after setContentView.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class MeiRenDetailActivity_ViewBinding implements Unbinder {
  private MeiRenDetailActivity target;

  @UiThread
  public MeiRenDetailActivity_ViewBinding(MeiRenDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeiRenDetailActivity_ViewBinding(MeiRenDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, naming the
    // field in its message.
    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.type_name_tv, "field 'typeNameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.projectTv = Utils.findRequiredViewAsType(source, R.id.project_tv, "field 'projectTv'", TextView.class);
    target.projectLL = Utils.findRequiredViewAsType(source, R.id.project_ll, "field 'projectLL'", LinearLayout.class);
    target.addProjectLL = Utils.findRequiredViewAsType(source, R.id.add_project_ll, "field 'addProjectLL'", LinearLayout.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.order_tv, "field 'orderTv'", TextView.class);
    target.noDataTv1 = Utils.findRequiredViewAsType(source, R.id.no_data_tv1, "field 'noDataTv1'", TextView.class);
    target.noDataTv2 = Utils.findRequiredViewAsType(source, R.id.no_data_tv2, "field 'noDataTv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiRenDetailActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTv = null;
    target.typeTv = null;
    target.number = null;
    target.projectTv = null;
    target.projectLL = null;
    target.addProjectLL = null;
    target.orderTv = null;
    target.noDataTv1 = null;
    target.noDataTv2 = null;
  }
}
