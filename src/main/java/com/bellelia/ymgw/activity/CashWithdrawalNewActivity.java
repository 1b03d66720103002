/*
 * Withdrawal form: the user picks an account through SelectAccountActivity, enters an amount and
 * confirms with a pay password. At start it requests the fee rate and the balance, and on every
 * onStart it asks whether a pay password exists. Submitting checks the account, then the amount,
 * then the minimum of 100. It then either opens the pay-password dialog or sends the user to set a
 * password. The password is verified on the server. Only then is the withdrawal posted, and
 * success opens the result screen and closes this one. accountId, feeRate, myInfo and
 * hasPayPassword are filled by callbacks and read by the click handler.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnPayOrderListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.AmountEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CashWithdrawalNewActivity extends BaseActivity {

    @BindView(R.id.account_ll)
    LinearLayout accountLL;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.price_et)
    AmountEditText priceEt;
    @BindView(R.id.all_price_tv)
    TextView allPriceTv;
    @BindView(R.id.my_price_tv)
    TextView myPriceTv;
    @BindView(R.id.ok_tv)
    TextView okTv;

    int bankType = 3;
    /**
     * Empty until the account picker returns a result; submit is refused while it is empty.
     */
    String accountId = "";

    //手续费
    double feeRate = 0.03;

    /**
     * Stays null until getUserInfoByToken gets non-null data; until then the balance check in the
     * text watcher and the "all" button do nothing.
     */
    UserInfo myInfo;
    /**
     * False until verifyPayPasswordIsNull answers, so a submit before that reply opens the
     * password setup screen instead of the dialog.
     */
    boolean hasPayPassword = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_new);
        initTitlebar("提现", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        allPriceTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
        accountLL.setOnClickListener(this);

        // Re-wraps the existing hint with a 16dp AbsoluteSizeSpan (dip flag true), so the hint has
        // a fixed size independent of the input text size.
        String s = priceEt.getHint().toString();
        SpannableString ss = new SpannableString(s);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        //建议:具体字体大小和输入框大小比例一致
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceEt.setHint(new SpannableString(ss));

        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit; with a balance of 50.0, an input of 60 shows the red
                // warning and the light button background, and an input of 40 shows "可提现金额¥50.0"
                // with the normal background.
                if (!editable.toString().equals("")) {
                    if (myInfo != null) {
                        if (Double.parseDouble(priceEt.getText().toString()) > myInfo.getData().getBalance()) {
                            myPriceTv.setText("输入金额已超过可提现余额");
                            myPriceTv.setTextColor(getResources().getColor(R.color.color_red));
                            okTv.setBackground(getResources().getDrawable(R.drawable.shape_qian_theme_bg_5));
                        } else {
                            myPriceTv.setText("可提现金额¥" + myInfo.getData().getBalance());
                            myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                            okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                        }
                    }
                } else {
                    // Clearing the input restores the hint colour and the normal button
                    // background, and restores the balance text once myInfo is loaded.
                    myPriceTv.setTextColor(getResources().getColor(R.color.text_hint));
                    if (myInfo != null) {
                        myPriceTv.setText("可提现金额¥" + myInfo.getData().getBalance());
                    }
                    okTv.setBackground(getResources().getDrawable(R.drawable.shape_theme_bg_5));
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Both requests are started together and may complete in either order. feeRate and myInfo are
        // filled independently.
        returnMoneyScan();
        getUserInfoByToken();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from SetPayPasswordActivity refreshes
        // hasPayPassword.
        verifyPayPasswordIsNull();
    }

    /**
     * shuoming_tv reaches this method through the generated binding; account_ll, ok_tv and
     * all_price_tv reach it through the listeners set in initView.
     */
    @OnClick(R.id.shuoming_tv)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ok_tv:
                // The submit branch runs only when ActivityUtils.isFastClick2() returns true.
                if (ActivityUtils.isFastClick2()) {
                    boolean valid = false;
                    // Checks run in order and the first failure shows its toast; for example, with
                    // an account chosen and the amount "80", the minimum message is shown.
                    if (StringUtil.isEmpty(accountId)) {
                        ToastUtil.ToastMsgShort(this, "请选择提现账户");
                    } else if (StringUtil.isEmpty(priceEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入提现金额");
                    } else if (Double.parseDouble(priceEt.getText().toString()) < 100) {
                        ToastUtil.ToastMsgShort(this, "最低提现金额100元");
                    } else {
                        valid = true;
                    }
                    if (valid) {
                        if (hasPayPassword) {
                            // The dialog receives the amount text and feeRate, which is 0.03 until
                            // returnMoneyScan replaces it; its pay callback returns the amount and
                            // the password for server verification.
                            DialogUtil.payPassword(CashWithdrawalNewActivity.this, priceEt.getText().toString(), feeRate, new OnPayOrderListener() {
                                @Override
                                public void pay(String price, String psw) {
                                    verifyPayPassword(price, psw);
                                }

                                @Override
                                public void wjmm() {
                                    // Opened from the dialog's wjmm callback with the extra "wjmm"
                                    // set to "1".
                                    startActivity(new Intent().putExtra("wjmm", "1").setClass(CashWithdrawalNewActivity.this, SetPayPasswordActivity.class));
                                }
                            });
                        } else {
                            // No pay password exists yet, so the setup screen opens instead of the
                            // dialog.
                            startActivity(SetPayPasswordActivity.class);
                        }
                    }
                }
                break;
            case R.id.all_price_tv:
                if (myInfo != null) {
                    // Fills in the whole balance; the text watcher then updates the label and the
                    // button.
                    priceEt.setText(myInfo.getData().getBalance() + "");
                }
                break;
            case R.id.account_ll:
                if (ActivityUtils.isFastClick()) {
                    // Request code 100 is matched in onActivityResult; the extra "back" is set to
                    // "yes".
                    startActivityForResult(new Intent().putExtra("back", "yes").setClass(this, SelectAccountActivity.class), 100);
                }
                break;
            case R.id.shuoming_tv:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://help.example/help_center//txsm.html?").putExtra("title", "说明"));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the account picker changes accountId and the label; a cancelled
        // pick keeps the earlier choice.
        if (100 == requestCode && resultCode == RESULT_OK) {
            accountId = data.getStringExtra("accountId");
            String account = data.getStringExtra("account");
            accountTv.setText(account);
        }
    }


    // 金额提现
    private void insertYmCounselorMoney(final String priceStr) {
        // Posts the amount text, the chosen accountId and the token.
        HttpUtils.getInstance().create(ApiService.class).insertYmCounselorMoney(priceStr, accountId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Passes the amount and the displayed account text to the result screen, then
                // finishes so that back does not return to the filled form.
                startActivity(new Intent().putExtra("price", priceStr).putExtra("account", accountTv.getText().toString()).setClass(CashWithdrawalNewActivity.this, CashWithdrawalResultActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(CashWithdrawalNewActivity.this, t.getMessage());
            }
        });
    }

    // 获取用户余额信息
    private void getUserInfoByToken() {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoByToken(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into a string and parsed again by Gson; a reply with null
                // data leaves myInfo and the label unchanged.
                UserInfo info = new Gson().fromJson(response.body().getData() + "", UserInfo.class);
                if (info.getData() != null) {
                    myInfo = info;
                    myPriceTv.setText("可提现金额¥" + info.getData().getBalance());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
    // 验证支付密码是否正确
    private void verifyPayPassword(final String price, String psw) {
        HttpUtils.getInstance().create(ApiService.class).verifyPayPassword(psw, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The withdrawal is posted only after the password check succeeds; a failed check
                // shows nothing.
                insertYmCounselorMoney(price);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
    // 判断支付密码是否不为空
    private void verifyPayPasswordIsNull() {
        HttpUtils.getInstance().create(ApiService.class).verifyPayPasswordIsNull(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The payload is parsed as JSON, and its "data" string decides the flag: "1"
                    // means no pay password is set, any other value means one is set. If parsing
                    // fails, the earlier value is kept.
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String data = object.getString("data");
                    if (data.equals("1")) {
                        hasPayPassword = false;
                    } else {
                        hasPayPassword = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    /**
     * 提现扫码接口
     **/
    private void returnMoneyScan() {
        // Token-only request; its reply carries the fee rate in the "msg" field.
        HttpUtils.getInstance().create(ApiService.class).returnMoneyScan(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject object = new JSONObject(response.body().getData() + "");
                    String msg = object.getString("msg");
                    // The fee rate comes from the "msg" field. If it is missing, the JSONException
                    // is caught and feeRate keeps its previous value.
                    feeRate = Double.parseDouble(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
}
