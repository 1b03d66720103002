/*
 * Connects CustomerStatusDetailActivity's @BindView fields to views. ButterKnife.bind(activity)
 * creates it, and the constructor looks up each id under the given root and stores the TextView in
 * the matching field. unbind later clears those fields again. The activity is held in target until
 * unbind, which can succeed only once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class CustomerStatusDetailActivity_ViewBinding implements Unbinder {
  private CustomerStatusDetailActivity target;

  @UiThread
  public CustomerStatusDetailActivity_ViewBinding(CustomerStatusDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerStatusDetailActivity_ViewBinding(CustomerStatusDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or is not a TextView. A
    // layout that drops one of these ids therefore fails at bind time.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.project = Utils.findRequiredViewAsType(source, R.id.project, "field 'project'", TextView.class);
    target.followTime = Utils.findRequiredViewAsType(source, R.id.follow_time, "field 'followTime'", TextView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.title4, "field 'title4'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerStatusDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.project = null;
    target.followTime = null;
    target.title4 = null;
    target.time = null;
    target.body = null;
    target.remark = null;
    target.tip2 = null;
  }
}
