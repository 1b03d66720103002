/*
 * Shows the user's income and rank above a ranking list, all loaded in one request with no paging.
 * initData and pull-to-refresh both call queryMyPerformance. Its result replaces the whole list
 * and fills the two bound text views.
 */
package com.bellelia.ymgw.activity;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.MyRankingAdapter;
import com.bellelia.ymgw.bean.RankBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyAchievementActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private MyRankingAdapter mAdapter;
    /**
     * Replaced as a whole on each successful load.
     */
    private List<RankBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Filled by the generated binding when ButterKnife.bind runs.
     */
    @BindView(R.id.my_price_tv)
    TextView priceTv;
    @BindView(R.id.rank_tv)
    TextView rankTv;


    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_my_achievement);
        initTitlebar("我的收入",R.mipmap.nav_btn_back,0,"");
        // Must come after setContentView, because the binding looks up both text views in the
        // window's view tree and throws if either is absent.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyRankingAdapter(this,mList,mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                queryMyPerformance();
            }
        });
    }

    @Override
    protected void initData() {
        queryMyPerformance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    //查看业绩排名列表
    private void queryMyPerformance() {
        // Sends only the value stored under PERSONAL_TOKEN, or an empty string if none is stored.
        HttpUtils.getInstance().create(ApiService.class).queryMyPerformance(SPUtils.get(this,"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
            // Suppresses the lint warning about the concatenated text set below.
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                RankBean rankBean=new Gson().fromJson(""+response.body().getData(),RankBean.class);
                // Each success replaces the list reference with the returned one and passes it to
                // the adapter.
                mList=rankBean.getData().getList();
                mAdapter.refresh(mList);
                // Prefixing "" makes the value a String, so setText treats it as text whatever
                // type the getter returns.
                priceTv.setText(""+rankBean.getData().getMySums());
                rankTv.setText(""+rankBean.getData().getMyRank());
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyAchievementActivity.this,t.getMessage());
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
