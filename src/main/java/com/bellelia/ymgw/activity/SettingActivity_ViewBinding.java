/*
 * Connects SettingActivity to its inflated views: the constructor stores the status label in the
 * activity's statusTv field and attaches a click listener to each of ten rows that forwards the
 * click to SettingActivity.onClick. Every clicked view is also kept in its own field so that
 * unbind can later detach the listener. The one-argument constructor binds against the window's
 * decor view. unbind reverses all of this and may be called only once.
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value also marks the binding as already released.
   */
  private SettingActivity target;

  /**
   * Each of the ten view fields holds one clickable row found in the constructor, kept only so
   * unbind can remove its listener.
   */
  private View view2131296423;

  private View view2131296420;

  private View view2131296417;

  private View view2131296355;

  private View view2131296762;

  private View view2131296368;

  private View view2131297392;

  private View view2131297364;

  private View view2131297115;

  private View view2131296419;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the search root, so it must run after setContentView has inflated the
    // layout into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if status_tv is missing or not a TextView; the quoted text
    // names the field in that error.
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changedetail_tv, "method 'onClick'");
    view2131296423 = view;
    // DebouncingOnClickListener is ButterKnife's base listener that ignores taps arriving before
    // it re-enables itself and then calls doClick; all ten rows forward the clicked view to the
    // same onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone, "method 'onClick'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password, "method 'onClick'");
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.authentication_tv, "method 'onClick'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_tv, "method 'onClick'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_tv, "method 'onClick'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhanshi_tv, "method 'onClick'");
    view2131297392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_tv, "method 'onClick'");
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ruzhu_web_tv, "method 'onClick'");
    view2131297115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last but handled like the other navigation rows; the order of lookups here does not
    // affect behaviour.
    view = Utils.findRequiredView(source, R.id.change_pay_password, "method 'onClick'");
    view2131296419 = view;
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
    SettingActivity target = this.target;
    // A second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are released, so any repeated call fails at the check
    // above.
    this.target = null;

    target.statusTv = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer reference the activity.
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131297392.setOnClickListener(null);
    view2131297392 = null;
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
