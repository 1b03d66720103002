/*
 * Builds the wallet screen: a balance, two side totals and four tabs of GuWenOrderListFragment,
 * each created with its own type code. Each onStart fires three independent token-based requests,
 * one for each of the three text views, so the figures refresh whenever the screen comes back into
 * view. Failures of these requests are ignored. Clicks from the withdrawal button, the account row
 * and the title bar's left and right views all land in onClick, which opens the matching screens.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.UserInfo;
import com.bellelia.ymgw.fragment.GuWenOrderListFragment;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyWalletActivity extends BaseActivity {


    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    TextView priceTv;
    TextView dengdaiPriceTv;
    TextView yaoqingPriceTv;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_wallet);
        initTitlebar("钱包", R.mipmap.nav_btn_back, 0, "");
        // Binding here wires the @OnClick on my_account_ll through MyWalletActivity_ViewBinding,
        // which needs the layout set just above.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        priceTv = (TextView) findViewById(R.id.price_tv);
        findViewById(R.id.cash_withdrawal).setOnClickListener(this);
        dengdaiPriceTv = (TextView) findViewById(R.id.dengdai_price_tv);
        yaoqingPriceTv = (TextView) findViewById(R.id.yaoqing_price_tv);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Codes in tab order: 4 for 预付金, 1 for 待到账, 3 for 已到账, 2 for 已完成. The titles array must
        // keep the same order and length as this list.
        fragmentList.add(new GuWenOrderListFragment(mContext, 4));
        fragmentList.add(new GuWenOrderListFragment(mContext, 1));
        fragmentList.add(new GuWenOrderListFragment(mContext, 3));
        fragmentList.add(new GuWenOrderListFragment(mContext, 2));
        tabLayout.setViewPager(viewPager, new String[]{"预付金", "待到账", "已到账", "已完成"}, this, fragmentList);
        // The screen always opens on the first tab.
        tabLayout.setCurrentTab(0);
    }


    @Override
    protected void onStart() {
        super.onStart();
        selectUserSumMoney();
        selectUserSumRefund();
        getUserInfoByToken();
    }
    @Override
    @OnClick(R.id.my_account_ll)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_withdrawal:
                // Each navigation runs only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    startActivity(CashWithdrawalNewActivity.class);
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.my_account_ll:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent().putExtra("back", "no").setClass(MyWalletActivity.this, SelectAccountActivity.class));
                }
                break;
            case R.id.tv_right:
                // 提现记录
                if (ActivityUtils.isFastClick()) {
                    startActivity(CashWithdrawalListActivity.class);
                }
                break;
        }
    }

    /**
     * 等待到账金额
     */
    private void selectUserSumMoney() {
        HttpUtils.getInstance().create(ApiService.class).selectUserSumMoney("" + SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject mObj = null;
                try {
                    // The data payload is stringified and parsed as JSON, and its "data" field is
                    // shown as is; a value of 12.5 gives 等待到账：12.5元. A missing field or bad JSON
                    // only prints the stack trace and leaves the text unchanged.
                    mObj = new JSONObject(response.body().getData() + "");
                    String data = mObj.getString("data");
                    dengdaiPriceTv.setText("等待到账：" + data + "元");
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
     * 邀请收入
     */
    private void selectUserSumRefund() {
        HttpUtils.getInstance().create(ApiService.class).selectUserSumRefund("" + SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject mObj = null;
                try {
                    // Same parsing as the pending amount; only the label differs.
                    mObj = new JSONObject(response.body().getData() + "");
                    String data = mObj.getString("data");
                    yaoqingPriceTv.setText("邀请收入：" + data + "元");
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
     * 根据token获取用戶信息
     */
    private void getUserInfoByToken() {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoByToken("" + SPUtils.get(MyWalletActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The balance comes from the full user record; with null data the previous balance
                // text stays.
                UserInfo mBean = new Gson().fromJson(response.body().getData() + "", UserInfo.class);
                if (mBean.getData() != null) {
                    priceTv.setText(mBean.getData().getBalance() + "");
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }
    /**
     * Nothing is loaded here, because all three requests run from onStart.
     */
    @Override
    protected void initData() {

    }
}
