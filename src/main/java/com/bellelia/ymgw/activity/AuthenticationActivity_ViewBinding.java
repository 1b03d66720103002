/*
 * Connects AuthenticationActivity's nine view fields to its layout, sends clicks from seven views
 * to its onClick, and reverses both in unbind. Six views serve as both field and click target,
 * changedetail_ll is a click target only, and nickNameEt, idEt and avatarImg are plain fields.
 * Each clickable view is kept in a private field so unbind can detach its listener after clearing
 * the activity's fields. unbind may run only once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.view.CircleImageView;

public class AuthenticationActivity_ViewBinding implements Unbinder {
    private AuthenticationActivity target;

    /**
     * Each of these seven fields holds one clickable view, in the order bound below, so unbind can
     * remove its listener.
     */
    private View view7f080298;
    private View view7f0800bb;
    private View view7f080130;
    private View view7f080131;
    private View view7f0803b0;
    private View view7f0802d5;
    private View view7f080362;

    @UiThread
    public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
        // Without a source view, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthenticationActivity_ViewBinding(final AuthenticationActivity target, View source) {
        this.target = target;

        View view;
        // For views that are both field and click target, one findRequiredView lookup serves both.
        // castView then checks the type and fails with the field name if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'onClick'");
        target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
        view7f080298 = view;
        // All seven listeners forward to the same onClick, so the activity must tell the views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nick_name_et, "field 'nickNameEt'", EditText.class);
        // R.id.id is the layout id of the view stored in the activity field named id.
        view = Utils.findRequiredView(source, R.id.id, "field 'id' and method 'onClick'");
        target.id = Utils.castView(view, R.id.id, "field 'id'", TextView.class);
        view7f0800bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.idEt = Utils.findRequiredViewAsType(source, R.id.id_et, "field 'idEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cardFront, "field 'cardFront' and method 'onClick'");
        target.cardFront = Utils.castView(view, R.id.cardFront, "field 'cardFront'", ImageView.class);
        view7f080130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cardReverse, "field 'cardReverse' and method 'onClick'");
        target.cardReverse = Utils.castView(view, R.id.cardReverse, "field 'cardReverse'", ImageView.class);
        view7f080131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // avatarImg gets no click listener, so unbind only needs to clear the field.
        target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onClick'");
        target.sex = Utils.castView(view, R.id.sex, "field 'sex'", TextView.class);
        view7f0803b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        view7f0802d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // changedetail_ll has no field on the activity; only this private reference keeps it for
        // unbind.
        view = Utils.findRequiredView(source, R.id.changedetail_ll, "method 'onClick'");
        view7f080362 = view;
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
        AuthenticationActivity target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared first and then each listener, so the activity holds no view
        // references afterward.
        target.nickName = null;
        target.nickNameEt = null;
        target.id = null;
        target.idEt = null;
        target.cardFront = null;
        target.cardReverse = null;
        target.avatarImg = null;
        target.sex = null;
        target.submit = null;

        // Clearing the listener stops a later click from reaching an unbound activity.
        view7f080298.setOnClickListener(null);
        view7f080298 = null;
        view7f0800bb.setOnClickListener(null);
        view7f0800bb = null;
        view7f080130.setOnClickListener(null);
        view7f080130 = null;
        view7f080131.setOnClickListener(null);
        view7f080131 = null;
        view7f0803b0.setOnClickListener(null);
        view7f0803b0 = null;
        view7f0802d5.setOnClickListener(null);
        view7f0802d5 = null;
        view7f080362.setOnClickListener(null);
        view7f080362 = null;
    }
}
