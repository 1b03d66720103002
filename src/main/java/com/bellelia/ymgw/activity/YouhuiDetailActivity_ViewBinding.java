/*
 * Binds the views of a coupon detail screen to fields of a YouhuiDetailActivity and sends clicks
 * on six of them to its onClick. The constructor looks up each view by id under the source view
 * and casts it when the field has a narrower type. It also keeps each clickable view in a field of
 * its own, so that unbind can later detach its listener. unbind clears the activity's twelve view
 * fields and all six listeners, and it may run only once per binding.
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

public class YouhuiDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled here. unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private YouhuiDetailActivity target;

  /**
   * Each view that got a click listener is kept only so that unbind can remove that listener
   * again.
   */
  private View typeTvClickView;
  private View startTimeClickView;
  private View endTimeClickView;
  private View exchangeImgClickView;
  private View submitClickView;
  private View copyTvClickView;

  @UiThread
  public YouhuiDetailActivity_ViewBinding(YouhuiDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouhuiDetailActivity_ViewBinding(final YouhuiDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the given text names the field and method
    // in the message. A layout without type_tv therefore cannot be bound at all.
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClick'");
    target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    typeTvClickView = view;
    // The debouncing listener lets one click through and drops the others that follow right after
    // it, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", EditText.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", EditText.class);
    target.minimumLL = Utils.findRequiredViewAsType(source, R.id.minimum_ll, "field 'minimumLL'", LinearLayout.class);
    // minimumView is bound as a plain View, so no cast is done and any view type under that id is
    // accepted.
    target.minimumView = Utils.findRequiredView(source, R.id.minimum_view, "field 'minimumView'");
    target.minimumTv = Utils.findRequiredViewAsType(source, R.id.minimum_tv, "field 'minimumTv'", EditText.class);
    target.couponsNumTv = Utils.findRequiredViewAsType(source, R.id.couponsNum_tv, "field 'couponsNumTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onClick'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    startTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onClick'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_img, "field 'exchangeImg' and method 'onClick'");
    target.exchangeImg = Utils.castView(view, R.id.exchange_img, "field 'exchangeImg'", ImageView.class);
    exchangeImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.duihuanCodeLL = Utils.findRequiredViewAsType(source, R.id.duihuan_code_ll, "field 'duihuanCodeLL'", LinearLayout.class);
    target.conversionCodeTv = Utils.findRequiredViewAsType(source, R.id.conversion_code_tv, "field 'conversionCodeTv'", TextView.class);
    // submit and copy_tv only get the click listener, because the activity has no field for either
    // of them.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_tv, "method 'onClick'");
    copyTvClickView = view;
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
    YouhuiDetailActivity target = this.target;
    // A binding can be cleared once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above trips on any later call while this
    // call still works through the local copy.
    this.target = null;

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
    target.duihuanCodeLL = null;
    target.conversionCodeTv = null;

    // Removing each listener drops the reference that the anonymous listener holds to the activity
    // from the view.
    typeTvClickView.setOnClickListener(null);
    typeTvClickView = null;
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    exchangeImgClickView.setOnClickListener(null);
    exchangeImgClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    copyTvClickView.setOnClickListener(null);
    copyTvClickView = null;
  }
}
