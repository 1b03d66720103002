/*
 * Checks the user's identity before a pay password is set or reset. The phone field is prefilled
 * from the stored PHONE value and locked. The get-code button checks for 11 characters, starts a
 * 60-second countdown and requests an SMS with a double-MD5 signature. Submitting checks the ID
 * number, phone and code in turn, then calls verifyCode. On success, SetPasswordActivity opens
 * with the ID number. A "wjmm" extra switches the title to "forgot pay password".
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SetPayPasswordActivity extends BaseActivity {

    /**
     * Assigned in loadContentView, so it points to the most recently created instance.
     */
    public static Activity activity;

    private TimeCount time;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.id_code)
    EditText idCode;

    @Override
    protected void loadContentView() {
        activity = this;
        mContext = this;
        setContentView(R.layout.activity_set_pay_password);
        initTitlebar("设置支付密码", R.mipmap.nav_btn_back, 0, "");
        // 60000 ms in total, ticking every 1000 ms; the timer is built before binding and started
        // only from the get-code tap.
        time = new TimeCount(60000, 1000);
        ButterKnife.bind(this);
        // Any non-null "wjmm" value selects the forgot-password title, whatever its content.
        if(getIntent().getStringExtra("wjmm")!=null){
            titleTxv.setText("忘记支付密码");
        }else{
            titleTxv.setText("设置支付密码");
        }
    }

    @Override
    protected void initView() {
        etPhone.setText(SPUtils.get(SetPayPasswordActivity.this, "PHONE", "") + "");
        // Disabling input means codes can only be requested for the stored number.
        etPhone.setEnabled(false);
        etPhone.setFocusable(false);
        etPhone.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.change_password_tv,R.id.tv_get_code})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                String phone = etPhone.getText().toString();
                // Only the length is checked. For example, an empty stored phone has length 0 and
                // stops here with a format error.
                if (phone.length() != 11) {
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request, so the button stays locked for the full
                // minute even if sending fails.
                time.start();
                sendAuthCode(phone);
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.change_password_tv:
                if(ActivityUtils.isFastClick2()){
                    // Emptiness is checked first and ID format last. An empty ID therefore gets
                    // the "enter ID number" prompt rather than "enter a correct ID number".
                    if(StringUtil.isEmpty(idCode.getText().toString())){
                        ToastUtil.ToastMsgShort(SetPayPasswordActivity.this, "请输入身份证号");
                    }else if (StringUtil.isEmpty(etPhone.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入手机号");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                    }else if (!StringUtil.isIDCard(idCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(SetPayPasswordActivity.this, "请输入正确的身份证号");
                    }else {
                        verifyCode(etCode.getText().toString(),etPhone.getText().toString());
                    }
                }
                break;
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are shown as whole seconds by integer division. For example,
            // 59999 ms left shows "59s".
            tvGetCode.setClickable(false);
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {

            // Restores the label and makes the button tappable again once the minute ends.
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }
    }

    void sendAuthCode(String phone) {

        // The signature is MD5 of the phone plus a fixed suffix, then MD5 of that digest plus a
        // second suffix. Only the phone and the final digest are sent.
        String phoneHash = MD5Utils.MD5Encode(phone + "SALT_PLACEHOLDER_1", "utf-8");
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        service.getSignSmsCode(phone, MD5Utils.MD5Encode(phoneHash + "SALT_PLACEHOLDER_2", "utf-8")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(mContext, "发送成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                // The server call's error message is shown directly as the toast text.
                ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
            }
        });
    }

    void verifyCode(String code,String phone) {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        service.verifyCode(code,phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {


                // The ID number is read when the verification succeeds, so the text present at
                // that moment is what moves forward.
                startActivity(new Intent().putExtra("idCode",idCode.getText().toString()).setClass(SetPayPasswordActivity.this,SetPasswordActivity.class));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
            }
        });
    }

}
