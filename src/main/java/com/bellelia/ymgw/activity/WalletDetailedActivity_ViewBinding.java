/*
 * Looks up each view the wallet-detail screen uses under a root View and stores it in the matching
 * field of WalletDetailedActivity, then clears those fields again in unbind. The one-argument
 * constructor passes the window's decor view to the two-argument one, which does every lookup at
 * once. unbind nulls the same fields and drops the target, and it may run only once per binding,
 * because a second call finds the target already null and throws.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.view.CircleImageView;

/**
 * Implements Butterknife's Unbinder so the activity can keep this object and release its view
 * references by calling unbind.
 */
public class WalletDetailedActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and nulled by unbind, which uses that
   * null to detect a repeated call.
   */
  private WalletDetailedActivity target;

  @UiThread
  public WalletDetailedActivity_ViewBinding(WalletDetailedActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this constructor runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletDetailedActivity_ViewBinding(WalletDetailedActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. A missing id or a view of another type makes the call throw, and the quoted field
    // name is what the error message names.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.txShuominImg = Utils.findRequiredViewAsType(source, R.id.tx_shuomin_img, "field 'txShuominImg'", ImageView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.typeLL = Utils.findRequiredViewAsType(source, R.id.type_ll, "field 'typeLL'", LinearLayout.class);
    target.typeTitleTv = Utils.findRequiredViewAsType(source, R.id.type_title_tv, "field 'typeTitleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.shuominLL = Utils.findRequiredViewAsType(source, R.id.shuomin_ll, "field 'shuominLL'", LinearLayout.class);
    target.shuominTitleTv = Utils.findRequiredViewAsType(source, R.id.shuomin_title_tv, "field 'shuominTitleTv'", TextView.class);
    target.shuominTv = Utils.findRequiredViewAsType(source, R.id.shuomin_tv, "field 'shuominTv'", TextView.class);
    target.accountLL = Utils.findRequiredViewAsType(source, R.id.account_ll, "field 'accountLL'", LinearLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.applyTimeLL = Utils.findRequiredViewAsType(source, R.id.apply_time_ll, "field 'applyTimeLL'", LinearLayout.class);
    target.applyTime = Utils.findRequiredViewAsType(source, R.id.apply_time, "field 'applyTime'", TextView.class);
    target.arriveTimeLL = Utils.findRequiredViewAsType(source, R.id.arrive_time_ll, "field 'arriveTimeLL'", LinearLayout.class);
    target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
    target.invitedNameLL = Utils.findRequiredViewAsType(source, R.id.invited_name_ll, "field 'invitedNameLL'", LinearLayout.class);
    target.invitedNameTv = Utils.findRequiredViewAsType(source, R.id.invited_name_tv, "field 'invitedNameTv'", TextView.class);
    target.payTimLL = Utils.findRequiredViewAsType(source, R.id.pay_time_ll, "field 'payTimLL'", LinearLayout.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'payTime'", TextView.class);
    target.numberLL = Utils.findRequiredViewAsType(source, R.id.number_ll, "field 'numberLL'", LinearLayout.class);
    target.numberTitle = Utils.findRequiredViewAsType(source, R.id.number_title, "field 'numberTitle'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.xfgwLL = Utils.findRequiredViewAsType(source, R.id.xfgw_ll, "field 'xfgwLL'", LinearLayout.class);
    target.xfgwTv = Utils.findRequiredViewAsType(source, R.id.xfgw_tv, "field 'xfgwTv'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.shuominImg = Utils.findRequiredViewAsType(source, R.id.shuomin_img, "field 'shuominImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind hits the check above and throws instead of
    // nulling again.
    this.target = null;

    // Nulls every field set in the constructor, so the activity keeps no view references after
    // unbinding; any field added to the constructor needs a matching line here.
    target.avatarImg = null;
    target.nameTv = null;
    target.txShuominImg = null;
    target.priceTv = null;
    target.typeLL = null;
    target.typeTitleTv = null;
    target.typeTv = null;
    target.shuominLL = null;
    target.shuominTitleTv = null;
    target.shuominTv = null;
    target.accountLL = null;
    target.account = null;
    target.applyTimeLL = null;
    target.applyTime = null;
    target.arriveTimeLL = null;
    target.arriveTime = null;
    target.invitedNameLL = null;
    target.invitedNameTv = null;
    target.payTimLL = null;
    target.payTime = null;
    target.numberLL = null;
    target.numberTitle = null;
    target.number = null;
    target.xfgwLL = null;
    target.xfgwTv = null;
    target.status = null;
    target.shuominImg = null;
  }
}
