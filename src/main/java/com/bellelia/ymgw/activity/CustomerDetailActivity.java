/*
 * Shows one customer's profile and follow records, lets the user step to the previous or next
 * customer, and can send a reminder message. initView builds a header view for the profile fields
 * and a list below it for the follow records. selectYmUserDetails loads the customer for userId
 * and refills both. selectYmCounselorIdsByToken loads the ordered customer id list and sets index
 * to the current customer's position, and the prev and next buttons move index within that list.
 * initData starts both requests together, so until the id list arrives list is null and index is
 * 0.
 */
package com.bellelia.ymgw.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.CustomerDetailAdapter;
import com.bellelia.ymgw.bean.CustomerDetailBean;
import com.bellelia.ymgw.bean.CustomerIDBean;
import com.bellelia.ymgw.fragment.HomeCustomerFragment;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MySendMsgOnClickListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.GlideLoadUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.CircleImageView;
import com.bellelia.ymgw.view.headerviewadapter.HeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CustomerDetailActivity extends BaseActivity {
    private HeaderRecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private GridLayoutManager mLayoutManager;
    private CustomerDetailAdapter mAdapter;
    /**
     * Replaced, not appended to, by each detail response.
     */
    private List<CustomerDetailBean.DataBean.FollowRecordListBean> mList = new ArrayList<>();
    private View headerView;
    CircleImageView avatar;
    /**
     * All except ding live in the header view. ding comes from the activity layout.
     */
    TextView name, sex, wx, phone, status, project, project2, budget, remarks, contactTime, contactTime2, createTime,ding;
    /**
     * Starts as an empty object, so the ding dialog can read a followId before any response has
     * arrived.
     */
    private CustomerDetailBean.DataBean customerData = new CustomerDetailBean.DataBean();
    int page = 1;
    /**
     * Position of the current customer in list. It stays 0 until the id list is loaded and
     * matched.
     */
    int index = 0;
    String userId = "";
    /**
     * Null until selectYmCounselorIdsByToken succeeds.
     */
    List<CustomerIDBean.DataBean.RowsBean> list;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_customer_detail);
        initTitlebar("客户详情", R.mipmap.nav_btn_whtie, 0, "");
        ButterKnife.bind(this);
        titleTxv.setTextColor(getResources().getColor(R.color.white));
        setTopBgDrawable(R.mipmap.home_top_bg);
        // If the extra is absent, the concatenation yields the text "null" rather than null.
        userId = getIntent().getStringExtra("id") + "";
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        // A single-column grid, so the records lay out as a vertical list.
        mLayoutManager = new GridLayoutManager(CustomerDetailActivity.this, 1, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new CustomerDetailAdapter(CustomerDetailActivity.this, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Inflated with no parent and added as a recycler header, so it scrolls with the follow
        // records.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_head_customer, null);
        avatar = headerView.findViewById(R.id.avatar_img);
        name = headerView.findViewById(R.id.name);
        sex = headerView.findViewById(R.id.sex);
        wx = headerView.findViewById(R.id.wx);
        phone = headerView.findViewById(R.id.phone);
        status = headerView.findViewById(R.id.status);
        project = headerView.findViewById(R.id.project);
        project2 = headerView.findViewById(R.id.project2);
        budget = headerView.findViewById(R.id.budget);
        remarks = headerView.findViewById(R.id.remarks);
        contactTime = headerView.findViewById(R.id.contact_time);
        contactTime2 = headerView.findViewById(R.id.contact_time2);
        createTime = headerView.findViewById(R.id.create_time);
        mRecyclerView.addHeaderView(headerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets page and reloads the current customer.
                page = 1;
                selectYmUserDetails(userId);
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the list end increments page and reloads the current customer.
                page += 1;
                selectYmUserDetails(userId);
            }
        });
        ding=findViewById(R.id.ding);
        ding.setOnClickListener(this);
        findViewById(R.id.prev).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        selectYmUserDetails(userId);
        // Uses the search text and status held in HomeCustomerFragment's static fields to fetch
        // the id list that prev and next step through.
        selectYmCounselorIdsByToken(HomeCustomerFragment.seek,HomeCustomerFragment.ststus);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.ding:
                // The send callback reads customerData's followId and userId when it fires, so it
                // targets the customer shown at that moment.
                DialogUtil.ding(this, new MySendMsgOnClickListener() {
                    @Override
                    public void send(String content) {
                        sendDingMessage(content,customerData.getFollowId(),userId);
                    }
                });
                break;
            case R.id.prev:
                // While list is still null, index is 0, so prev shows the first-customer toast
                // instead of reading the list.
                if (index == 0) {
                    ToastUtil.ToastMsgShort(this, "已经是第一个了");
                } else {
                    // Example: index 3 becomes 2 and the customer at list position 2 is loaded.
                    index-=1;
                    userId = list.get(index).getUserId();
                    selectYmUserDetails(userId);
                }
                break;
            case R.id.next:
                // Until the id list arrives there is no next customer to step to.
                if (list == null) {
                } else if (index == list.size() - 1) {
                    ToastUtil.ToastMsgShort(this, "已经是最后一个了");
                } else {
                    index+=1;
                    userId = list.get(index).getUserId();
                    selectYmUserDetails(userId);
                }
                break;
        }
    }

    private void selectYmUserDetails(String userId) {
        // The token is read from preferences, falling back to "" when none is stored.
        HttpUtils.getInstance().create(ApiService.class).selectYmUserDetails(userId, SPUtils.get(CustomerDetailActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data payload is parsed as CustomerDetailBean, and its inner data replaces
                // customerData.
                customerData = new Gson().fromJson(response.body().getData() + "", CustomerDetailBean.class).getData();
                mList = customerData.getFollowRecordList();
                // The header contact time comes from the last follow record in the returned list, if any.
                contactTime.setText(mList.isEmpty() ? "" : mList.get(mList.size() - 1).getFollowTime()+"");
                GlideLoadUtils.getInstance().glideLoadAvatar(CustomerDetailActivity.this, customerData.getAvatar(), avatar);
                // The name falls back from name to nickname to "未知".
                if (!StringUtil.isEmpty(customerData.getName())) {
                    name.setText(customerData.getName());
                } else {
                    if (!StringUtil.isEmpty(customerData.getNickname())) {
                        name.setText(customerData.getNickname());
                    } else {
                        name.setText("未知");
                    }
                }
                // Sex code 1 shows 男, 2 shows 女, and any other value shows 未知.
                if (customerData.getSex() == 1) {
                    sex.setText("男");
                } else if (customerData.getSex() == 2) {
                    sex.setText("女");
                } else {
                    sex.setText("未知");
                }
                wx.setText(StringUtil.isEmpty(customerData.getWeixin()) ? "未知" : customerData.getWeixin());
                phone.setText(StringUtil.isEmpty(customerData.getPhone()) ? "未知" : customerData.getPhone());
                // The colour follows the status: 已成交 uses customer3, 不成交 uses customer4, others
                // customer1. A null status leaves the previous customer's text and colour in
                // place.
                if (customerData.getStatusStr() != null) {
                    if (customerData.getStatusStr().equals("已成交")) {
                        status.setTextColor(mContext.getResources().getColor(R.color.customer3));
                    } else if (customerData.getStatusStr().equals("不成交")) {
                        status.setTextColor(mContext.getResources().getColor(R.color.customer4));
                    } else {
                        status.setTextColor(mContext.getResources().getColor(R.color.customer1));
                    }
                    status.setText(customerData.getStatusStr());
                }
                // The ding button appears only when the customer has a followId to send to.
                if(StringUtil.isEmpty(customerData.getFollowId())){
                    ding.setVisibility(View.GONE);
                }else {
                    ding.setVisibility(View.VISIBLE);
                }
                project.setText(StringUtil.isEmpty(customerData.getProductName()) ? "未知" : customerData.getProductName());
                project2.setText(StringUtil.isEmpty(customerData.getProductProject()) ? "未知" : customerData.getProductProject());
                budget.setText(StringUtil.isEmpty(customerData.getProductBudget()) ? "未知" : customerData.getProductBudget());
                remarks.setText(StringUtil.isEmpty(customerData.getRemark()) ? "无" : customerData.getRemark());
                contactTime2.setText(StringUtil.isEmpty(customerData.getContactTime()) ? "可联系时间段：未知" : "可联系时间段：" + customerData.getContactTime());
                createTime.setText(StringUtil.isEmpty(customerData.getCreateTime()) ? "未知" : customerData.getCreateTime());
                // The follow list is pushed to the adapter after the header fields are filled.
                mAdapter.refresh(mList);
                // The spinner is stopped here and in onFailure, so it clears on either outcome.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(CustomerDetailActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    void selectYmCounselorIdsByToken(String name,String status) {
        HttpUtils.getInstance().create(ApiService.class).selectYmCounselorIdsByToken(name,status,"" + SPUtils.get(CustomerDetailActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                CustomerIDBean bean = new Gson().fromJson(response.body().getData() + "", CustomerIDBean.class);
                // Rows hold the customers in the order prev and next step through.
                list = bean.getData().getRows();
                // The loop has no break, so if userId appears more than once the last match sets
                // index. If it appears nowhere, index keeps its value.
                for (int i=0;i<list.size();i++){
                    if(list.get(i).getUserId().equals(userId)){
                        index=i;
                        Log.i("retrofit_log","当前坐标未知  "+index);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
    /**
     * Sends the text to the given follow id and user id with the stored token. Success shows a
     * toast, and failure shows nothing.
     */
    void sendDingMessage(String content, String toFollowId, String toUserId) {
        HttpUtils.getInstance().create(ApiService.class).sendDingMessage(content, toFollowId,toUserId,"" + SPUtils.get(CustomerDetailActivity.this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        ToastUtil.ToastMsgShort(CustomerDetailActivity.this, "发送成功");
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }
}
