/*
 * Lists the user's saved withdrawal accounts. Depending on the "back" intent extra, a tapped
 * account is either returned to the caller or opened for editing. getUserBankCards fetches the
 * list on every onStart and on each swipe-to-refresh. It parses the response data with Gson into
 * AccountBean, hands the list to the adapter, and shows the empty-state layout when the list is
 * empty or the request fails. The add button opens a dialog whose two choices start
 * AddAccountActivity with withdrawType 1 or 3. The mode comes from the same extra, read once for
 * the title and again on every item tap.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bellelia.ymgw.adapter.SelectAccountListAdapter;
import com.bellelia.ymgw.bean.AccountBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.MySetAccountCallbackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectAccountActivity extends BaseActivity {

    @BindView(R.id.no_data_ll)
    LinearLayout noDataLL;
    @BindView(R.id.add_tv)
    TextView addTv;
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SelectAccountListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Each successful fetch replaces this reference with the parsed list and passes it to the
     * adapter, so the item callback always indexes the list currently shown.
     */
    private List<AccountBean.DataBean> mList = new ArrayList<>();
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_account_list);
        initTitlebar("选择提现账户", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // "yes" means the caller expects a result, titled "select withdrawal account". Any other
        // value puts the screen into management mode, titled "withdrawal account management".
        if (getIntent().getStringExtra("back").equals("yes")) {
            titleTxv.setText("选择提现账户");
        } else {
            titleTxv.setText("提现账户管理");
        }
    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SelectAccountListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // In selection mode, the tapped account's id and card code go back as strings with
                // RESULT_OK and the screen closes. Otherwise every field is forwarded to
                // ChangeAndDeleteAccountActivity. The + "" turns each value into a String, so a
                // null field arrives as the text "null".
                if (getIntent().getStringExtra("back").equals("yes")) {
                    Intent intent = new Intent();
                    intent.putExtra("accountId", mList.get(position).getId() + "");
                    intent.putExtra("account", mList.get(position).getCardCode() + "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(new Intent()
                            .putExtra("id", mList.get(position).getId() + "")
                            .putExtra("cardCode", mList.get(position).getCardCode() + "")
                            .putExtra("bankName", mList.get(position).getBankName() + "")
                            .putExtra("bankAccount", mList.get(position).getBankAccount() + "")
                            .putExtra("realName", mList.get(position).getRealName()+"")
                            .putExtra("withdrawType", mList.get(position).getWithdrawType() + "")
                            .setClass(SelectAccountActivity.this, ChangeAndDeleteAccountActivity.class));
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A swipe reloads the whole list through the same request used by onStart.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getUserBankCards();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Fetching here rather than in initData reloads the list each time the screen becomes visible
     * again. For example, returning from AddAccountActivity or ChangeAndDeleteAccountActivity
     * shows the added, changed or removed account.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getUserBankCards();
    }

    @OnClick(R.id.add_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.add_tv:
                // The add-account dialog only opens when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    DialogUtil.addAccount(SelectAccountActivity.this, new MySetAccountCallbackListener() {
                        @Override
                        public void bank() {
                            // The bank choice passes withdrawType 1, and the Alipay choice below
                            // passes 3.
                            startActivity(new Intent().putExtra("withdrawType", 1).setClass(SelectAccountActivity.this, AddAccountActivity.class));
                        }

                        @Override
                        public void alipay() {
                            startActivity(new Intent().putExtra("withdrawType", 3).setClass(SelectAccountActivity.this, AddAccountActivity.class));
                        }
                    });
                }
                break;
        }
    }

    private void getUserBankCards() {
        ApiService service = HttpUtils.getInstance().create(ApiService.class);
        // The only argument is the stored PERSONAL_TOKEN, defaulting to "". The + "" makes it a
        // String whatever type SPUtils returns.
        service.getUserBankCards(SPUtils.get(SelectAccountActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned back into text with + "" and parsed again as
                // AccountBean; its inner data list becomes the new mList.
                AccountBean bean = new Gson().fromJson(response.body().getData()+"",AccountBean.class);
                mList = bean.getData();
                mAdapter.refresh(mList);
                // A null or empty list shows no_data_ll over the list; one or more accounts hide
                // it.
                if (mList != null && mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped only when a swipe started it, since fetches from onStart
                // do not show it.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                // A failure leaves the adapter's rows as they were and only shows the empty-state
                // layout over them.
                noDataLL.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
