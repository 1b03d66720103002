/*
 * Lists the counselor's hospitals from a paged server request and lets the user pick one approved
 * hospital as the default. The isShow flag switches the screen between browse mode and selection
 * mode. It changes what a row tap does, what the bottom button does and how the adapter draws
 * rows. In selection mode the picked row's id goes into ids, and the bottom button sends it to the
 * server. On success the list reloads and browse mode returns. The list is fetched again on every
 * onStart.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.HospitalListAdapter;
import com.bellelia.ymgw.bean.HospitalBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 医院默认
 */

public class HospitalDefaultActivity extends BaseActivity {
    private ListView listView;
    private HospitalListAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter. The response replaces this list when page is 1 and is appended to
     * it otherwise.
     */
    private List<HospitalBean.DataBean.RowsBean> mList = new ArrayList<>();
    private List<HospitalBean.DataBean.RowsBean> deleteList = new ArrayList<>();
    TextView delete_tv;
    /**
     * Page number sent with a page size of 20. Pull-to-refresh resets it to 1.
     */
    int page = 1;
    /**
     * True while in selection mode. The title-bar right button toggles it, and a successful save
     * clears it.
     */
    boolean isShow = false;
    View view;
    /**
     * Ids of the selected rows. It is cleared before each add, so it holds at most one id.
     */
    private List<String> ids = new ArrayList<>();


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_hospital_default_list);
        initTitlebar("医院认证", R.mipmap.nav_btn_back, 0, "设置默认");
        tvRight.setTextColor(getResources().getColor(R.color.blue));
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mAdapter = new HospitalListAdapter(this, mList);
        listView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                page = 1;
                selectYmCounselorHospitalList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                if (isShow) {
                    // Only rows with status 2 can be selected; any other status shows a toast
                    // instead.
                    if (mList.get(position).getStatus() == 2) {
                        // Clearing every row's flag first keeps the selection to a single row.
                        for (HospitalBean.DataBean.RowsBean r : mList) {
                            r.setSelection(false);

                        }
                        mList.get(position).setSelection(true);
                        ids.clear();
                        ids.add(mList.get(position).getId() + "");

                        mAdapter.refresh(mList, isShow);
                    } else {
                        ToastUtil.ToastMsgShort(HospitalDefaultActivity.this, "只有设置通过认证的医院");

                    }

                } else {
                    // In browse mode a tap opens the edit screen with the row id as a string
                    // extra.
                    startActivity(new Intent().putExtra("id", mList.get(position).getId() + "").setClass(HospitalDefaultActivity.this, ChangeHospitalActivity.class));
                }

            }
        });


        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    if (ids.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String s : ids) {
                            sb.append(s + ",");
                        }
                        // Joins the ids with commas and drops the trailing one, e.g. ["12","15"]
                        // gives "12,15," and then "12,15". The size check above guarantees at
                        // least one id.
                        setYmCounselorHospital(sb.toString().substring(0, sb.toString().length() - 1));
                    } else {
                        ToastUtil.ToastMsgShort(HospitalDefaultActivity.this, "请选择设置默认的医院");
                    }

                } else {
                    // An empty id opens the edit screen for adding a hospital rather than changing
                    // one.
                    startActivity(new Intent().putExtra("id", "").setClass(HospitalDefaultActivity.this, ChangeHospitalActivity.class));
                }
            }
        });
    }


    @Override
    protected void onStart() {
        // Fetching here reloads the list whenever the screen returns to the foreground, such as
        // after the edit screen closes. The request is asynchronous, so the list updates later.
        selectYmCounselorHospitalList();
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // Mode switching is ignored while the list is empty.
                if (mList.size() > 0) {
                    if (isShow) {
                        // The labels name the action available in the mode being entered.
                        tvRight.setText("编辑");
                        delete_tv.setText("添加医院");
                    } else {
                        tvRight.setText("取消");
                        delete_tv.setText("设为默认");
                    }
                    isShow = !isShow;
                    mAdapter.refresh(mList, isShow);

                }

                break;
        }
    }


    private void selectYmCounselorHospitalList() {
        // The token is read from shared preferences with "" as the default. The page and a page
        // size of 20 go with it.
        HttpUtils.getInstance().create(ApiService.class).selectYmCounselorHospitalList(page, 20, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again by Gson as a
                // HospitalBean.
                HospitalBean bean = new Gson().fromJson(response.body().getData() + "", HospitalBean.class);
                // A null data object or null rows leaves the list as it is, but the spinner is
                // still stopped.
                if (bean.getData() != null && bean.getData().getRows() != null) {

                    if (page == 1){
                        mList = (bean.getData().getRows());

                    }else {
                        mList.addAll(bean.getData().getRows());
                    }
                    mAdapter.refresh(mList, isShow);

                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(HospitalDefaultActivity.this, t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    private void setYmCounselorHospital(String hospitalIds) {
        HttpUtils.getInstance().create(ApiService.class).setYmCounselorHospital(hospitalIds, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // After a successful save the list reloads, and the screen returns to browse mode
                // with the same labels as toggling off.
                selectYmCounselorHospitalList();
                tvRight.setText("编辑");
                delete_tv.setText("添加医院");
                isShow = false;
                // Clearing ids makes the next selection session start empty.
                ids.clear();

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(HospitalDefaultActivity.this, t.getMessage());
            }
        });
    }
}
