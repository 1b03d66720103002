/*
 * Connects HomeOrderDetailActivity's ten @BindView fields to views. ButterKnife.bind(activity)
 * creates it, and the constructor finds each id under the root and assigns the TextView to the
 * matching field. unbind later nulls every field and drops the activity reference. The fields
 * assigned here and those cleared in unbind must stay the same set, or a view would outlive its
 * binding.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class HomeOrderDetailActivity_ViewBinding implements Unbinder {
  private HomeOrderDetailActivity target;

  @UiThread
  public HomeOrderDetailActivity_ViewBinding(HomeOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeOrderDetailActivity_ViewBinding(HomeOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or is not a TextView, so
    // the error points at the broken field.
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.orderNum, "field 'orderNum'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
    target.otherMoney = Utils.findRequiredViewAsType(source, R.id.other_money, "field 'otherMoney'", TextView.class);
    target.allOrderMoney = Utils.findRequiredViewAsType(source, R.id.all_order_money, "field 'allOrderMoney'", TextView.class);
    target.consultGetMoney = Utils.findRequiredViewAsType(source, R.id.consult_get_money, "field 'consultGetMoney'", TextView.class);
    target.followName = Utils.findRequiredViewAsType(source, R.id.follow_name, "field 'followName'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeOrderDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, and any later use of them in the activity fails.
    target.orderNum = null;
    target.name = null;
    target.orderName = null;
    target.orderMoney = null;
    target.otherMoney = null;
    target.allOrderMoney = null;
    target.consultGetMoney = null;
    target.followName = null;
    target.orderDate = null;
    target.createTime = null;
  }
}
