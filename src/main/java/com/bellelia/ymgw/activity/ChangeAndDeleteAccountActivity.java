/*
 * Shows one saved withdrawal account and lets the user edit or delete it. loadContentView reads
 * the record id, the field values and withdrawType from the launching intent. initView then uses
 * withdrawType to choose which form section is visible, and prefills both sections. onClick
 * validates the visible section and calls editUserBankCard, or asks for confirmation and calls
 * delUserBankCard. Both requests carry the record id and the stored PERSONAL_TOKEN, and both close
 * the screen on success. initView relies on the extras read in loadContentView, so it must run
 * after it.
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
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeAndDeleteAccountActivity extends BaseActivity {

    @BindView(R.id.bank_ll)
    LinearLayout bankLL;
    @BindView(R.id.alipay_ll)
    LinearLayout alipayLL;
    @BindView(R.id.cardCode)
    EditText cardCode;
    @BindView(R.id.bankName)
    EditText bankName;
    @BindView(R.id.bankAccount)
    EditText bankAccount;
    @BindView(R.id.realName)
    EditText realName;
    @BindView(R.id.cardCode2)
    EditText cardCode2;
    @BindView(R.id.realName2)
    EditText realName2;
    /**
     * Record id, passed as the id argument of both the edit and the delete request.
     */
    String id;
    /**
     * Intent values used only for prefill; cardCodeStr and realNameStr fill both the bank fields
     * and the "3" fields.
     */
    String cardCodeStr;
    String bankNameStr;
    String bankAccountStr;
    String realNameStr;
    /**
     * "3" selects alipay_ll and the cardCode2/realName2 fields; any other value selects bank_ll.
     * It is also sent unchanged in the edit request, and equals is called on it, so the
     * withdrawType extra must be present.
     */
    String withdrawTypeStr;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_and_delete_account);
        initTitlebar("账号信息", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing key, and setText in initView then shows an
        // empty field.
        id = getIntent().getStringExtra("id");
        cardCodeStr = getIntent().getStringExtra("cardCode");
        bankNameStr = getIntent().getStringExtra("bankName");
        bankAccountStr = getIntent().getStringExtra("bankAccount");
        realNameStr = getIntent().getStringExtra("realName");
        withdrawTypeStr = getIntent().getStringExtra("withdrawType");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Only one section is shown, but both are filled below no matter which one is visible.
        if (withdrawTypeStr.equals("3")) {
            alipayLL.setVisibility(View.VISIBLE);
            bankLL.setVisibility(View.GONE);
        } else {
            alipayLL.setVisibility(View.GONE);
            bankLL.setVisibility(View.VISIBLE);
        }
        cardCode.setText(cardCodeStr);
        bankName.setText(bankNameStr);
        bankAccount.setText(bankAccountStr);
        realName.setText(realNameStr);
        cardCode2.setText(cardCodeStr);
        realName2.setText(realNameStr);
    }

    @OnClick({R.id.ok_tv, R.id.delete_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ok_tv:
                // Editing goes ahead only when ActivityUtils.isFastClick2() returns true;
                // otherwise the tap is dropped without a message.
                if (ActivityUtils.isFastClick2()) {
                    if (withdrawTypeStr.equals("3")) {
                        // The checks stop at the first empty field, so only one toast appears; for
                        // example, if both fields are empty, only the account prompt is shown.
                        boolean isOk = true;
                        if (StringUtil.isEmpty(cardCode2.getText().toString())) {
                            isOk = false;
                            ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, "请输入支付宝账号");
                        } else if (StringUtil.isEmpty(realName2.getText().toString())) {
                            isOk = false;
                            ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, "请输入真实姓名");
                        }
                        // For type "3", bank account and bank name are sent as empty strings; the
                        // account and name come from the second set of fields.
                        if (isOk)
                            editUserBankCard("", "", cardCode2.getText().toString(), realName2.getText().toString());
                    } else {
                        boolean isOk = true;
                        // The bank section runs the same first-failure check over four fields, in
                        // the order they are tested here.
                        if (StringUtil.isEmpty(cardCode.getText().toString())) {
                            isOk = false;
                            ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, "请输入支付宝账号");
                        } else if (StringUtil.isEmpty(bankName.getText().toString())) {
                            isOk = false;
                            ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, "请输入银行名称");
                        } else if (StringUtil.isEmpty(bankAccount.getText().toString())) {
                            isOk = false;
                            ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, "请输入开户行名称");
                        } else if (StringUtil.isEmpty(realName.getText().toString())) {
                            isOk = false;
                            ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, "请输入持卡人姓名");
                        }
                        // Arguments follow editUserBankCard's parameter order: bankAccount,
                        // bankName, cardCode, realName.
                        if (isOk)
                            editUserBankCard(bankAccount.getText().toString(), bankName.getText().toString(), cardCode.getText().toString(), realName.getText().toString());
                    }
                }
                break;
            case R.id.delete_tv:
                // Delete is gated by isFastClick rather than isFastClick2, and delUserBankCard
                // runs only from the dialog's out() callback.
                if (ActivityUtils.isFastClick()) {
                    DialogUtil.delete(this, "确定要删除该账户吗?", new OutListener() {
                        @Override
                        public void out() {
                            delUserBankCard();
                        }
                    });
                }
                break;
        }
    }

    /**
     * The parameters shadow the EditText fields of the same names, so inside this method they are
     * plain strings. The token is read with an empty-string default and made a String by the "" +
     * prefix.
     */
    private void editUserBankCard(final String bankAccount, final String bankName, final String cardCode, final String realName) {
        HttpUtils.getInstance().create(ApiService.class).editUserBankCard(bankAccount, bankName, cardCode, realName,withdrawTypeStr,id, "" + SPUtils.get(ChangeAndDeleteAccountActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Success closes the screen without a toast or result code.
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure shows the throwable's message in a short toast and leaves the form open,
                // so the user can retry.
                ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Sends only the record id and the token; like the edit call, it finishes the activity on
     * success and shows the error message on failure.
     */
    private void delUserBankCard() {
        HttpUtils.getInstance().create(ApiService.class).delUserBankCard(id, "" + SPUtils.get(ChangeAndDeleteAccountActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(ChangeAndDeleteAccountActivity.this, t.getMessage());
            }
        });
    }
}
