/*
 * A drop-down popup with four options, plus a dimmed overlay behind it. The constructor inflates
 * the layout, sizes the popup and highlights the option that matches the given status.
 * showPopupWindow stores the PaiXuOnClickListener and toggles the popup and the overlay. Tapping
 * an option passes its index (0 to 3) to that listener and dismisses the popup. Every dismissal
 * also hides the overlay, because dismiss calls hideBg.
 */
package com.bellelia.ymgw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelia.ymgw.R;
import com.bellelia.ymgw.listener.PaiXuOnClickListener;

public class TopPopTypeWindow extends PopupWindow {

    private Activity mContext;
    PaiXuOnClickListener onClickListener;
    /**
     * Root of the inflated toppopup_type_window layout; the four options are looked up inside it.
     */
    private View conentView;
    int value;
    /**
     * Overlay faded in by showBg and removed by hideBg, so it is visible only while the popup is
     * open.
     */
    private FrameLayout fl_menu_bg;
    private View positionView;
    /**
     * Selected-option code; it must not be null, because the constructor calls equals on it.
     */
    String status = "";

    public TopPopTypeWindow(Activity context, FrameLayout fl_menu_bg, View positionView, String status) {
        super();
        this.fl_menu_bg = fl_menu_bg;
        this.mContext = context;
        this.positionView = positionView;
        this.status = status;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.toppopup_type_window, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
// 设置弹出窗体的View
        this.setContentView(conentView);
// 设置弹出窗体的宽
        this.setWidth((w / 3) + 40);
// 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
// 设置弹出窗体可点击
        this.setFocusable(true);
        // Along with the background drawable set below, this lets a touch outside the popup close
        // it.
        this.setOutsideTouchable(true);
        this.update();
// 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
// 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

// 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        tv1 = (TextView) conentView.findViewById(R.id.tv1);
        tv2 = (TextView) conentView.findViewById(R.id.tv2);
        tv3 = (TextView) conentView.findViewById(R.id.tv3);
        tv4 = (TextView) conentView.findViewById(R.id.tv4);
        tv1.setBackgroundResource(R.drawable.shape_shai_def_bg_2);
        tv2.setBackgroundResource(R.drawable.shape_shai_def_bg_2);
        tv3.setBackgroundResource(R.drawable.shape_shai_def_bg_2);
        tv4.setBackgroundResource(R.drawable.shape_shai_def_bg_2);
        // Maps status to the highlighted option: "" gives tv1, "1" gives tv2, "3" gives tv3 and
        // "4" gives tv4; any other value leaves all four unhighlighted.
        if (status.equals("")) {
            tv1.setBackgroundResource(R.drawable.shape_shai_sel_bg_2);
        } else if (status.equals("1")) {
            tv2.setBackgroundResource(R.drawable.shape_shai_sel_bg_2);

        } else if (status.equals("3")) {
            tv3.setBackgroundResource(R.drawable.shape_shai_sel_bg_2);

        } else if (status.equals("4")) {
            tv4.setBackgroundResource(R.drawable.shape_shai_sel_bg_2);
        }
        // Each option reports its index and then closes the popup. The listener is only assigned
        // in showPopupWindow, so the popup must be opened through that method before any tap.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(0);
                dismiss();
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(1);
                dismiss();

            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(2);
                dismiss();
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(3);
                dismiss();
            }
        });

    }

    TextView tv1, tv2, tv3, tv4;

    /**
     * Hides the overlay before the standard dismissal, so outside taps and option taps both clear
     * it.
     */
    @Override
    public void dismiss() {
        hideBg();
        super.dismiss();
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, PaiXuOnClickListener onClickListener) {
        // The listener is replaced on every call, so taps go to the most recently passed listener.
        this.onClickListener = onClickListener;
        // Acts as a toggle: a call while the popup is showing closes it instead of reopening it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(positionView, -15, 0, 5);
            showBg();
        } else {
            this.dismiss();
            hideBg();
        }
    }

    void showBg() {
        // Animates only from GONE, so a second show call does not restart the fade-in.
        if (fl_menu_bg.getVisibility() == View.GONE) {
            AlphaAnimation mShowAction = new AlphaAnimation(0.1f, 1.0f);


            mShowAction.setDuration(300);
            fl_menu_bg.setVisibility(View.VISIBLE);
            fl_menu_bg.setAnimation(mShowAction);
        }


    }

    ;

    void hideBg() {
        // The fade-out animation is attached and the view is set to GONE right away.
        AlphaAnimation mHiddenAction = new AlphaAnimation(1f, 0.1f);
        mHiddenAction.setDuration(300);
        fl_menu_bg.setAnimation(mHiddenAction);

        fl_menu_bg.setVisibility(View.GONE);
    }
}
