/*
 * Shows the list of recommended users in a vertical RecyclerView. loadContentView sets the layout
 * and title and binds views, initView builds the list and its pull-to-refresh, and initData issues
 * the first request. The first load and each pull-to-refresh call the same token-authenticated
 * request. Its success replaces the whole list and hands it to the adapter, and both success and
 * failure stop the refresh spinner.
 */
package com.bellelia.ymgw.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.RecommendListAdapter;
import com.bellelia.ymgw.bean.RecommendUserList;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendListActivity extends BaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 1101;
    EditText editQuery;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecommendListAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private List<RecommendUserList.DataBean> mList = new ArrayList<>();
    int page = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_recommend_list);
        initTitlebar("推荐用户", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        editQuery = (EditText) findViewById(R.id.edit_query);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the empty mList; later loads assign a new list to mList and pass
        // it in through refresh.
        mAdapter = new RecommendListAdapter(this, mLayoutManager, mList);
        mRecyclerView.setAdapter(mAdapter);
        // 刷新进度样式
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // 设置下拉刷新进度样式的背景色，这里设置成白色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 刷新事件监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selectYmSystemRecommendListByToken();
            }
        });

    }

    @Override
    protected void initData() {
        selectYmSystemRecommendListByToken();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_left) {
            finish();
        }
    }

    private void selectYmSystemRecommendListByToken() {
        // The saved token is read from SPUtils under PERSONAL_TOKEN with an empty-string fallback.
        // Concatenating it with an empty string passes it on as a String.
        Call<BaseRespone> call = HttpUtils.getInstance().create(ApiService.class).selectYmSystemRecommendListByToken(SPUtils.get(this, "PERSONAL_TOKEN", "") + "");
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // getData() is turned into text by string concatenation and then parsed by Gson,
                // so its string form must be JSON that matches RecommendUserList. A null body
                // throws here.
                RecommendUserList bean = new Gson().fromJson(response.body().getData() + "", RecommendUserList.class);
                // The new list replaces the old one outright: there is no paging in this request,
                // so each load shows exactly what the server returned.
                mList = bean.getData();
                mAdapter.refresh(mList);
                // Stops the pull-to-refresh spinner if it is showing, whichever load this answer
                // belongs to.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                // Failure shows the exception message as a short toast and keeps the current list.
                ToastUtil.ToastMsgShort(RecommendListActivity.this, e.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


}
