/*
 * Shows a paged list of evaluations for the user whose id arrives in the "userId" intent extra, 20
 * rows per request. initData loads the first page. A pull-to-refresh resets the page counter to 1
 * and reloads, and scrolling to the end bumps the counter and fetches the next page. Every path
 * goes through selectYmUserEvaluateListById, which reads the shared page field, so the counter
 * must be set before the call. Its success callback replaces or extends evaluateList and hands it
 * to the adapter.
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
import com.bellelia.ymgw.adapter.MyEvaluateAdapter;
import com.bellelia.ymgw.bean.GuWenEvaluate;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyEvaluateActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; page 1 results replace this reference, and later pages
     * are appended to whatever list it then holds.
     */
    private List<GuWenEvaluate.DataBean.RowsBean> evaluateList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private MyEvaluateAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page number sent with every request; only the two listeners and the failure callback
     * change it.
     */
    int page = 1;
    private String userId;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_user_detail);
        initTitlebar("全部评价", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // Null when the extra is absent; it is passed to every request unchanged.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyEvaluateAdapter(this, this, evaluateList, mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置progressView背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selectYmUserEvaluateListById(userId);

            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                selectYmUserEvaluateListById(userId);
            }
        });
    }

    @Override
    protected void initData() {
        selectYmUserEvaluateListById(userId);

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
     * Requests the current page with a size of 20. For example, after the first load and two
     * load-more scrolls, page is 3, so the third block of 20 is asked for and appended.
     */
    private void selectYmUserEvaluateListById(String userId) {
        HttpUtils.getInstance().create(ApiService.class).selectYmUserEvaluateListById(userId, page, 20).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The envelope's data is turned into a string and parsed again as GuWenEvaluate. A
                // null data or rows leaves the list untouched, but the spinner below is still
                // stopped.
                GuWenEvaluate mBean = new Gson().fromJson(response.body().getData()+"", GuWenEvaluate.class);
                if (mBean.getData() != null) {
                    if (mBean.getData().getRows() != null) {
                        if (page == 1) {
                            evaluateList = mBean.getData().getRows();
                        } else {
                            evaluateList.addAll(mBean.getData().getRows());
                        }
                        mAdapter.refresh(evaluateList);
                    }
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyEvaluateActivity.this, t.getMessage());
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

}
