/*
 * Looks up every bound view under the source root. Seven views are cast to TextView fields that
 * also forward clicks, tip and avatarImg are bound only as fields, and changedetail_ll only
 * forwards clicks. Each click-bound view is kept in its own field so unbind can later remove its
 * listener. unbind nulls the activity's nine fields first, then detaches the eight listeners; a
 * second call throws.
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
import com.bellelia.ymgw.view.CircleImageView;

/**
 * Binds the nine fields of ChangePersonageActivity and sends the clicks of every view its onClick
 * handles (the six ids of its @OnClick, plus nick_name and shanchang) to onClick.
 */
public class ChangePersonageActivity_ViewBinding implements Unbinder {
  private ChangePersonageActivity target;

  /**
   * The eight view fields hold the click-bound views in the order they are bound: nick_name, sex,
   * age, address, brief_introduction, shanchang, jingyan, changedetail_ll.
   */
  private View view2131296758;

  private View view2131297152;

  private View view2131296336;

  private View view2131296333;

  private View view2131296378;

  private View view2131297157;

  private View view2131296633;

  private View view2131296422;

  @UiThread
  public ChangePersonageActivity_ViewBinding(ChangePersonageActivity target) {
    // Uses the decor view as the root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePersonageActivity_ViewBinding(final ChangePersonageActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, because both the field and the listener need the same
    // view. castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'onClick'");
    target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
    view2131296758 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onClick'");
    target.sex = Utils.castView(view, R.id.sex, "field 'sex'", TextView.class);
    view2131297152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.age, "field 'age' and method 'onClick'");
    target.age = Utils.castView(view, R.id.age, "field 'age'", TextView.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brief_introduction, "field 'briefIntroduction' and method 'onClick'");
    target.briefIntroduction = Utils.castView(view, R.id.brief_introduction, "field 'briefIntroduction'", TextView.class);
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shanchang, "field 'shanchang' and method 'onClick'");
    target.shanchang = Utils.castView(view, R.id.shanchang, "field 'shanchang'", TextView.class);
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jingyan, "field 'jingyan' and method 'onClick'");
    target.jingyan = Utils.castView(view, R.id.jingyan, "field 'jingyan'", TextView.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tip and avatarImg get no listener, so no view field is kept for them.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
    // changedetail_ll has no field on the activity; it only forwards clicks.
    view = Utils.findRequiredView(source, R.id.changedetail_ll, "method 'onClick'");
    view2131296422 = view;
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
    ChangePersonageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else so that a repeated call hits the guard above.
    this.target = null;

    // Nulling the fields lets the views be freed even if the activity outlives this binding.
    target.nickName = null;
    target.sex = null;
    target.age = null;
    target.address = null;
    target.briefIntroduction = null;
    target.shanchang = null;
    target.jingyan = null;
    target.tip = null;
    target.avatarImg = null;

    // Each anonymous listener holds target, so removing them stops the views from keeping the
    // activity reachable.
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131297152.setOnClickListener(null);
    view2131297152 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
  }
}
