/*
 * Shows one withdrawal record. The amount, account, time and status come straight from the
 * launching intent. It then fetches the record by the id and type extras and replaces the account
 * text with the destination from the reply. Status codes "1", "2" and "3" map to a label and a
 * colour; any other code leaves the status view unchanged.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.CashWithdrawalTwoBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class CashWithdrawalDetailActivity extends BaseActivity {

    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.new_price)
    TextView newPrice;
    @BindView(R.id.account)
    TextView account;
    /**
     * These defaults are overwritten in loadContentView by the extras, which are null if the extra
     * was not supplied.
     */
    String id = "";
    String type = "";
    CashWithdrawalTwoBean bean;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_detail);
        initTitlebar("记录详情",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        // The unit is appended to the passed amount; for example, "100" shows as "100元".
        price.setText(getIntent().getStringExtra("price")+"元");
        account.setText(getIntent().getStringExtra("account"));
        time.setText(getIntent().getStringExtra("time"));
        // The "status" extra must be present, because equals is called on it directly.
        if (getIntent().getStringExtra("status").equals("1")){
            status.setText("待审核");
            status.setTextColor(getResources().getColor(R.color.shenhe));
        }else if (getIntent().getStringExtra("status").equals("2")){
            status.setText("已到账");
            status.setTextColor(getResources().getColor(R.color.text_hint));
        }else if (getIntent().getStringExtra("status").equals("3")){
            status.setText("未通过");
            status.setTextColor(getResources().getColor(R.color.color_red));
        }
    }

    @Override
    protected void initData() {
        getYmIncomeRecordMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    private void getYmIncomeRecordMoney() {
        // The token comes from the value stored under PERSONAL_TOKEN, falling back to the empty
        // default.
        HttpUtils.getInstance().create(ApiService.class).getYmIncomeRecordMoney(id,type,SPUtils.get(this,"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                bean = new Gson().fromJson(response.body().getData() + "", CashWithdrawalTwoBean.class);
                // The account text is replaced only when parsing yields a bean. The bean is
                // expected to hold a data object.
                if (bean!=null){
                    account.setText(bean.getData().getWithdrawaTo());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure, the toast shows the error message, and the account text from the
                // intent stays.
                ToastUtil.ToastMsgShort(CashWithdrawalDetailActivity.this,t.getMessage());

            }
        });

    }

}
