/*
 * Shows the signed-in user's blacklist as a paged list with pull-to-refresh and scroll-triggered
 * loading, and lets the user remove an entry after a confirmation dialog. The refresh and
 * load-more listeners both set the shared page counter and then call selectBlacklistList. That
 * method fetches 20 rows for the page using the token stored under PERSONAL_TOKEN; page 1 replaces
 * mList, while later pages append to it. A confirmed removal sends the row's id to
 * deleteBlacklist, which drops that position from mList only when the response code is 0.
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
import com.bellelia.ymgw.adapter.BlackListAdapter;
import com.bellelia.ymgw.bean.BlackListBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyBlackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.listener.RemoveBlackListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BlackListActivity extends BaseActivity {


    /**
     * Rows shown by the adapter. A page-1 response swaps in a new list object rather than clearing
     * this one, so each change is pushed back to the adapter through refresh.
     */
    private List<BlackListBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private BlackListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private String userId;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_user_detail);
        initTitlebar("黑名单", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter reports a removal tap with the row's position. Only a confirmed dialog calls
        // deleteBlacklist, and the id is read from mList at the moment of confirmation.
        mAdapter = new BlackListAdapter(BlackListActivity.this, mLayoutManager,mList,new RemoveBlackListener() {
            @Override
            public void removeBlack(final int position) {
                DialogUtil.removeBlacklist(BlackListActivity.this, new MyBlackListener() {
                    @Override
                    public void removeBlack() {
                        deleteBlacklist(mList.get(position).getId()+"",position);
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response replace the list instead of appending to
                // it.
                page=1;
                selectBlacklistList();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter rises before the request, so it always names the page being
                // requested. For example, after two load-mores the request asks for page 3 with
                // size 20.
                page++;
                selectBlacklistList();
            }
        });
    }

    @Override
    protected void initData() {
        // The first load runs with page still at its initial 1, so it replaces the list.
        selectBlacklistList();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }
    /**
     * One-based page number shared by refresh, load-more and the fetch callback. The callback
     * reads it when the response arrives, not when the request was sent.
     */
    int page = 1;
    private void selectBlacklistList() {
        // A missing token falls back to the empty default, turned to a string. The page size is
        // fixed at 20.
        HttpUtils.getInstance().create(ApiService.class).selectBlacklistList(SPUtils.get(this,"PERSONAL_TOKEN","")+"",page,20).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The body's data is turned back into text and parsed again into BlackListBean.
                BlackListBean bean = new Gson().fromJson(response.body().getData()+"",BlackListBean.class);
                if (bean.getData()!=null){
                    if (bean.getData().getRows()!=null){
                        // On page 1 the returned rows become mList itself, so later pages are
                        // appended into that same list.
                        if (page==1){
                            mList = bean.getData().getRows();
                        }else {
                            mList.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                    }
                }
                // The spinner is stopped on both the success and failure paths, whether or not any
                // rows arrived.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(BlackListActivity.this,t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * position indexes mList as it stands when the response arrives.
     */
    private void deleteBlacklist(String id,final int position) {
        HttpUtils.getInstance().create(ApiService.class).deleteBlacklist(id,SPUtils.get(this,"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject json;
                try {
                     json= new JSONObject(response.body().getData() + "");
                    // Only code 0 removes the row, but any parsed reply still refreshes the
                    // adapter. A reply without an int "code" throws JSONException, which is
                    // printed and skips the refresh.
                    int code = json.getInt("code");
                    if (code==0) {
                        mList.remove(position);
                    }
                        mAdapter.refresh(mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(BlackListActivity.this,t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
