/*
 * Lists customer refund requests page by page and lets the user agree to or refuse each one. The
 * list request sends the page counter and the stored token: page 1 replaces mList, higher pages
 * append to it, and an empty-state layout is shown whenever mList ends up empty. Pull-to-refresh
 * resets the counter to 1, and the scroll listener's onLoadMore raises it before asking again.
 * Agree and refuse come from the adapter's RefundListener callbacks with a row position. Refuse
 * first collects a reason through a dialog, and each action removes its row once the server
 * answers with code "0".
 */
package com.bellelia.ymgw.activity;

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
import com.bellelia.ymgw.adapter.RefundListAdapter;
import com.bellelia.ymgw.bean.RefundListBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.listener.RefundListener;
import com.bellelia.ymgw.listener.RefuseListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RefundListActivity extends BaseActivity {
    /**
     * Layout shown in place of the list when mList is empty.
     */
    LinearLayout noDataLL;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RefundListAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shared with the adapter and with the agree/refuse callbacks, which index into it by the
     * position the adapter reports.
     */
    private List<RefundListBean.DataBean.RowsBean> mList = new ArrayList<>();
    int page = 1;
    private String userId;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_refund_list);
        initTitlebar("客户退款申请", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reports taps by position, and the callbacks resolve that position against
        // mList at the moment of the tap.
        mAdapter = new RefundListAdapter(this, mLayoutManager, mList, new RefundListener() {
            @Override
            public void agree(int position) {
                // Agree goes straight to the server with no confirmation step and passes the row's
                // order number.
                agreeRefund(position, mList.get(position).getOrderNum());
            }

            @Override
            public void refuse(int position) {
                // Refuse opens a dialog first; nothing is sent unless the dialog calls back with
                // the reason text.
                DialogUtil.applyForRefund(RefundListActivity.this, new RefuseListener() {
                    @Override
                    public void refuse(String text) {
                        // The row is looked up again when the dialog answers, so position must
                        // still be valid in mList at that point.
                        refuseRefund(text, position, mList.get(position).getOrderNum());
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // 刷新进度样式
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉刷新进度样式的背景色，这里设置成白色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 刷新事件监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the answer replace mList instead of appending to it,
                // which drops the rows already loaded.
                page = 1;
                selectYmUserRefundListByToken();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so onSuccess treats the answer as a
                // further page. For example, after page 1 the next onLoadMore asks for page 2.
                page++;
                selectYmUserRefundListByToken();
            }
        });
    }

    @Override
    protected void initData() {
        selectYmUserRefundListByToken();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }

    private void selectYmUserRefundListByToken() {
        // page is read when the call is built, so a later change to page does not alter a request
        // that is already queued.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).selectYmUserRefundListByToken(1,page,20,SPUtils.get(this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                RefundListBean bean = new Gson().fromJson(response.body().getData() + "", RefundListBean.class);
                // If data or rows is missing, mList is left as it was, but the empty-state check
                // below still runs.
                if (bean.getData() != null && bean.getData().getRows() != null) {
                    if( page == 1){
                        // Page 1 takes the parsed list object itself as mList, so later pages
                        // append into that list.
                        mList = bean.getData().getRows();
                    }else{
                        // Example: 20 rows from page 1 plus 7 from page 2 leave 27 rows in mList.
                        mList.addAll(bean.getData().getRows());
                    }
                    mAdapter.refresh(mList);
                }
                // Example: a page-1 answer with no rows empties mList and shows noDataLL; any row
                // hides it again.
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(RefundListActivity.this, e.getMessage());
                // A failed load-more steps the page back, so the next scroll asks for it again.
                if (page > 1) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void agreeRefund(int position, String orderNum) {
        // The row itself is removed on success: an answer to an earlier tap may already have
        // moved it from this position.
        final RefundListBean.DataBean.RowsBean row = mList.get(position);
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).agreeRefund(orderNum, SPUtils.get(this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The data is stringified and parsed as a JSON object. Only a code string of
                    // "0" removes the row; any other code leaves the list unchanged.
                    JSONObject obj = new JSONObject(response.body().getData() + "");
                    if (obj.getString("code").equals("0")) {
                        mList.remove(row);
                        mAdapter.refresh(mList);
                    }
                } catch (JSONException e) {
                    // A missing code key or non-JSON data lands here: the trace is printed and the
                    // list stays as it is.
                    e.printStackTrace();
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Failure only shows the message; the row stays in the list.
                ToastUtil.ToastMsgShort(RefundListActivity.this, e.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void refuseRefund(String content, int position, String orderNum) {
        // The row itself is removed on success: an answer to an earlier tap may already have
        // moved it from this position.
        final RefundListBean.DataBean.RowsBean row = mList.get(position);
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).refuseRefund(content, orderNum, SPUtils.get(this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // Same rule as agreeRefund: only code "0" removes the captured row.
                    JSONObject obj = new JSONObject(response.body().getData() + "");
                    if (obj.getString("code").equals("0")) {
                        mList.remove(row);
                        mAdapter.refresh(mList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(RefundListActivity.this, e.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


}
