/*
 * Lets a user reset a forgotten password by phone. Tapping the get-code view checks the phone
 * length, starts a 60-second countdown and requests an SMS code. Tapping the change-password view
 * checks that phone, code and password are filled in, MD5-hashes the password and sends all three
 * to the server. The countdown timer and the get-code view are shared between onClick and the
 * inner TimeCount class, and the timer is created in loadContentView, so that method must run
 * before any click.
 */
package com.bellelia.ymgw.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * TimeCount relabels and disables this view while the countdown runs.
     */
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPwd;
    private TimeCount time;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_forget_password);
        initTitlebar("忘记密码", R.mipmap.nav_btn_back, 0, "");
        // Created once and started on each valid code request; ButterKnife.bind runs right after,
        // so tvGetCode is set before any tick can reach it.
        time = new TimeCount(60000, 1000);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.change_password_tv, R.id.tv_get_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Only the length is checked: any 11-character text passes, e.g. "13800000000",
                // while 10 or 12 characters show the format error.
                String newPhone = etPhone.getText().toString();
                if (newPhone.length() != 11) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request is sent, and the request's result
                    // does not affect it.
                    time.start();
                    sendAuthCode(newPhone);
                }
                break;
            case R.id.img_left://返回
                finish();
                break;
            case R.id.change_password_tv://修改密码
                if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入手机号");
                } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入验证码");
                } else if (StringUtil.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入密码");
                } else {
                    // Only the MD5 of the password is sent; the phone and code go as typed.
                    String pwd = MD5Utils.MD5Encode(etPwd.getText().toString(), "utf-8");
                    forgetPassword(etCode.getText().toString(), pwd, etPhone.getText().toString());
                }
                break;
        }
    }

    /**
     * 获取验证码
     *
     * @param newPhone 手机号
     */
    void sendAuthCode(String newPhone) {
        // The signature is built in two MD5 rounds, each over the previous value plus a fixed
        // suffix, and is sent beside the plain phone number.
        String phoneHash = MD5Utils.MD5Encode(newPhone+"sylt","utf-8");
        String signPhone = MD5Utils.MD5Encode(phoneHash+"ymkj","utf-8");
        HttpUtils.getInstance().create(ApiService.class).getSignSmsCode(newPhone,signPhone)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    // Nothing is shown on success; the running countdown is the only feedback.
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
                    }

                });
    }

    /**
     * 忘记密码
     *
     * @param code  验证码
     * @param pwd   密码
     * @param phone 手机号
     */
    void forgetPassword(String code, String pwd, String phone) {
        // The service takes password, phone, code, which is not the parameter order of this
        // method.
        HttpUtils.getInstance().create(ApiService.class).forgetPwd(pwd, phone, code)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(mContext, "修改成功");
                        // Closing the activity happens only after the server accepts the reset; on
                        // failure the user stays here with the fields intact.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                        ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
                    }

                });
    }

    /**
     * Drives the get-code view: it is locked with a seconds label while counting and restored when
     * time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tvGetCode.setText("获取验证码");// 重新获得验证码
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick, so the view stays unclickable for the whole countdown.
            tvGetCode.setClickable(false);
            // Integer division floors the remaining time, e.g. 59 500 ms left shows "59s".
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
