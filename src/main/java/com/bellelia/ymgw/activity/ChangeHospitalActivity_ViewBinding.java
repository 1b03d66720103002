/*
 * Connects ChangeHospitalActivity's view fields and its single onClick handler to the layout. The
 * constructor finds each required view by id. Some views become fields only (the text inputs, the
 * add images and the recycler), some are both fields and click targets, and xzmb and zige are
 * click targets only. Every click target gets a DebouncingOnClickListener that forwards to
 * target.onClick, and its view is kept in a holder field so unbind can detach it. unbind may run
 * only once: it clears the target, every field and every listener holder.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class ChangeHospitalActivity_ViewBinding implements Unbinder {
  private ChangeHospitalActivity target;

  private View view7f080135;

  private View view7f080138;

  private View view7f080136;

  private View view7f0801e2;

  private View view7f0800ba;

  private View view7f080734;

  private View view7f080300;

  private View view7f080301;

  private View view7f080736;

  @UiThread
  public ChangeHospitalActivity_ViewBinding(ChangeHospitalActivity target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeHospitalActivity_ViewBinding(final ChangeHospitalActivity target, View source) {
    this.target = target;

    // Reused for each click target: findRequiredView fetches the view, castView types it for the
    // field, and the same reference is kept for unbind.
    View view;
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    // The description string names both the field and the method, so a failed lookup reports which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.data_img1, "field 'dataImg' and method 'onClick'");
    target.dataImg = Utils.castView(view, R.id.data_img1, "field 'dataImg'", ImageView.class);
    view7f080135 = view;
    // All listeners call the same onClick, so the activity must tell the views apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // add_img1 is bound as a field only and gets no listener here; the clickable parts of the
    // first image slot are data_img1 and delete_img1.
    target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img1, "field 'addImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_img1, "field 'deleteImg' and method 'onClick'");
    target.deleteImg = Utils.castView(view, R.id.delete_img1, "field 'deleteImg'", ImageView.class);
    view7f080138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second image slot repeats the first: data_img2 and delete_img2 are clickable, and
    // add_img2 is a field only.
    view = Utils.findRequiredView(source, R.id.data_img2, "field 'dataImg2' and method 'onClick'");
    target.dataImg2 = Utils.castView(view, R.id.data_img2, "field 'dataImg2'", ImageView.class);
    view7f080136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addImg2 = Utils.findRequiredViewAsType(source, R.id.add_img2, "field 'addImg2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_img2, "field 'deleteImg2' and method 'onClick'");
    target.deleteImg2 = Utils.castView(view, R.id.delete_img2, "field 'deleteImg2'", ImageView.class);
    view7f0801e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // submit, yulan and address are stored as TextView fields and are also click targets.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yulan, "field 'yulan' and method 'onClick'");
    target.yulan = Utils.castView(view, R.id.yulan, "field 'yulan'", TextView.class);
    view7f080734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    view7f080300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // remarks_et and recycler are fields only; no adapter or listener is attached to the
    // RecyclerView here.
    target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarks_et, "field 'remarksEt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // xzmb and zige get listeners but no field, so the only way the activity reaches these views
    // is the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.xzmb, "method 'onClick'");
    view7f080301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zige, "method 'onClick'");
    view7f080736 = view;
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
    ChangeHospitalActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here; a new binding needs a matching line
    // here as well.
    target.nameEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.dataImg = null;
    target.addImg = null;
    target.deleteImg = null;
    target.dataImg2 = null;
    target.addImg2 = null;
    target.deleteImg2 = null;
    target.submit = null;
    target.yulan = null;
    target.address = null;
    target.remarksEt = null;
    target.recyclerView = null;

    // Each listener is detached before its holder is dropped, so the views no longer keep the
    // activity alive through the anonymous listeners.
    view7f080135.setOnClickListener(null);
    view7f080135 = null;
    view7f080138.setOnClickListener(null);
    view7f080138 = null;
    view7f080136.setOnClickListener(null);
    view7f080136 = null;
    view7f0801e2.setOnClickListener(null);
    view7f0801e2 = null;
    view7f0800ba.setOnClickListener(null);
    view7f0800ba = null;
    view7f080734.setOnClickListener(null);
    view7f080734 = null;
    view7f080300.setOnClickListener(null);
    view7f080300 = null;
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
    view7f080736.setOnClickListener(null);
    view7f080736 = null;
  }
}
