/*
 * Shows one user's case entries as a paged list that can be refreshed, extended by scrolling,
 * deleted from and pinned. loadContentView reads the user id from the launching intent. initView
 * wires up the RecyclerView, the adapter callbacks, pull-to-refresh and load-more, and initData
 * fetches the first page. Every fetch goes through selectYmProductionListById, which reads the
 * shared page counter, so callers set page before calling it: refresh and pinning reset it to 1,
 * and scrolling increments it. mList backs the adapter and is indexed by adapter position for
 * delete and pin requests.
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
import com.bellelia.ymgw.adapter.UserAnLiAdapter;
import com.bellelia.ymgw.bean.GuWenAnLi;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.listener.OnUserAnliListener;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/*
* 个人中心   会员案例
* */

public class UserAnLiListActivity extends BaseActivity {

    //标题
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_user_detail);
        initTitlebar("精选案例", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // userId is the only key each list request sends besides the page, the page size and the
        // stored token.
        userId = getIntent().getStringExtra("userId");
    }

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    //创建线性布局管理器
    private LinearLayoutManager mLayoutManager;
    private UserAnLiAdapter mAdapter;
    /**
     * Rows backing the adapter. A first-page load replaces this reference with the parsed list,
     * and later pages append to it.
     */
    private List<GuWenAnLi.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * One-based page number: the first load from initData sends page 1, which replaces mList, and
     * each load-more appends the next page.
     */
    int page = 1;
    private String userId;

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);

        //创建线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        //创建适配器，并且设置
        mAdapter = new UserAnLiAdapter(this, mLayoutManager, mList,new OnUserAnliListener(){
            @Override
            public void delete(int position) {
                // Deletion runs only after the user confirms in the dialog, and the adapter's
                // position is passed unchanged to delProduction.
                DialogUtil.delete(UserAnLiListActivity.this, "确定要删除改作品吗?", new OutListener() {
                    @Override
                    public void out() {
                        //删除工作案例
                        delProduction(position);
                    }
                });
            }

            @Override
            public void upIsTop(int isTop,int position) {
                // Passes the adapter's flag and position on, and the list is reloaded from page 1
                // once the server accepts the change.
                myUpIsTop(isTop,position);
            }
        });
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the response replaces the list instead of appending to it.
                page = 1;
                selectYmProductionListById(userId);
            }
        });
        //设置滑动监听
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request so the call asks for the next page, and
                // onFailure steps it back if the request fails.
                page++;
                selectYmProductionListById(userId);
            }
        });
    }

    @Override
    protected void initData() {
        selectYmProductionListById(userId);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    //根据用户id查询用户作品列表
    private void selectYmProductionListById(String userId) {
        // Requests 20 rows per page, sending page as a string and the token stored under
        // PERSONAL_TOKEN, or an empty value when none is stored.
        HttpUtils.getInstance().create(ApiService.class).getProductionByUserId(userId, page + "", "20", "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into a string and then parsed again with Gson into
                // GuWenAnLi.
                GuWenAnLi bean = new Gson().fromJson("" + response.body().getData(), GuWenAnLi.class);
                if (bean.getData() != null && bean.getData().getRows() != null) {
                    // For example, page 1 returns 20 rows that become the list, then page 2 adds
                    // 20 more for 40 in total. When data or rows are missing, the list is left as
                    // it was.
                    if (page == 1) {
                        mList = bean.getData().getRows();
                    } else {
                        mList.addAll(bean.getData().getRows());
                    }
                    mAdapter.refresh(mList);
                }
                // Stops the pull-to-refresh spinner whether or not the load came from a swipe, and
                // the same check runs on failure.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(UserAnLiListActivity.this, t.getMessage());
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

    //删除工作案例
    private void delProduction(int position) {
        // The progress dialog is dismissed in both callbacks.
        startProgressDialog("");
        // The record id is read from mList at the given position when the request is built.
        HttpUtils.getInstance().create(ApiService.class).delProduction(mList.get(position).getId() + "",
                SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                // Removes the row locally only on success, so the list matches the server without
                // a reload. On failure nothing changes.
                mList.remove(position);
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
            }
        });
    }

    //设置是否置顶
    private void myUpIsTop(int isTop,int position) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).upIsTop(isTop,mList.get(position).getId() + "",
                SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                // Refetches page 1 instead of reordering locally, so the server decides the new
                // order after the pin change.
                page = 1;
                selectYmProductionListById(userId);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
            }
        });
    }

}
