/*
 * First step of choosing a new password. A PsdEditText is styled and listened to. When it reports
 * the finished entry, that text and the idCode extra received from the previous screen are sent on
 * to ConfirmPasswordActivity. The most recent instance is also exposed through a public static
 * field.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.view.PsdEditText;

public class SetPasswordActivity extends BaseActivity {

    PsdEditText psdEt;
    /**
     * Assigned in loadContentView, so it holds the latest created instance until another one
     * replaces it.
     */
    public static Activity activity;
    String idCode = "";

    @Override
    protected void loadContentView() {
        mContext = SetPasswordActivity.this;
        activity = this;
        setContentView(R.layout.activity_set_pasword);
        initTitlebar("设置密码", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
        // Null if the extra is absent; the value is forwarded unchanged to the confirmation
        // screen.
        idCode = getIntent().getStringExtra("idCode");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        psdEt = (PsdEditText) findViewById(R.id.psd_et);
        psdEt.initStyle(R.drawable.shape_white_ash_line_2, 6, 0.33f,
                R.color.black2, R.color.black2, 20);
        psdEt.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Each finished entry starts ConfirmPasswordActivity, while this screen stays on
                // the back stack beneath it.
                startActivity(new Intent().putExtra("idCode",idCode).putExtra("psw", str).setClass(SetPasswordActivity.this, ConfirmPasswordActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
}
