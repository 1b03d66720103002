/*
 * Lists the signed-in user's coupons of list type "0" in pages of twenty, with pull to refresh,
 * load-more on scroll and a button to create a coupon. List state (views, adapter, rows, page) is
 * held in static fields that the static request method and the public static handler share. A
 * message to that handler restarts from page 1. A success on page 1 replaces the rows, and a later
 * page appends to them. Then the adapter is refreshed and the empty-state view shown or hidden.
 * The request depends on mContext from loadContentView and on the views and adapter from initView.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.YouhuiListAdapter;
import com.bellelia.ymgw.bean.YouhuiListBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class YouhuiListActivity extends BaseActivity {

    /**
     * Static so that the static request callback can reach them. Every initView overwrites them
     * with the views of the newest instance.
     */
    private static RecyclerView mRecyclerView;
    private static LinearLayoutManager mLayoutManager;
    private static YouhuiListAdapter mAdapter;
    private static SwipeRefreshLayout refreshLayout;
    static LinearLayout noDataLL;
    /**
     * The rows handed to the adapter. The page 1 response replaces this reference, and later pages
     * add to it.
     */
    private static List<YouhuiListBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * The page that the next request asks for, starting at 1.
     */
    static int page = 1;
    /**
     * Reloads from page 1 for any message it receives, without reading the message.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            page = 1;
            selectCouponsCounselorByToken();
        }
    };

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_youhui_list);
        initTitlebar("我的优惠券", R.mipmap.nav_btn_back, R.mipmap.youhui_h5, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        findViewById(R.id.img_left).setOnClickListener(this);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置Adapter
        mAdapter = new YouhuiListAdapter(this, "0", mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                startActivity(new Intent().putExtra("userId", position + "").setClass(YouhuiListActivity.this, UserDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1, so the response replaces the rows rather than adding to
                // them.
                page = 1;
                selectCouponsCounselorByToken();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. From page 3 a scroll asks for page 4, and
                // a failure drops it back to 3 so the same page is asked for again.
                page++;
                selectCouponsCounselorByToken();
            }
        });

    }

    @Override
    protected void initData() {
        // page is static: a new visit starts again from page 1, which replaces the rows an earlier
        // visit left in mList.
        page = 1;
        selectCouponsCounselorByToken();
    }

    /**
     * The binding routes create_youhui_tv here, and initView sets this activity as img_left's
     * listener.
     */
    @OnClick(R.id.create_youhui_tv)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // If isFastClick allows it, opens WebActivity on a fixed help page, with more set
                // to 0 and a title.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class)
                            .putExtra("url", "https://subjoin.coupon-app.example/help_center/youhui.html")
                            .putExtra("more", 0)
                            .putExtra("title", "优惠券说明"));
                }
                break;
            case R.id.create_youhui_tv:
                if (ActivityUtils.isFastClick())
                    startActivity(YouhuiCreateActivity.class);
                break;
        }
    }

    private static void selectCouponsCounselorByToken() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectCouponsCounselorByToken("0", page + "", "20", SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned back into a string and parsed a second time
                        // into YouhuiListBean.
                        YouhuiListBean bean = new Gson().fromJson(response.body().getData() + "", YouhuiListBean.class);
                        // On page 1 mList becomes the parsed list itself. After that, rows are
                        // added: 20 held plus 20 returned make 40.
                        if (page == 1)
                            mList = bean.getData().getRows();
                        else
                            mList.addAll(bean.getData().getRows());
                        mAdapter.refresh(mList);
                        // The empty-state view depends on all rows held, so an empty last page
                        // keeps it hidden when earlier rows exist.
                        if (mList.size() > 0)
                            noDataLL.setVisibility(View.GONE);
                        else
                            noDataLL.setVisibility(View.VISIBLE);
                        // Ends the pull-to-refresh animation if it is running.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the throwable's message is shown, and the rows already loaded
                        // stay. A failed load-more steps the page back so it is asked for again.
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        if (page > 1)
                            page--;
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }
                });
    }
}
