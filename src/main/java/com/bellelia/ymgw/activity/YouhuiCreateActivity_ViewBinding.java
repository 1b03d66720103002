/*
 * Binds YouhuiCreateActivity's views as generated by ButterKnife. The constructor looks up each
 * annotated view in the given root, casts it into the activity's field and connects the clickable
 * ones to the activity's onClick; unbind undoes all of this. A required lookup throws when its id
 * is missing from the layout, so the layout and the annotations must agree. Clicks pass through
 * DebouncingOnClickListener, which drops a repeat click that arrives before the first has been
 * handled.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class YouhuiCreateActivity_ViewBinding implements Unbinder {
  private YouhuiCreateActivity target;

  /**
   * The clickable views are kept in these fields only so that unbind can remove their listeners;
   * submit is held this way even though the activity has no field for it.
   */
  private View view2131297316;

  private View view2131297185;

  private View view2131296501;

  private View view2131296521;

  private View view2131297196;

  @UiThread
  public YouhuiCreateActivity_ViewBinding(YouhuiCreateActivity target) {
    // Searches from the window's decor view, so this constructor only finds views after the
    // activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouhuiCreateActivity_ViewBinding(final YouhuiCreateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClick'");
    target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    view2131297316 = view;
    // Every clickable view forwards to the same target.onClick, which tells the views apart by
    // view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", EditText.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", EditText.class);
    target.minimumLL = Utils.findRequiredViewAsType(source, R.id.minimum_ll, "field 'minimumLL'", LinearLayout.class);
    target.minimumView = Utils.findRequiredView(source, R.id.minimum_view, "field 'minimumView'");
    target.minimumTv = Utils.findRequiredViewAsType(source, R.id.minimum_tv, "field 'minimumTv'", EditText.class);
    target.couponsNumTv = Utils.findRequiredViewAsType(source, R.id.couponsNum_tv, "field 'couponsNumTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onClick'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    view2131297185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onClick'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_img, "field 'exchangeImg' and method 'onClick'");
    target.exchangeImg = Utils.castView(view, R.id.exchange_img, "field 'exchangeImg'", ImageView.class);
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    view2131297196 = view;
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
    YouhuiCreateActivity target = this.target;
    // target is nulled right after this check, so a second call to unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are nulled and the listeners detached, views and activity no longer refer to
    // each other; any later use of a bound field throws a NullPointerException.
    target.typeTv = null;
    target.nameTv = null;
    target.amountTv = null;
    target.minimumLL = null;
    target.minimumView = null;
    target.minimumTv = null;
    target.couponsNumTv = null;
    target.startTime = null;
    target.endTime = null;
    target.exchangeImg = null;

    view2131297316.setOnClickListener(null);
    view2131297316 = null;
    view2131297185.setOnClickListener(null);
    view2131297185 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
  }
}
