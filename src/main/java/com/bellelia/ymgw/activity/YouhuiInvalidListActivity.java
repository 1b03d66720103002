/*
 * Lists the signed-in user's coupons of list type "1", titled as expired coupons, twenty rows per
 * page, with pull to refresh and load-more on scroll. Views, adapter, rows and page number live in
 * static fields, so the static request method and the public static handler can reach them. Any
 * message sent to that handler resets to page 1 and reloads. Each successful request either
 * replaces the rows (page 1) or appends to them, then hands the list to the adapter and toggles
 * the empty-state view. The request reads mContext, mAdapter, noDataLL and refreshLayout, which
 * loadContentView and initView set, so it can only run after both.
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
import android.widget.TextView;

import butterknife.BindView;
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

public class YouhuiInvalidListActivity extends BaseActivity {

    @BindView(R.id.create_youhui_tv)
    TextView createYouhuiTv;
    /**
     * Static so the static request callback can update these. Each initView call replaces them
     * with the current instance's views.
     */
    private static RecyclerView mRecyclerView;
    private static LinearLayoutManager mLayoutManager;
    private static YouhuiListAdapter mAdapter;
    private static SwipeRefreshLayout refreshLayout;
    static LinearLayout noDataLL;
    /**
     * The rows shown by the adapter. A page 1 result replaces this reference, and later pages are
     * appended to it.
     */
    private static List<YouhuiListBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * The page number sent with the next request, counting from 1.
     */
    static int page = 1;
    /**
     * The message's contents are never read. Any message restarts the list at page 1.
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
        initTitlebar("已失效优惠券", R.mipmap.nav_btn_back, R.mipmap.youhui_h5, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        // The create button is in the shared list layout but is hidden on this screen.
        createYouhuiTv.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        findViewById(R.id.img_left).setOnClickListener(this);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置Adapter
        mAdapter = new YouhuiListAdapter(this, "1", mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                startActivity(new Intent().putExtra("userId", position + "").setClass(YouhuiInvalidListActivity.this, UserDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh starts over at page 1, so the success callback replaces the rows
                // instead of appending.
                page = 1;
                selectCouponsCounselorByToken();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more advances the page before asking. For example, after page 2 has
                // loaded the next scroll asks for page 3, and if that fails the page goes back to
                // 2.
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
     * create_youhui_tv reaches this method through the binding, and img_left through the listener
     * set in initView.
     */
    @OnClick(R.id.create_youhui_tv)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.create_youhui_tv:
                // isFastClick decides whether the create screen opens, so a click it rejects does
                // nothing.
                if (ActivityUtils.isFastClick())
                    startActivity(YouhuiCreateActivity.class);
                break;
        }
    }

    private static void selectCouponsCounselorByToken() {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectCouponsCounselorByToken("1", page + "", "20", SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The body's data is turned back into a string and parsed again as
                        // YouhuiListBean, and the rows come from its nested data object.
                        YouhuiListBean bean = new Gson().fromJson(response.body().getData() + "", YouhuiListBean.class);
                        // Page 1 takes the returned list itself as mList. On later pages rows are
                        // added: with 20 rows already shown, a page of 20 more gives 40.
                        if (page == 1)
                            mList = bean.getData().getRows();
                        else
                            mList.addAll(bean.getData().getRows());
                        mAdapter.refresh(mList);
                        // The empty-state view shows only when no rows at all are held, not when
                        // just the latest page came back empty.
                        if (mList.size() > 0)
                            noDataLL.setVisibility(View.GONE);
                        else
                            noDataLL.setVisibility(View.VISIBLE);
                        // Stops the pull-to-refresh spinner if it is showing.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the throwable's message is shown, and the list keeps its
                        // current rows. A failed load-more steps the page back so it is asked for
                        // again.
                        ToastUtil.ToastMsgShort(mContext, t.getMessage());
                        if (page > 1)
                            page--;
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }
                });
    }
}
