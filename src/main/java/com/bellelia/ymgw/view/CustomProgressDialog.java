/*
 * Builds the loading dialog's view in code: a rounded, translucent black box holding a 40 dp
 * spinner and a message line that starts hidden. setMessage toggles that line and returns the
 * dialog for chaining, and createDialog only wraps the constructor. Sizes go through dp, so they
 * scale with screen density.
 */
package com.bellelia.ymgw.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal spinner shown by BaseActivity while a request runs. It cannot be cancelled by the
 * user; the caller dismisses it. An empty message shows the spinner alone.
 */
public class CustomProgressDialog extends Dialog {

    private TextView messageTv;

    public CustomProgressDialog(Context context) {
        super(context);
        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        // With no message the box is still 100 dp wide rather than 80 dp (the 40 dp spinner plus
        // 20 dp padding on each side).
        root.setMinimumWidth(dp(context, 100));
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC makes the box about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        root.addView(messageTv, lp);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded box visible, without the
            // default dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The screen behind the dialog darkens only slightly.
            window.setDimAmount(0.2f);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Shows msg under the spinner; null or empty text hides the message line.
     */
    public CustomProgressDialog setMessage(String msg) {
        if (msg == null || msg.length() == 0) {
            messageTv.setText("");
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setText(msg);
            messageTv.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private static int dp(Context context, float value) {
        // applyDimension returns a float and the cast truncates it, e.g. 10 dp at density 1.75 is
        // 17.5 and becomes 17.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
