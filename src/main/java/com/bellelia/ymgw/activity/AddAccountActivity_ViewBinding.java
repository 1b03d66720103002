/*
 * Connects AddAccountActivity's view fields to its layout and routes ok_tv clicks to its onClick,
 * then undoes both in unbind. The constructor looks up each of the eight fields by id under the
 * source view. It also keeps the ok_tv view so unbind can detach its listener. unbind clears the
 * fields and that listener and may run only once.
 */
package com.bellelia.ymgw.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellelia.ymgw.R;

public class AddAccountActivity_ViewBinding implements Unbinder {
    private AddAccountActivity target;

    /**
     * Kept only so unbind can remove the listener set on ok_tv.
     */
    private View view7f080400;

    @UiThread
    public AddAccountActivity_ViewBinding(AddAccountActivity target) {
        // With no source given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddAccountActivity_ViewBinding(final AddAccountActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing or the view is not
        // of the given class.
        target.bankLL = Utils.findRequiredViewAsType(source, R.id.bank_ll, "field 'bankLL'", LinearLayout.class);
        target.alipayLL = Utils.findRequiredViewAsType(source, R.id.alipay_ll, "field 'alipayLL'", LinearLayout.class);
        target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bankAccount, "field 'bankAccount'", EditText.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", EditText.class);
        target.cardCode = Utils.findRequiredViewAsType(source, R.id.cardCode, "field 'cardCode'", EditText.class);
        target.realName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'realName'", EditText.class);
        target.realName2 = Utils.findRequiredViewAsType(source, R.id.realName2, "field 'realName2'", EditText.class);
        target.cardCode2 = Utils.findRequiredViewAsType(source, R.id.cardCode2, "field 'cardCode2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onClick'");
        view7f080400 = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still
        // pending, and passes the rest to the activity's onClick.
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
        AddAccountActivity target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankLL = null;
        target.alipayLL = null;
        target.bankAccount = null;
        target.bankName = null;
        target.cardCode = null;
        target.realName = null;
        target.realName2 = null;
        target.cardCode2 = null;

        // Removing the listener stops ok_tv from calling onClick on the activity after unbinding.
        view7f080400.setOnClickListener(null);
        view7f080400 = null;
    }
}
