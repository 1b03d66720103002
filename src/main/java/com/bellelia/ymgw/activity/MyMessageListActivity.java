/*
 * Shows the user's message notifications as a paged list with pull-to-refresh and
 * scroll-to-load-more. initView wires the RecyclerView, its MessageAdapter and both gestures.
 * initData then fetches page 1 and, separately, calls the read-status endpoint. Every fetch goes
 * through getMessageList, which reads the shared page counter, asks for 20 rows with the token
 * saved under PERSONAL_TOKEN, and on success either replaces or appends to mList before handing it
 * to the adapter. The isOne flag blocks load-more until the first fetch has succeeded.
 */
package com.bellelia.ymgw.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.MessageAdapter;
import com.bellelia.ymgw.bean.MyMessageBean;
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

public class MyMessageListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private MessageAdapter mAdapter;//消息
    /**
     * Backing rows for the adapter. A page-1 response replaces this reference with the response's
     * own row list, and later pages are appended to it.
     */
    private List<MyMessageBean.DataBean.RowsBean> mList = new ArrayList<>();
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("消息通知", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swiperefreshlayout);
        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The item callback is empty, so tapping a row does nothing here. The adapter gets the
        // layout manager along with the list.
        mAdapter = new MessageAdapter(this, mList, mLayoutManager,
                new MyOnItemCallBackListener() {
                    @Override
                    public void onItemCallBack(int position) {
                    }
                });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, which makes the success handler replace
                // the list rather than append to it.
                page = 1;
                getMessageList();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more waits for isOne, so no later page is requested before one fetch has
                // succeeded. For example, after page 1 loads, the next scroll to the end asks for
                // page 2.
                if (isOne) {
                    page = page + 1;
                    getMessageList();
                }
            }
        });
    }

    @Override
    protected void initData() {
        //获取消息列表
        getMessageList();
        // Runs right after the list request is queued, and the two calls do not wait for each
        // other. Its callbacks ignore both success and failure, so the list does not depend on it.
        updateMessageReadStatus();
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
     * Page number shared by refresh, load-more and the failure handler. It starts at 1 and is sent
     * as the first request argument.
     */
    int page = 1;
    /**
     * Set true on the first successful fetch and never reset in this class. Load-more checks it
     * before advancing the page.
     */
    boolean isOne = false;
    /**
     * 消息已读
     */
    private void updateMessageReadStatus() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .updateMessageReadStatus("" + SPUtils.get(MyMessageListActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
    /**
     * 获取消息列表
     */
    private void getMessageList() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getMessageList(page,20,"" + SPUtils.get(MyMessageListActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response's data field is turned into text and parsed again with Gson
                        // into the MyMessageBean shape, whose getData().getRows() holds this
                        // page's rows.
                        MyMessageBean myMessageBean = new Gson().fromJson("" + response.body().getData(), MyMessageBean.class);
                        if (page == 1) {
                            mList = myMessageBean.getData().getRows();
                        } else {
                            mList.addAll(myMessageBean.getData().getRows());
                        }
                        // The adapter always receives the current mList, so both a page-1 replace
                        // and a later append are shown.
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        isOne = true;
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the list keeps its current rows, a failed load-more puts the
                        // page back so the next one asks for it again, and the error message is
                        // shown.
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtil.ToastMsgShort(MyMessageListActivity.this, t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}
