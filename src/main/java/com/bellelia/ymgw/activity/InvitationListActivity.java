/*
 * Shows the users invited under the stored token, with a search box that filters the loaded list
 * in memory. The list is fetched once in initData and again on pull-to-refresh. Each success
 * replaces mList and shows it unfiltered. Typing builds a filtered copy from mList and hands it to
 * the adapter without a new request. Tapping a row opens UserDetailActivity with the callback's
 * int as the "userId" extra.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.InvitationListAdapter;
import com.bellelia.ymgw.bean.InvitationList;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的邀请
 */

public class InvitationListActivity extends BaseActivity {

    private LinearLayoutManager mLayoutManager;
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private InvitationListAdapter mAdapter;
    /**
     * Full fetched list. The search filter always reads from it, so filtering never loses rows.
     */
    private List<InvitationList.DataBean> mList = new ArrayList<>();
    private String userId;
    EditText edit_query;
    int page = 1;


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_phone_list);
        initTitlebar("我的邀请", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userId");

    }

    @Override
    protected void initView() {

        edit_query = (EditText) findViewById(R.id.edit_query);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // The back icon is routed to onClick, which finishes the activity.
        findViewById(R.id.img_left).setOnClickListener(this);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new InvitationListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // The int from the adapter callback is sent as a string, e.g. 3 becomes "3".
                startActivity(new Intent().putExtra("userId", position + "").setClass(InvitationListActivity.this, UserDetailActivity.class));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //修改为第一页
                page = 1;
                // The request carries only the token, so a refresh fetches the whole list again.
                selectYmUserListByToken();
            }
        });
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.equals("")) {
                    mAdapter.refresh(mList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    // A new list is built so mList stays complete for later queries.
                    List<InvitationList.DataBean> minList = new ArrayList<>();
                    for (InvitationList.DataBean bean : mList) {
                        // A row is kept when its nickname or phone contains the query, matching
                        // case-sensitively. For example, "138" keeps every row whose phone
                        // includes "138". An empty query matches every row, because contains("")
                        // is true.
                        if (bean.getNickname().contains(edit_query.getText().toString()) || bean.getPhone().contains(edit_query.getText().toString())) {
                            minList.add(bean);
                        }
                    }
                    mAdapter.refresh(minList);
                    // Filtering also stops any refresh spinner still running.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load happens once when the activity is set up, not on each return to the
        // screen.
        selectYmUserListByToken();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    private void selectYmUserListByToken() {
        // The token comes from shared preferences, with "" as the default.
        HttpUtils.getInstance().create(ApiService.class).selectYmUserListByToken(SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again by Gson as an
                // InvitationList.
                InvitationList invitationList = new Gson().fromJson(response.body().getData() + "", InvitationList.class);
                // Replacing mList means text already in the search box is not applied again. The
                // adapter shows the full list until the text changes.
                mList = (invitationList.getData());
                mAdapter.refresh(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure the error message is shown as a toast, and the spinner is stopped.
                ToastUtil.ToastMsgShort(InvitationListActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
