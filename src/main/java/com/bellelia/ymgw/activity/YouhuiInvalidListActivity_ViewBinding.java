/*
 * Binds the create_youhui_tv view of a YouhuiInvalidListActivity to its createYouhuiTv field and
 * sends its clicks, debounced, to the activity's onClick. unbind clears that field and detaches
 * the listener, and it throws if the binding was already cleared.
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

public class YouhuiInvalidListActivity_ViewBinding implements Unbinder {
  private YouhuiInvalidListActivity target;

  private View createYouhuiTvClickView;

  @UiThread
  public YouhuiInvalidListActivity_ViewBinding(YouhuiInvalidListActivity target) {
    // Searches for the view under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouhuiInvalidListActivity_ViewBinding(final YouhuiInvalidListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.create_youhui_tv, "field 'createYouhuiTv' and method 'onClick'");
    target.createYouhuiTv = Utils.castView(view, R.id.create_youhui_tv, "field 'createYouhuiTv'", TextView.class);
    createYouhuiTvClickView = view;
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
    YouhuiInvalidListActivity target = this.target;
    // Only one unbind is allowed per binding, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createYouhuiTv = null;

    createYouhuiTvClickView.setOnClickListener(null);
    createYouhuiTvClickView = null;
  }
}
