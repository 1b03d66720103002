/*
 * Changes the signed-in user's password. onClick checks the old password, the new one and its
 * repeat in order, and stops at the first problem with a toast. When all checks pass, upPassword
 * MD5-hashes the new and old passwords as UTF-8 and sends them with the stored PERSONAL_TOKEN. On
 * success it shows a toast and closes the screen; on failure it shows the error message.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_new_password2)
    EditText etNewPassword2;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_password);
        initTitlebar("修改密码", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }


    @OnClick({R.id.ok_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                // Here return and break both just leave the switch, since nothing follows it.
                return;
            case R.id.ok_tv:
                // The request is attempted only when ActivityUtils.isFastClick2() returns true;
                // otherwise the tap is ignored.
                if (ActivityUtils.isFastClick2()) {
                    // Each break leaves the switch right after its toast; for example, an empty
                    // old password with mismatched new ones reports only the missing old password.
                    if (StringUtil.isEmpty(etPassword.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入旧密码");
                        break;
                    } else if (StringUtil.isEmpty(etNewPassword.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入新密码");
                        break;
                    } else if (StringUtil.isEmpty(etNewPassword2.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请再输入新密码");
                        break;
                    } else if (!etNewPassword.getText().toString().equals(etNewPassword2.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "两次密码输入不一致");
                        break;
                    } else {
                        upPassword(etNewPassword.getText().toString(), etPassword.getText().toString());
                    }
                }
                break;
        }
    }


    /**
     * The new password is the first parameter and matches editPwd's first argument; both passwords
     * are hashed before they are placed in the request.
     */
    void upPassword(String password, String oldPassword) {
        HttpUtils.getInstance().create(ApiService.class).editPwd(MD5Utils.MD5Encode(password, "utf-8"), MD5Utils.MD5Encode(oldPassword, "utf-8"),"" + SPUtils.get(ChangePasswordActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // mContext was set to this in loadContentView, and the toast is shown before
                // finish closes the screen.
                ToastUtil.ToastMsgShort(mContext, "修改成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
}
