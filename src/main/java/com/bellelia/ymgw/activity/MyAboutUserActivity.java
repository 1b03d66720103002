/*
 * Lists entries related to one user, with the kind chosen by the intent's "type" extra. Types 1, 2
 * and 3 each map to their own endpoint, while type 4 only gets a title. The same type check routes
 * initData, pull-to-refresh and load-more to getFocus, getFans or selectProductionByUserId. All
 * three loaders share page and mList1 and parse the response into MyAboutUserBean the same way.
 * Each then hands the list together with type to MyAboutUserAdapter.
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
import com.bellelia.ymgw.adapter.MyAboutUserAdapter;
import com.bellelia.ymgw.bean.MyAboutUserBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyAboutUserActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private MyAboutUserAdapter mAdapter;
    /**
     * Rows for the adapter. A page-1 load replaces this reference and later pages append to it.
     */
    private List<MyAboutUserBean.DataBean.RowsBean> mList1 = new ArrayList<>();
    /**
     * Id whose related entries are listed, read from the "userId" extra. It is passed to every
     * request unchanged.
     */
    String userId;
    /**
     * Current 1-based page, shared by all three loaders; each request asks for 20 rows.
     */
    int page=1;
    /**
     * Selects which list is shown; it defaults to 1 when the intent carries no "type" extra.
     */
    private int type=1;

    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_user_detail);
        initTitlebar("",R.mipmap.nav_btn_back,0,"");
        // Read here because both the title below and the adapter built in initView depend on it.
        type=getIntent().getIntExtra("type",1);
        // Any value other than 1 to 4 keeps the empty title passed to initTitlebar.
        if(type==1){
            titleTxv.setText("关注列表");
        }else if(type==2){
            titleTxv.setText("粉丝列表");
        }else if(type==3){
            titleTxv.setText("获赞列表");
        }else if(type==4){
            titleTxv.setText("评价列表");
        }
        ButterKnife.bind(this);
        userId=getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives type now, and every refresh passes type to it again.
        mAdapter = new MyAboutUserAdapter(this,mLayoutManager,mList1,type);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Reset so the loader replaces the list. Only types 1 to 3 match a branch below,
                // so any other type fetches nothing.
                page=1;
                if(type==1){
                    getFocus(userId);        //关注
                }else if(type==2){
                    getFans(userId);         //粉丝
                }else if(type==3){
                    selectProductionByUserId(userId);  //获赞
                }
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 1 has loaded, scrolling to the end asks for page 2 of the
                // same list type.
                page++;
                if(type==1){
                    getFocus(userId);        //关注
                }else if(type==2){
                    getFans(userId);         //粉丝
                }else if(type==3){
                    selectProductionByUserId(userId);  //获赞
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The initial load runs with page 1, using the same type routing as refresh and load-more.
        if(type==1){
            getFocus(userId);        //关注
        }else if(type==2){
            getFans(userId);         //粉丝
        }else if(type==3){
            selectProductionByUserId(userId);  //获赞
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                // Back arrow closes the screen.
                finish();
                break;
        }
    }

    //关注
    private void getFocus(String userId) {
        // Sends userId, page and a page size of 20; this call carries no stored token.
        HttpUtils.getInstance().create(ApiService.class).getFocus(userId,page,20).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data object is turned into a string and then parsed by Gson into
                // MyAboutUserBean.
                MyAboutUserBean myAboutUserBean=new Gson().fromJson(response.body().getData()+"",MyAboutUserBean.class);
                if(page==1){
                    // Page 1 takes the returned list object as mList1, and later pages append to
                    // it. For example, 20 rows and then 20 more gives 40.
                    mList1=myAboutUserBean.getData().getRows();
                }else {
                    mList1.addAll(myAboutUserBean.getData().getRows());
                }
                // type goes back to the adapter together with the list on every load.
                mAdapter.refresh(mList1,type);
                // Only a pull-to-refresh leaves the spinner on, so results from load-more pass
                // through this check without effect.
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Shows the throwable's message as a short toast.
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this,t.getMessage());
                // A failed load-more steps the page back, so the next scroll asks for it again.
                if(page>1){
                    page--;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getFans(String userId) {
        // Same flow as getFocus, but against the getFans endpoint; it shares page and mList1 with
        // the other loaders.
        HttpUtils.getInstance().create(ApiService.class).getFans(userId,page,20).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MyAboutUserBean myAboutUserBean=new Gson().fromJson(response.body().getData()+"",MyAboutUserBean.class);
                if(page==1){
                    mList1=myAboutUserBean.getData().getRows();
                }else {
                    mList1.addAll(myAboutUserBean.getData().getRows());
                }
                mAdapter.refresh(mList1,type);
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this,t.getMessage());
                // A failed load-more steps the page back, so the next scroll asks for it again.
                if(page>1){
                    page--;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void selectProductionByUserId(String userId) {
        // Same flow as getFocus, but against the selectProductionByUserId endpoint; it is used for
        // type 3.
        HttpUtils.getInstance().create(ApiService.class).selectProductionByUserId(userId,page,20).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MyAboutUserBean myAboutUserBean=new Gson().fromJson(response.body().getData()+"",MyAboutUserBean.class);
                if(page==1){
                    mList1=myAboutUserBean.getData().getRows();
                }else {
                    mList1.addAll(myAboutUserBean.getData().getRows());
                }
                mAdapter.refresh(mList1,type);
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyAboutUserActivity.this,t.getMessage());
                // A failed load-more steps the page back, so the next scroll asks for it again.
                if(page>1){
                    page--;
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
