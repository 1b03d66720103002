/*
 * Withdrawal form. It loads the user's balance on start, lets the user pick the payout type
 * through a dialog, validates the fields on the OK tap, and then makes two chained requests.
 * bankType is shared state: 1 shows the bank block and bank hints, 3 hides it and shows 支付宝 hints,
 * and validation follows the same value. Submitting first registers the typed account with
 * addUserBankCard and reads the new account's id from the reply. Only then does it post the amount
 * against that id; on success it opens CashWithdrawalResultActivity and closes.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.CashListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.AmountEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CashWithdrawalActivity extends BaseActivity {
    @BindView(R.id.price_et)
    AmountEditText priceEt;
    @BindView(R.id.all_price_tv)
    TextView allPriceTv;
    @BindView(R.id.my_price_tv)
    TextView myPriceTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.cardcode_et)
    EditText cardcodeEt;
    @BindView(R.id.realname_et)
    EditText realnameEt;

    @BindView(R.id.bankname_et)
    EditText banknameEt;
    @BindView(R.id.bank_ll)
    LinearLayout bankLL;
    @BindView(R.id.bank_account_et)
    EditText bankAccountEt;
    @BindView(R.id.user_phone_et)
    EditText userPhoneEt;
    @BindView(R.id.ok_tv)
    TextView okTv;


    /**
     * Stays null until getUserInfoByToken gets a reply with data. Until then, tapping the
     * all-amount view does nothing.
     */
    UserInfo myInfo;
    /**
     * Starts at 3, so validation uses the 支付宝 branch until the dialog picks 1. Any value other
     * than 3 takes the bank branch.
     */
    int bankType=3;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal);
        initTitlebar("提现",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        // The activity is the click listener, and onClick dispatches on the view id.
        allPriceTv.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        okTv.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        getUserInfoByToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_price_tv:
                if (myInfo!=null){
                    // Copies the whole balance into the amount field as text; for example, a
                    // balance of 250.5 fills "250.5".
                    priceEt.setText(myInfo.getData().getBalance()+"");
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.type_tv:
                // The dialog reports the chosen type. Only 1 and 3 restyle the form; any other
                // value is still stored and selects the bank checks.
                DialogUtil.cashWithdrawal(this, new CashListener() {
                    @Override
                    public void setType(int bankType) {
                        // Stored before the views change, so the next OK tap validates the fields
                        // that match the shown type.
                        CashWithdrawalActivity.this.bankType = bankType;
                        if (bankType==1){
                            typeTv.setText("银行卡");
                            bankLL.setVisibility(View.VISIBLE);
                            cardcodeEt.setHint("请输入银行卡号");
                            realnameEt.setHint("请输入开户人姓名");
                        }else if (bankType==3){
                            typeTv.setText("支付宝");
                            bankLL.setVisibility(View.GONE);
                            cardcodeEt.setHint("请输入支付宝账号");
                            realnameEt.setHint("请输入支付宝开户人姓名");
                        }
                    }
                });
                break;
            case R.id.ok_tv:
                // valid gathers the result of every check. The amount check and the account check
                // each show their own toast, so one tap can show two. The amount must be at least
                // 100.
                boolean valid = true;
                if (StringUtil.isEmpty(priceEt.getText().toString())){
                    ToastUtil.ToastMsgShort(this,"请输入提现金额");
                    valid = false;
                }else if (Double.parseDouble(priceEt.getText().toString())<100){
                    ToastUtil.ToastMsgShort(this,"最低提现金额100元");
                    valid = false;
                }
                // Each branch is an else-if chain, so it stops at the first empty field and shows
                // at most one account toast.
                if (bankType==3){
                    if (StringUtil.isEmpty(cardcodeEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入支付宝账号");
                        valid = false;
                    }else if (StringUtil.isEmpty(realnameEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入支付宝开户人姓名");
                        valid = false;
                    }
                }else {
                    // Every type other than 3 needs all five bank fields filled.
                    if (StringUtil.isEmpty(cardcodeEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入银行卡号");
                        valid = false;
                    }else if (StringUtil.isEmpty(realnameEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入开户人姓名");
                        valid = false;
                    }else if (StringUtil.isEmpty(banknameEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入银行名称");
                        valid = false;
                    }else if (StringUtil.isEmpty(bankAccountEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入开户行");
                        valid = false;
                    }else if (StringUtil.isEmpty(userPhoneEt.getText().toString())){
                        ToastUtil.ToastMsgShort(this,"请输入银行预留手机号码");
                        valid = false;
                    }
                }

                // All seven fields are sent whatever the type, so hidden bank fields go as
                // whatever text they hold, possibly empty.
                if (valid){
                    insertYmCounselorMoney(bankType,cardcodeEt.getText().toString(),priceEt.getText().toString(),realnameEt.getText().toString(),
                            userPhoneEt.getText().toString(),bankAccountEt.getText().toString(),banknameEt.getText().toString());
                }
                break;
        }
    }

    // 金额提现: the typed account is added first, then the withdrawal goes to it
    private void insertYmCounselorMoney(int bankType, final String cardCode, final String price, String realName, String phone, String bankAccount, String bankName) {
        // The token is read once and captured as final, so both chained requests use the same
        // value.
        final String token = SPUtils.get(this, "PERSONAL_TOKEN", "") + "";
        HttpUtils.getInstance().create(ApiService.class).addUserBankCard(bankAccount, bankName, cardCode, realName, bankType, token).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                String accountId;
                try {
                    // The reply's data must be JSON holding a "data" object with an "id". If it
                    // does not parse, a toast is shown and no withdrawal is sent.
                    accountId = new JSONObject(response.body().getData() + "").getJSONObject("data").getString("id");
                } catch (JSONException e) {
                    ToastUtil.ToastMsgShort(CashWithdrawalActivity.this, "添加提现账户失败");
                    return;
                }
                // The withdrawal is posted only after the account request has succeeded, and a
                // failure here does not undo that account request.
                HttpUtils.getInstance().create(ApiService.class).insertYmCounselorMoney(price, accountId, token).enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The result screen receives the amount exactly as typed and the account
                        // number as entered.
                        startActivity(new Intent().putExtra("price", price).putExtra("account", cardCode).setClass(CashWithdrawalActivity.this, CashWithdrawalResultActivity.class));
                        // Closing the form means going back from the result screen does not return
                        // to the filled-in fields.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(CashWithdrawalActivity.this, t.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(CashWithdrawalActivity.this, t.getMessage());
            }
        });
    }

    private void getUserInfoByToken() {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoByToken(SPUtils.get(this,"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                UserInfo info = new Gson().fromJson(response.body().getData()+"",UserInfo.class);
                // myInfo and the balance label change only when the reply carries data.
                if (info.getData()!=null){
                    myInfo = info;
                    myPriceTv.setText("可提现金额"+"¥"+info.getData().getBalance());
                }
            }

            // Failures are ignored here, so the balance label stays unchanged and myInfo stays
            // null.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
