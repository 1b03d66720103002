/*
 * Shows the outcome of a withdrawal, using the amount and account text that
 * CashWithdrawalNewActivity put into the intent. The OK button and the back icon both close the
 * screen.
 */
package com.bellelia.ymgw.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;

public class CashWithdrawalResultActivity extends BaseActivity {

    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.ok_tv)
    TextView okTv;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_result);
        initTitlebar("提现结果", R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);

        // The extras are read right after binding, because that is when priceTv and accountTv are
        // set; the amount is the form's text shown with a ¥ prefix.
        priceTv.setText("¥" + getIntent().getStringExtra("price"));
        accountTv.setText(getIntent().getStringExtra("account"));
    }

    @Override
    protected void initView() {
        okTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @OnClick(R.id.ok_tv)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon shares the OK branch, so both simply finish.
            case R.id.img_left:
            case R.id.ok_tv:
                finish();
                break;
        }
    }
}
