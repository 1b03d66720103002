/*
 * Second step of setting a payment password: the user re-enters the code typed on the previous
 * screen, which arrives as the psw extra together with idCode. A match is hashed with MD5 and sent
 * to the server along with idCode and the stored token. On success this screen closes together
 * with SetPayPasswordActivity and SetPasswordActivity, reached through their static activity
 * fields.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.PsdEditText;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmPasswordActivity extends BaseActivity {

    PsdEditText psdEt;
    TextView bodyTv;
    String psw;
    String idCode;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_set_pasword);
        initTitlebar("确认支付密码", R.mipmap.nav_btn_back, 0, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);

        // Both extras are read once here; onFinish compares the input against psw, so the starting
        // intent must supply it.
        psw = getIntent().getStringExtra("psw");
        idCode = getIntent().getStringExtra("idCode");

    }

    @Override
    protected void initView() {
        psdEt = (PsdEditText) findViewById(R.id.psd_et);
        bodyTv = (TextView) findViewById(R.id.body_tv);
        psdEt.initStyle(R.drawable.shape_white_ash_line_2,
                6, 0.33f, R.color.black2, R.color.black2, 20);
        psdEt.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Compares the raw text. Only the MD5 digest of a match is sent; a mismatch just
                // shows a toast and keeps the screen open.
                if (psw.equals(str)) {
                    setPayPassword(MD5Utils.MD5Encode(str, "utf-8"));
                } else {
                    ToastUtil.ToastMsgLong(ConfirmPasswordActivity.this, "两次密码输入不一样");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }
    }


    public void setPayPassword(String password) {
        // The token falls back to "" when none is stored, and appending "" turns the stored value
        // into a String.
        HttpUtils.getInstance().create(ApiService.class).setPayPassword(idCode, password, SPUtils.get(ConfirmPasswordActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "设置成功");
                // Closes the two earlier screens through their static references before closing
                // this one.
                SetPayPasswordActivity.activity.finish();
                SetPasswordActivity.activity.finish();
                ConfirmPasswordActivity.this.finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

}
