/*
 * Screen for changing the pay password. On ok_tv it checks that the old password is not empty,
 * that the new one is exactly six characters, and that it was typed the same way twice. It then
 * sends MD5 hashes of the new and old passwords with the stored token. If the request succeeds, it
 * shows a toast and closes. If it fails, it shows the error message. The activity is its own click
 * listener for both the back icon and ok_tv.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.EditText;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改支付密码：旧密码、两次新密码
 */
public class ChangePayPasswordActivity extends BaseActivity {

    /**
     * Old pay password, as typed.
     */
    EditText etPassword;
    /**
     * New pay password; its repeat is etNewPassword2.
     */
    EditText etNewPassword;
    EditText etNewPassword2;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_pay_password);
        initTitlebar("修改支付密码", R.mipmap.nav_btn_back, 0, "");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        etPassword = (EditText) findViewById(R.id.et_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etNewPassword2 = (EditText) findViewById(R.id.et_new_password2);
        // Only ok_tv gets its listener here. The img_left case in onClick is for the title bar's
        // back icon.
        findViewById(R.id.ok_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                return;
            case R.id.ok_tv:
                // The three checks run in order and only the first failure is shown. For example,
                // an empty old password together with a five-character new one shows only the
                // old-password message.
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(etPassword.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入旧支付密码");
                    } else if (etNewPassword.getText().toString().length() != 6) {
                        ToastUtil.ToastMsgShort(mContext, "请输入6位新支付密码");
                    } else if (!etNewPassword.getText().toString().equals(etNewPassword2.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "两次密码输入不一致");
                    } else {
                        // The new password goes first and the old one second, matching
                        // upPayPassword's parameter order.
                        upPayPassword(etNewPassword.getText().toString(), etPassword.getText().toString());
                    }
                }
                break;
        }
    }

    void upPayPassword(String password, String oldPassword) {
        // Both passwords are hashed with MD5 over their UTF-8 bytes before they leave the device.
        // The token is read from SPUtils with an empty default and turned into a String by
        // concatenation, so a missing token is sent as "".
        HttpUtils.getInstance().create(ApiService.class).editPayPassword(MD5Utils.MD5Encode(password, "utf-8"), MD5Utils.MD5Encode(oldPassword, "utf-8"), "" + SPUtils.get(ChangePayPasswordActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Runs whenever RequestCallBack reports success; the response body is not read
                // here.
                ToastUtil.ToastMsgShort(mContext, "修改成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Shows the Throwable's message as it is, which may be null.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
}
