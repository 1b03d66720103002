/*
 * Serves as the abstract base for the app's screens. onCreate registers the activity with
 * ActivityUtils.push, drops the window title and, on API 21 and later, makes the status bar
 * transparent with content laid out beneath it. It then calls the subclass hooks loadContentView,
 * initView and initData in that order. Subclasses also inherit title-bar wiring that routes clicks
 * to their own onClick, helpers for starting activities and reading extras, and a lazily created
 * progress dialog. A static Context and a shared Gson are kept for all screens.
 */
package com.bellelia.ymgw;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.view.CustomProgressDialog;

/**
 * 基类activity
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and never assigned in this class. setTopBgColor and setTopBgDrawable dereference it,
     * so a subclass must set it before calling either of them.
     */
    public static Context mContext;

    /**
     * One instance is shared app-wide. It writes null fields explicitly and formats dates with a
     * millisecond pattern that has no zone designator.
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").serializeNulls().create();


    protected TextView titleTxv, tvRight, lTv;//左右标题

    protected LinearLayout topBarLL;//布局

    protected ImageView imgLeft, imgRight;//左右图

    /**
     * Created on first show and set back to null on stop, so the next startProgressDialog builds a
     * fresh dialog.
     */
    CustomProgressDialog progressDialog = null;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.push(this);
                // Window features must be requested before any content view is set. That is why
                // this line comes before loadContentView; moving it later throws at runtime.
                requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        //修改状态栏背景
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // initView runs after the layout is loaded so that findViewById can resolve views, and
        // initData runs last, once the views exist.
        loadContentView();
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载controller
     */
    protected abstract void loadContentView();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置标题等
     *
     * @param title
     * @param rightStr
     */

    protected void initTitlebar(String title, int leftIcon, int rightIcon,String rightStr) {
        // Expects the loaded layout to contain every title-bar id used below. A missing id returns
        // null and the setText calls then fail.
        titleTxv = (TextView) findViewById(R.id.tv_title);
        titleTxv.setText(title);
        lTv = (TextView) findViewById(R.id.l_tv);
        topBarLL = (LinearLayout) findViewById(R.id.topbar_ll);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(rightStr);

        // A positive resource id shows the left image. Zero or a negative value hides it and shows
        // the l_tv text instead, and either one clicks through to the subclass's onClick.
        if (leftIcon > 0) {

            imgLeft.setImageResource(leftIcon);
            imgLeft.setOnClickListener(this);
            imgLeft.setVisibility(View.VISIBLE);
        } else {

            imgLeft.setVisibility(View.GONE);
            lTv.setVisibility(View.VISIBLE);
            lTv.setOnClickListener(this);

        }
        if (rightIcon > 0) {

            imgRight.setImageResource(rightIcon);
            imgRight.setOnClickListener(this);
            imgRight.setVisibility(View.VISIBLE);

        } else {

            imgRight.setVisibility(View.GONE);
        }
        // The right text becomes clickable only when StringUtil.isEmptyJson does not report
        // rightStr as empty.
        if (!StringUtil.isEmptyJson(rightStr)) {
            tvRight.setOnClickListener(this);
        }

    }

    /**
     * 标题栏背景设置 传入颜色id
     *
     * @param
     */

    protected void setTopBgColor(int bg) {
        topBarLL.setBackgroundColor(mContext.getResources().getColor(bg));
    }

    /**
     * 标题栏背景设置 传入drawable
     *
     * @param
     */

    protected void setTopBgDrawable(int bg) {
        topBarLL.setBackgroundDrawable(mContext.getResources().getDrawable(bg));
    }

    /**
     * activity
     */
    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * activity
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    /**
     * activity
     */
    protected void startActivity(String action) {
        startActivity(action, null);
    }

    /**
     * activity
     */
    protected void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    protected String getExtraByBundle(String key) {
        if (key != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // When the key is absent, getSerializable yields null and String.valueOf turns
                // that into the four-letter string "null" rather than "".
                return String.valueOf(bundle.getSerializable(key));
            }
        }
        return "";
    }

    protected Object getExtraObjectByBundle(String key) {
        if (key != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                return bundle.getSerializable(key);
            }
        }
        return null;
    }

    /**
     * msg is applied only when the dialog is first created. A second call while a dialog already
     * exists keeps the earlier message.
     */
    protected void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            if (msg != null)
                progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    protected void stopProgressDialog() {
        // Clearing the reference lets the next start create a new dialog. Calling this twice is
        // harmless because of the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
