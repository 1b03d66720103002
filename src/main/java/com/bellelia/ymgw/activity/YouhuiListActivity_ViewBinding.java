/*
 * Connects the create_youhui_tv view of a YouhuiListActivity to its onClick through a debounced
 * listener. No field is filled, because the binding stores none for that view. unbind detaches the
 * listener and throws when it is called a second time.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class YouhuiListActivity_ViewBinding implements Unbinder {
  private YouhuiListActivity target;

  private View createYouhuiTvClickView;

  @UiThread
  public YouhuiListActivity_ViewBinding(YouhuiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouhuiListActivity_ViewBinding(final YouhuiListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout has no create_youhui_tv, with a message naming onClick.
    view = Utils.findRequiredView(source, R.id.create_youhui_tv, "method 'onClick'");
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
    YouhuiListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // listener.
    createYouhuiTvClickView.setOnClickListener(null);
    createYouhuiTvClickView = null;
  }
}
