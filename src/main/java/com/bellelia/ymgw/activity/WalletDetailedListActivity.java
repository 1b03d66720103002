/*
 * Shows the signed-in user's income and expense records in a paged list with pull-to-refresh and
 * load-on-scroll. initView wires the RecyclerView, the adapter and the listeners. initData, a
 * refresh and each load-more all call getYmIncomeRecordMoneyList, which requests the page held in
 * the shared page field with a page size of 20 and the PERSONAL_TOKEN preference. The response
 * either replaces mList on page 1 or is appended to it, and then the adapter, the empty-state view
 * and the refresh spinner are updated.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.WalletDetailListAdapter;
import com.bellelia.ymgw.bean.WalletDetailListBean;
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

/**
 *  收支明细
 */
public class WalletDetailedListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private WalletDetailListAdapter mAdapter;
    /**
     * Rows the adapter shows; replaced with the server's list on page 1 and grown by addAll on
     * later pages.
     */
    private List<WalletDetailListBean.DataBean.RowsBean> mList = new ArrayList<>();

    LinearLayout noData;

    /**
     * Page number sent with each request, starting at 1. A refresh resets it to 1, and a load-more
     * raises it before the request.
     */
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_cash_withdrawal_list);
        initTitlebar("收支明细", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // These ids must exist in activity_cash_withdrawal_list, the layout set in
        // loadContentView.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        noData = (LinearLayout) findViewById(R.id.no_data_ll);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);

        //创建适配器
        mAdapter = new WalletDetailListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {

                // Opens UserDetailActivity with the clicked position, as a string, in the userId
                // extra.
                startActivity(new Intent().putExtra("userId", "" + position).setClass(WalletDetailedListActivity.this, UserDetailActivity.class));

            }
        });

        mRecyclerView.setAdapter(mAdapter);

        //设置刷新控件的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting to 1 makes the response replace mList instead of being appended to it.
                page = 1;

                getYmIncomeRecordMoneyList();
            }
        });

        //上拉加载更多
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request, so after page 1 a load-more asks for page 2.
                page++;

                getYmIncomeRecordMoneyList();
            }
        });

    }

    @Override
    protected void initData() {
        getYmIncomeRecordMoneyList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Requests one page: page as a string, a size of "20", and the token read through SPUtils,
     * with an empty default if it is unset. The callbacks below then change mList, the adapter and
     * the refresh spinner.
     */
    private void getYmIncomeRecordMoneyList() {
        HttpUtils.getInstance().create(ApiService.class).getYmIncomeRecordMoneyList("" + page, "20",
                "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data part of the body is turned into a string and parsed by Gson as a
                // WalletDetailListBean.
                WalletDetailListBean bean = new Gson().fromJson("" + response.body().getData(), WalletDetailListBean.class);

                if (page == 1) {
                    // Page 1 swaps in the returned list object itself, so later addAll calls grow
                    // that same list; with 20 rows per page, loading page 1 and then page 2 leaves
                    // 40 rows.
                    mList = bean.getData().getRows();
                } else {

                    mList.addAll(bean.getData().getRows());
                }

                mAdapter.refresh(mList);

                // The empty-state view is shown only when no rows are held after this page.
                if (mList.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }

                // Stops the pull-to-refresh spinner when this load came from a swipe; otherwise
                // the spinner is not showing and nothing changes.
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(WalletDetailedListActivity.this, t.getMessage());
                // A failed load-more steps the counter back, so the next scroll asks for that page
                // again.
                if (page > 1)
                    page--;

                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        });
    }
}
