/*
 * Shows the user's withdrawal records as a paged list, fetched 20 rows at a time. A
 * pull-to-refresh sets page back to 1. A load-more event from the scroll listener raises page.
 * Both then call userMoneyList, which asks for the current page. The reply replaces the list on
 * page 1 and is appended on later pages, and the result is handed to the adapter. The shared page
 * field decides which page is requested and how the reply is merged, and a failed load-more moves
 * it back one step.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.CashWithdrawalListAdapter;
import com.bellelia.ymgw.bean.CashWithdrawalBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CashWithdrawalListActivity extends BaseActivity {


    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    private CashWithdrawalListAdapter mAdapter;
    /**
     * Data source of the adapter; on page 1 the reference is swapped for the reply's list, so
     * every load passes it to the adapter again through refresh.
     */
    private List<CashWithdrawalBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;

    /**
     * One-based page number shared by refresh, load-more and the request; for example, two
     * load-more events after the first load make it 3.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_list);
        initTitlebar("提现记录", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CashWithdrawalListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The clicked position is passed as the "userId" extra in string form; for
                // example, position 4 becomes "4".
                startActivity(new Intent().putExtra("userId", position + "").setClass(CashWithdrawalListActivity.this, UserDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so the reply replaces the list instead of being
                // appended.
                page = 1;
                userMoneyList();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; onFailure lowers it again, so a failed page is
                // requested again next time.
                page++;
                userMoneyList();
            }
        });

    }

    @Override
    protected void initData() {
        userMoneyList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }


    // 我的钱包:提现记录列表
    private void userMoneyList() {
        // Sends the page number, a page size of "20" and the saved token, all as strings; the
        // token defaults to "" when none is stored.
        HttpUtils.getInstance().create(ApiService.class).userMoneyList(page + "", "20", SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into a string and parsed again by Gson into
                // CashWithdrawalBean.
                CashWithdrawalBean dataBean = new Gson().fromJson(response.body().getData() + "", CashWithdrawalBean.class);
                if (page == 1) {
                    // Page 1 takes the reply's own list, so later pages are appended to that list.
                    mList = dataBean.getData().getRows();
                } else {
                    mList.addAll(dataBean.getData().getRows());
                }
                mAdapter.refresh(mList);
                // Stops the spinner only when a pull-to-refresh started it.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed page is asked for again on the next scroll.
                if (page > 1) {
                    page--;
                }
                ToastUtil.ToastMsgShort(CashWithdrawalListActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
