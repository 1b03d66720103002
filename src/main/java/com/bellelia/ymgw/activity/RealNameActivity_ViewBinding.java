/*
 * Connects RealNameActivity's view fields to views found under a source view, sends clicks on five
 * of them to the activity's single onClick, and undoes all of this in unbind. The constructor
 * needs the layout already in place, because every lookup is required and fails on a missing id.
 * unbind clears the target's fields and detaches the listeners, and it may run only once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class RealNameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already cleared.
   */
  private RealNameActivity target;

  /**
   * These hold the views that got click listeners, so unbind can detach each one; nickNameEt, idEt
   * and nameLL get no listener and so have no entry here.
   */
  private View nickNameClick;
  private View idClick;
  private View cardFrontClick;
  private View cardReverseClick;
  private View submitClick;

  @UiThread
  public RealNameActivity_ViewBinding(RealNameActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameActivity_ViewBinding(final RealNameActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; findRequiredView throws, quoting this
    // description, if the id is absent.
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'onClick'");
    target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
    nickNameClick = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; every bound
    // view forwards to the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need only a field and no listener use findRequiredViewAsType, which looks up and
    // casts in one call.
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nick_name_et, "field 'nickNameEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id, "field 'id' and method 'onClick'");
    target.id = Utils.castView(view, R.id.id, "field 'id'", TextView.class);
    idClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardFront, "field 'cardFront' and method 'onClick'");
    target.cardFront = Utils.castView(view, R.id.cardFront, "field 'cardFront'", ImageView.class);
    cardFrontClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardReverse, "field 'cardReverse' and method 'onClick'");
    target.cardReverse = Utils.castView(view, R.id.cardReverse, "field 'cardReverse'", ImageView.class);
    cardReverseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameLL = Utils.findRequiredViewAsType(source, R.id.name_ll, "field 'nameLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameActivity target = this.target;
    // The target is read into a local and this.target is cleared before any other work, so a
    // second unbind throws instead of working on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views once unbinding is
    // done.
    target.nickName = null;
    target.nickNameEt = null;
    target.id = null;
    target.idEt = null;
    target.cardFront = null;
    target.cardReverse = null;
    target.submit = null;
    target.nameLL = null;

    // Detaching the listeners releases the anonymous listener objects, each of which captures the
    // activity.
    nickNameClick.setOnClickListener(null);
    nickNameClick = null;
    idClick.setOnClickListener(null);
    idClick = null;
    cardFrontClick.setOnClickListener(null);
    cardFrontClick = null;
    cardReverseClick.setOnClickListener(null);
    cardReverseClick = null;
    submitClick.setOnClickListener(null);
    submitClick = null;
  }
}
