/*
 * Lets the user add a withdrawal account: an Alipay account when withdrawType is 3, the default,
 * or a bank card for any other value. loadContentView reads withdrawType from the intent and shows
 * only the matching input section. onClick on ok_tv checks that section's fields in order and
 * toasts the first empty one; only when all are filled does it call addUserBankCard. That method
 * posts the fields, withdrawType and the saved PERSONAL_TOKEN, then closes the screen on success
 * or toasts the error on failure.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class AddAccountActivity extends BaseActivity {

    @BindView(R.id.bank_ll)
    LinearLayout bankLL;
    @BindView(R.id.alipay_ll)
    LinearLayout alipayLL;
    @BindView(R.id.bankAccount)
    EditText bankAccount;
    @BindView(R.id.bankName)
    EditText bankName;
    @BindView(R.id.cardCode)
    EditText cardCode;
    @BindView(R.id.realName)
    EditText realName;
    @BindView(R.id.realName2)
    EditText realName2;
    @BindView(R.id.cardCode2)
    EditText cardCode2;
    /**
     * 3 selects the Alipay form; the value is also sent with the request alongside the entered
     * fields.
     */
    int withdrawType = 3;
    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_add_account);
        initTitlebar("添加账号",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
        // A missing extra keeps 3, so callers that pass nothing get the Alipay form.
        withdrawType = getIntent().getIntExtra("withdrawType", 3);
        if (withdrawType == 3) {
            titleTxv.setText("添加账号");
            bankLL.setVisibility(View.GONE);
            alipayLL.setVisibility(View.VISIBLE);
        } else {
            titleTxv.setText("添加账号");
            bankLL.setVisibility(View.VISIBLE);
            alipayLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The annotation wires the ok_tv view to this method.
     */
    @OnClick(R.id.ok_tv)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ok_tv:
                // The whole submit path is skipped unless ActivityUtils.isFastClick2() returns
                // true.
                if (ActivityUtils.isFastClick2()) {
                    // Stays false if any check fails, so at most one toast is shown and no request
                    // is sent.
                    boolean isOk = false;
                    if (withdrawType == 3) {//支付宝
                        if (StringUtil.isEmpty(cardCode2.getText().toString())) {
                            ToastUtil.ToastMsgShort(AddAccountActivity.this, "请输入支付宝账号");
                        } else if (StringUtil.isEmpty(realName2.getText().toString())) {
                            ToastUtil.ToastMsgShort(AddAccountActivity.this, "请输入真实姓名");
                        } else {
                            isOk = true;
                        }
                        if (isOk) {
                            // For Alipay, bankAccount and bankName go as empty strings, and the
                            // account and name come from cardCode2 and realName2.
                            addUserBankCard("", "", cardCode2.getText().toString(), realName2.getText().toString());
                        }
                    } else {//银行
                        // Bank checks run in the order cardCode, bankName, bankAccount, realName;
                        // the first empty one stops the chain.
                        if (StringUtil.isEmpty(cardCode.getText().toString())) {
                            ToastUtil.ToastMsgShort(AddAccountActivity.this, "请输入支付宝账号");
                        } else if (StringUtil.isEmpty(bankName.getText().toString())) {
                            ToastUtil.ToastMsgShort(AddAccountActivity.this, "请输入银行名称");
                        } else if (StringUtil.isEmpty(bankAccount.getText().toString())) {
                            ToastUtil.ToastMsgShort(AddAccountActivity.this, "请输入开户行名称");
                        } else if (StringUtil.isEmpty(realName.getText().toString())) {
                            ToastUtil.ToastMsgShort(AddAccountActivity.this, "请输入持卡人姓名");
                        } else {
                            isOk = true;
                        }
                        if (isOk) {
                            addUserBankCard(bankAccount.getText().toString(), bankName.getText().toString(), cardCode.getText().toString(), realName.getText().toString());
                        }
                    }
                }
                break;
        }
    }


    /**
     * The four strings go to ApiService in this order, together with the current withdrawType and
     * the PERSONAL_TOKEN read from shared preferences.
     */
    private void addUserBankCard(String bankAccount, String bankName, String cardCode, String realName) {
        HttpUtils.getInstance().create(ApiService.class)
                .addUserBankCard(bankAccount, bankName, cardCode, realName, withdrawType, "" + SPUtils.get(AddAccountActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response body is not inspected; reaching onSuccess is enough to
                        // close the screen.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(AddAccountActivity.this, t.getMessage());
                    }
                });
    }
}
