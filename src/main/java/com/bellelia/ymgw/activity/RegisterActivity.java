/*
 * Registers a new account by phone number. The send-code button checks that the number is 11
 * characters and starts a 60-second countdown that disables the button. It then requests an SMS
 * code signed with a double MD5 of the phone number and two fixed strings. The register button
 * validates the fields in a fixed order, hashes the password with MD5Utils, and posts the phone,
 * invite code, hashed password and verification code; success toasts and closes the screen. The
 * status bar is made transparent and its top inset dropped, so the layout draws beneath it.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.MD5Utils;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private TextView tv_r, tv_get_code, toLogin;
    private EditText et_p, et_code, et_pwd, et_num;
    /**
     * Countdown tied to tv_get_code; created once in init and started by each valid send-code tap.
     */
    private TimeCount time;
    private AppCompatCheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        init();
        setStatusBarTransparent();

    }

    private void init() {
        checkBox = findViewById(R.id.box);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_r = findViewById(R.id.tv_r);
        toLogin = findViewById(R.id.toLogin);
        et_p = findViewById(R.id.et_p);
        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        et_num = findViewById(R.id.et_num);
        // 注册
        tv_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: phone and code non-empty,
                // phone exactly 11 characters, invite code non-empty, then the agreement box. For
                // example, a 10-digit number with a code gives the phone-format toast before the
                // invite code is looked at.
                if (!et_p.getText().toString().isEmpty() && !et_code.getText().toString().isEmpty()) {
                    if (et_p.getText().toString().length() == 11) {
                        if (et_num.getText().toString().isEmpty()) {
                            Toast.makeText(RegisterActivity.this, "邀请码必填", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (checkBox.isChecked()) {
                            String phone = et_p.getText().toString();
                            String inviteCode = et_num.getText().toString();
                            // The password goes through MD5Utils with UTF-8 before it is sent, so
                            // the request carries the result rather than the typed text.
                            String password = MD5Utils.MD5Encode(et_pwd.getText().toString(), "utf-8");
                            String verifyCode = et_code.getText().toString();

                            register(phone, inviteCode, password, 2, verifyCode);
                        } else {
                            Toast.makeText(RegisterActivity.this, "需要同意《个人信息保护声明及隐私声明》", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(RegisterActivity.this, "手机格式错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "信息不全", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 转登录
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen without finishing this one, so Back returns here.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            }
        });
        // 关闭
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 用户协议
        findViewById(R.id.xieyi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity receives the page address, a "more" extra of 0 and the title as
                // intent extras.
                startActivity(new Intent(RegisterActivity.this, WebActivity.class).putExtra("url", "https://help.example/help_center//wangye.html").putExtra("more",0).putExtra("title", "用户协议"));
            }
        });
        // 验证码倒计时
        time = new TimeCount(60000, 1000);

        // 发送验证码
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_p.getText().toString();
                // Only the length is checked, so any 11-character text is accepted as a phone
                // number.
                if (phone.length() != 11) {
                    Toast.makeText(RegisterActivity.this, "手机格式错误", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The countdown starts before the request, so the button stays locked for the
                    // full minute even if sending fails.
                    time.start();
                    getCode(phone);
                }
            }
        });
    }

    private void setStatusBarTransparent() {
        // These window calls exist only from API 21 onward, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setOnApplyWindowInsetsListener((view, insets) -> {
                // The default handling runs first. The result keeps its left, right and bottom
                // insets but has its top set to 0, so content is laid out under the status bar.
                WindowInsets defaultInsets = view.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            // Asks for insets to be applied again so the listener takes effect at once.
            ViewCompat.requestApplyInsets(decorView);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    private void getCode(String phone) {
        // The signature is the MD5 of (the MD5 of the phone plus the first fixed string) plus the
        // second fixed string, with both steps using UTF-8.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).getSignSmsCode(phone, MD5Utils.MD5Encode(MD5Utils.MD5Encode(phone + "SMS_SALT_1", "utf-8") + "SMS_SALT_2", "utf-8"));
        call.enqueue(new RequestCallBack<BaseRespone>() {
            // Success shows nothing; the running countdown is the only feedback.
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(RegisterActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 注册
     */
    private void register(String phone, String inviteCode, String password, Integer type, String verifyCode) {
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).register(phone, inviteCode, password, verifyCode);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Success closes the screen and returns to whichever activity opened it.
                ToastUtil.ToastMsgShort(RegisterActivity.this, "注册成功");
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(RegisterActivity.this, e.getMessage());
            }
        });
    }


    /**
     * Inner class, so it can reach the enclosing activity's tv_get_code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setClickable(false);
            // Integer division truncates: 45,300 ms left shows "45s".
            tv_get_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tv_get_code.setText("获取验证码");
            tv_get_code.setClickable(true);
        }
    }
}
