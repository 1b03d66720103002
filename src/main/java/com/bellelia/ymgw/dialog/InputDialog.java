/*
 * Builds a dialog from the dialog_input layout that spans the full window width along the bottom
 * edge. While it is built, it focuses the text field and asks the system input method to show the
 * keyboard for it.
 */
package com.bellelia.ymgw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bellelia.ymgw.R;

public class InputDialog extends Dialog {
    public View mRootView;
    public Context mContext;

    public InputDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // width is set on the window below instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
        setContentView(mRootView);

        // The field is looked up in mRootView after setContentView.
        EditText editText = mRootView.findViewById(R.id.et);
        showSoftInputFromWindow(editText);

        Window window = this.getWindow();
        // The attributes are read, changed and written back, because the new width takes effect
        // only when setAttributes is called.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
    }

    private void showSoftInputFromWindow(EditText editText) {
        // 设置可获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // 请求获得焦点
        editText.requestFocus();

        // 调用系统输入法
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

}
