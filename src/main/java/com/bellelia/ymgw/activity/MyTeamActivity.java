/*
 * Shows the signed-in user's team: a header with summary figures and a paged list of first-level
 * members, both fetched with the "PERSONAL_TOKEN" stored in SPUtils. getTeamData fills the header
 * text views and runs on every onStart and on pull-to-refresh. myTeamLevelOne loads 20 members per
 * page into mList, starting from initData. Pull-to-refresh resets page to 1 and reloads both,
 * while the RefreshLayout load listener advances page and fetches only the list. Rows expand one
 * at a time through the adapter callback. The header's achievement link and the right title icon
 * open other screens.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.MyTeamListAdapter;
import com.bellelia.ymgw.bean.MyTeam;
import com.bellelia.ymgw.bean.MyTeamBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyTeamActivity extends BaseActivity {


    private ListView listView;
    private RefreshLayout refreshLayout;
    private MyTeamListAdapter mAdapter;
    /**
     * Shared with the adapter and the row callback; page 1 replaces this reference, and later
     * pages are appended to it.
     */
    private List<MyTeamBean.DataBean.RowsBean> mList = new ArrayList<>();
    int page = 1;
    private TextView totalCardSum;
    private TextView oneTeamSum, twoTeamSum;
    private TextView teamSum, totalSum, todaySum, yesterdaySum;
    /**
     * Header holding the figures, the achievement link and the empty-state block, so all of them
     * scroll with the list.
     */
    View head;
    private LinearLayout noDataLL;
    private TextView myAchievement;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_team);
        initTitlebar("我的团队", R.mipmap.nav_btn_back, R.mipmap.team_fx, "");
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (RefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Inflated with no parent, so the ListView supplies the layout parameters once the view is
        // added as a header.
        head = LayoutInflater.from(this).inflate(R.layout.activity_my_team_head, null);
        teamSum = (TextView) head.findViewById(R.id.teamSum);
        totalSum = (TextView) head.findViewById(R.id.totalSum);
        todaySum = (TextView) head.findViewById(R.id.todaySum);
        yesterdaySum = (TextView) head.findViewById(R.id.yesterdaySum);
        oneTeamSum = (TextView) head.findViewById(R.id.oneTeamSum);
        twoTeamSum = (TextView) head.findViewById(R.id.twoTeamSum);
        totalCardSum = (TextView) head.findViewById(R.id.totalCardSum);
        noDataLL = (LinearLayout) head.findViewById(R.id.no_data_ll);
        myAchievement = (TextView) head.findViewById(R.id.my_achievement);
        myAchievement.setOnClickListener(this);
        // Added before setAdapter, which older ListView versions require for a header to show.
        listView.addHeaderView(head);
        // The callback works like an accordion, keeping at most one row shown. With rows 0–2 and
        // row 1 open, tapping row 1 closes all rows. Tapping row 2 instead closes all rows, then
        // opens only row 2.
        mAdapter = new MyTeamListAdapter(this, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                if (mList.get(position).isShow()) {
                    for (MyTeamBean.DataBean.RowsBean mLB : mList) {
                        mLB.setShow(false);
                    }
                } else {
                    for (MyTeamBean.DataBean.RowsBean mLB : mList) {
                        mLB.setShow(false);
                    }
                    mList.get(position).setShow(true);
                }
                mAdapter.refresh(mList);
            }
        });
        listView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        //设置progressView背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        //监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads both the header figures and the first page; only the list callbacks
                // clear the spinner.
                page = 1;
                getTeamData();
                myTeamLevelOne();
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Only the list moves to the next page; the header figures stay as they are.
                page++;
                myTeamLevelOne();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initData() {
        myTeamLevelOne();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, so the figures refresh after another
        // screen is visited, while the list does not.
        getTeamData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                // The share page URL carries the stored invite code, which is an empty string when
                // none is saved.
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(MyTeamActivity.this, WebActivity.class)
                            .putExtra("url", "https://app.example/help_center/share_code.html?code="+SPUtils.get(mContext, "INVITECODE", ""))
                            .putExtra("title", "邀请团队"));
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.my_achievement:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(MyTeamActivity.this, MyAchievementActivity.class));
                }

                break;
        }
    }


    private void myTeamLevelOne() {
        // The token read from SPUtils is forced into a string with + "", and it is sent along with
        // the page number and a size of 20.
        HttpUtils.getInstance().create(ApiService.class).myTeamLevelOne(page, 20, SPUtils.get(MyTeamActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The data payload is stringified and parsed again as MyTeamBean; null data or
                // rows leave mList as it was.
                MyTeamBean mBean = new Gson().fromJson(response.body().getData() + "", MyTeamBean.class);
                if (mBean.getData() != null) {
                    if (mBean.getData().getRows() != null) {
                        if (page == 1) {
                            mList = mBean.getData().getRows();
                        } else {
                            mList.addAll(mBean.getData().getRows());
                        }
                        mAdapter.refresh(mList);
                    }
                }

                // Checked after every successful response, even when no rows came back, so an
                // empty first page shows the no-data block inside the header.
                if (mList.size() > 0) {
                    noDataLL.setVisibility(View.GONE);
                } else {
                    noDataLL.setVisibility(View.VISIBLE);
                }

                // Clears the pull-to-refresh spinner; getTeamData never touches it.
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
                ToastUtil.ToastMsgShort(MyTeamActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    private void getTeamData() {
        HttpUtils.getInstance().create(ApiService.class).getTeamData(SPUtils.get(MyTeamActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Each figure is turned into text with + "". totalCardSum reuses the totalSum
                // value inside a labelled sentence.
                MyTeam mBean = gson.fromJson(response.body().getData() + "", MyTeam.class);
                teamSum.setText(mBean.getData().getTeamSum() + "");
                totalSum.setText(mBean.getData().getTotalSum() + "");
                todaySum.setText(mBean.getData().getTodaySum() + "");
                yesterdaySum.setText(mBean.getData().getYesterdaySum() + "");
                oneTeamSum.setText(mBean.getData().getOneTeamSum() + "");
                twoTeamSum.setText(mBean.getData().getTwoTeamSum() + "");
                totalCardSum.setText("总提成：" + mBean.getData().getTotalSum() + "元");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(MyTeamActivity.this, t.getMessage());
            }
        });
    }
}
