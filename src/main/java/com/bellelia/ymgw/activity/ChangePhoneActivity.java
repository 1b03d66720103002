/*
 * Moves the account to a new phone number. It shows the stored PHONE value, sends a verification
 * code to an 11-character new number, and then submits the new number, the stored old number, the
 * token and the code. A 60-second CountDownTimer built in initView blocks the code button and
 * shows the seconds left. After a successful change, the new number is saved under PHONE for other
 * screens to read.
 */
package com.bellelia.ymgw.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 更换手机号：新手机号收验证码后提交
 */
public class ChangePhoneActivity extends BaseActivity {

    TextView phoneTv;
    EditText etNewPhone;
    EditText etCode;
    TextView tvGetCode;
    /**
     * Created in initView; the tv_get_code branch of onClick needs it to be non-null.
     */
    CountDownTimer time;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_phone);
        initTitlebar("更换手机号", R.mipmap.nav_btn_back, 0, "");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        etNewPhone = (EditText) findViewById(R.id.et_new_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        // A missing PHONE entry shows as an empty string, because of the "" default and the
        // concatenation.
        phoneTv.setText("" + SPUtils.get(this, "PHONE", ""));
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.ok_tv).setOnClickListener(this);
        // 60000 ms in total, ticking every 1000 ms. For example, with 59400 ms left, 59400 / 1000
        // = 59 and the button shows "59s".
        time = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickable is reset on every tick, so the button stays blocked until onFinish.
                tvGetCode.setClickable(false);
                tvGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label and lets the user request a new code.
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch and shared by both the code branch and the submit branch.
        String newPhone = etNewPhone.getText().toString();
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                return;
            case R.id.tv_get_code:
                // Only the length is checked, so any 11 characters are accepted.
                if (newPhone.length() != 11) {
                    ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
                } else {
                    // The timer starts before the request is sent and keeps running even if
                    // getCode fails.
                    time.start();
                    getCode(newPhone);
                }
                break;
            case R.id.ok_tv:
                // The code field must not be empty, but nothing here checks that a code was
                // requested first.
                if (ActivityUtils.isFastClick2()) {
                    if (newPhone.length() != 11) {
                        ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
                    } else if (StringUtil.isEmpty(etCode.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                    } else {
                        editPhone(newPhone, etCode.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * A successful response does nothing visible; only a failure shows its message.
     */
    void getCode(String phone) {
        HttpUtils.getInstance().create(ApiService.class).getCode(phone).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    void editPhone(final String newPhone, String code) {
        // The old number sent is the stored PHONE value. The token comes from storage too, and
        // both default to "".
        HttpUtils.getInstance().create(ApiService.class).editPhone(newPhone, "" + SPUtils.get(this, "PHONE", ""), "" + SPUtils.get(this, "PERSONAL_TOKEN", ""), code).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The new number is stored only after the server accepts the change, so a failed
                // change leaves PHONE as it was.
                SPUtils.put(ChangePhoneActivity.this, "PHONE", newPhone);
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
