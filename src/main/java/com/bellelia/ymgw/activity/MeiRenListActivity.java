/*
 * Shows a paged list of cards fetched for the signed-in user, with pull-to-refresh, load-more on
 * scroll, tap-to-open detail and a share action in the title bar. initData starts the first fetch
 * once the views exist. The field page is shared by the refresh listener, the scroll listener and
 * queryCardsByCounselor. The listeners set or bump page before calling the fetch. The fetch
 * callbacks then read it to decide whether to replace or extend mList, and step it back when a
 * load fails.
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
import com.bellelia.ymgw.adapter.MeiRenListAdapter;
import com.bellelia.ymgw.bean.MeiRenBean;
import com.bellelia.ymgw.fragment.MyFragmentHH;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MeiRenListActivity extends BaseActivity {
    /**
     * Backing rows for the adapter. The page-1 result replaces this reference and later pages
     * extend it. The item click handler reads the field itself, so it always sees the current
     * list.
     */
    private List<MeiRenBean.DataBean.RowsBean> mList = new ArrayList<>();
    private MeiRenListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Empty-state view, shown when the list holds no rows after a successful load.
     */
    LinearLayout noDataLL;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_meiren_list);
        initTitlebar("美人卡", R.mipmap.nav_btn_back, 0, "分享");
        tvRight.setTextColor(getResources().getColor(R.color.blue));
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);

        findViewById(R.id.img_left).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The second argument "0" and the layout manager go straight to MeiRenListAdapter. The
        // callback turns a tapped position into that row's id, sent as the string extra "id" to
        // MeiRenDetailActivity.
        mAdapter = new MeiRenListAdapter(this, "0", mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Indexes the current mList field, so after a refresh the position maps into the
                // newest list.
                startActivity(new Intent().putExtra("id", mList.get(position).getId() + "").setClass(MeiRenListActivity.this, MeiRenDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to the first page so the success callback replaces the list instead of
                // appending to it.
                page = 1;
                queryCardsByCounselor();
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, reaching the end of the list asks for
                // page 3.
                page++;
                queryCardsByCounselor();
            }
        });
    }

    /**
     * Current 1-based page number; each request asks for 20 rows.
     */
    int page = 1;

    @Override
    protected void initData() {
        // The first load uses page's starting value of 1, so its result replaces mList.
        queryCardsByCounselor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Back arrow; initView registers this activity as its click listener.
                finish();
                break;
            case R.id.create_youhui_tv:
                // The create screen opens only when ActivityUtils.isFastClick() returns true for
                // this tap.
                if (ActivityUtils.isFastClick()) {
                    startActivity(YouhuiCreateActivity.class);
                }
                break;
            case R.id.tv_right:
                if (ActivityUtils.isFastClick()) {
                    // Builds a web link with the launcher icon as thumbnail, a title and a
                    // description. It then opens a share panel limited to the two WEIXIN targets.
                    UMImage image = new UMImage(this, R.mipmap.ic_launcher);
                    // Needs MyFragmentHH.userInfo to be loaded already. The user's invite code
                    // becomes the link's code parameter.
                    UMWeb web = new UMWeb("http://share.example/help_center/meirenCardPay.html?code=" + MyFragmentHH.userInfo.getData().getInviteCode());
                    web.setTitle("成为白富美的秘籍");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("为姐妹的美丽铺路,陪姐妹一起走花路!");//描述
                    new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
                        // All four share callbacks are empty, so the outcome of a share changes
                        // nothing on this screen.
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).open();
                }
                break;
        }
    }

    //查询美人卡列表
    private void queryCardsByCounselor() {
        // Requests the current page with page size "20" and the value stored under PERSONAL_TOKEN,
        // which is an empty string when nothing is stored. Appending "" turns the stored value
        // into a String.
        HttpUtils.getInstance().create(ApiService.class).queryCardsByCounselor(page, "20", SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data object is turned into a string and then parsed again by Gson into
                // MeiRenBean.
                MeiRenBean meiRenBean = new Gson().fromJson(response.body().getData() + "", MeiRenBean.class);
                if (page == 1) {
                    // Page 1 swaps in the returned list object itself, and later pages add onto
                    // it. For example, 20 rows and then 20 more gives 40 after page 2.
                    mList = meiRenBean.getData().getRows();
                } else {
                    mList.addAll(meiRenBean.getData().getRows());
                }
                // The adapter is handed the current list reference every time, because a page-1
                // load may have replaced it.
                mAdapter.refresh(mList);
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                // Only a pull-to-refresh turns the spinner on, so results from load-more pass
                // through this check without effect.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // A failed load-more puts the page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                // Shows the throwable's message as a short toast.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
