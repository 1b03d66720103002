/*
 * Lists the counselor's hospitals in a pull-to-refresh ListView, fetched from the server with the
 * stored token each time the activity starts. The isShow flag, toggled by the title's right view,
 * switches between two modes. In normal mode, tapping a row or the footer opens
 * ChangeHospitalActivity. In selection mode, rows toggle a mark, the footer is removed and a
 * delete view sends the marked ids to the server. mList is shared by the adapter, the click
 * handlers and both network callbacks, and each change to it is followed by mAdapter.refresh.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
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
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 医院认证
 */
public class HospitalAccreditationActivity extends BaseActivity {
    private ListView listView;
    View view;
    TextView deleteTv;
    private HospitalListAdapter mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private List<HospitalBean.DataBean.RowsBean> mList = new ArrayList<>();
    /**
     * Collects the rows sent for deletion so they can be removed from mList once the server
     * confirms.
     */
    private List<HospitalBean.DataBean.RowsBean> deleteList = new ArrayList<>();
    /**
     * Page number sent with the list request; a pull-to-refresh resets it to 1 so the result
     * replaces the list.
     */
    int page = 1;
    /**
     * True in selection mode; it decides what a row tap does and is passed to the adapter on each
     * refresh.
     */
    boolean isShow = false;
    /**
     * Footer row that opens ChangeHospitalActivity with an empty id; it is attached only outside
     * selection mode.
     */
    View foot;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_hospital_list);
        initTitlebar("医院认证", R.mipmap.nav_btn_back, 0, "设置默认");
        tvRight.setTextColor(getResources().getColor(R.color.blue));
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Inflated here and reused, so later addFooterView and removeFooterView calls refer to
        // this same view.
        foot = LayoutInflater.from(this).inflate(R.layout.hospital_accreditation_foot,null);
        foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick()) {
                    isShow = false;
                    // Passes an empty id, whereas a row tap passes that row's id.
                    startActivity(new Intent().putExtra("id", "").setClass(HospitalAccreditationActivity.this, ChangeHospitalActivity.class));
                }

            }
        });
        // The footer is added before setAdapter, the order older ListView versions require.
        listView.addFooterView(foot);
        mAdapter = new HospitalListAdapter(this, mList);
        listView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                selectYmCounselorHospitalList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isShow) {
                    // Flips the row's selection flag; the adapter shows the marks because isShow
                    // is passed as true.
                    if (mList.get(position).isSelection()) {
                        mList.get(position).setSelection(false);
                    } else {
                        mList.get(position).setSelection(true);
                    }
                    mAdapter.refresh(mList, isShow);
                } else {
                    // 点击跳转医院详情修改医院信息
                    isShow = false;
                    startActivity(new Intent().putExtra("id", mList.get(position).getId() + "").setClass(HospitalAccreditationActivity.this, ChangeHospitalActivity.class));
                }
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick2()) {
                    // Builds a comma-separated id list, e.g. selected ids 3 and 7 give "3,7,", and
                    // the trailing comma is cut before sending.
                    StringBuilder ids = new StringBuilder();
                    for (HospitalBean.DataBean.RowsBean bean : mList) {
                        if (bean.isSelection()) {
                            ids.append(bean.getId() + ",");
                            deleteList.add(bean);
                        }
                    }
                    // An empty builder means no row was selected, so no request is sent.
                    if (!ids.toString().equals("")) {
                        deleteYmCounselorHospitalById(ids.toString().substring(0, ids.toString().length() - 1));
                    } else {
                        ToastUtil.ToastMsgShort(HospitalAccreditationActivity.this, "请选择需要删除的医院");
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
    }
    @Override
    protected void onStart() {
        // Reloads on every start, so returning from ChangeHospitalActivity shows its edits without
        // a manual pull; the current page value is reused.
        selectYmCounselorHospitalList();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                // The mode switch is ignored while the list is empty.
                if (mList.size() > 0) {
                    if (isShow) {
                        // Leaving selection mode hides the delete view and puts the footer back
                        // with a new listener.
                        tvRight.setText("编辑");
                        deleteTv.setVisibility(View.GONE);
                        foot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ActivityUtils.isFastClick()) {
                                    isShow = false;
                                    startActivity(new Intent().putExtra("id", "").setClass(HospitalAccreditationActivity.this, ChangeHospitalActivity.class));
                                }

                            }
                        });
                        listView.addFooterView(foot);
                    } else {
                        tvRight.setText("取消");
                        deleteTv.setVisibility(View.VISIBLE);
                        // Entering selection mode removes the footer so it cannot open the edit
                        // screen.
                        listView.removeFooterView(foot);
                    }
                    // The flag flips only after the branch above, which read the old value.
                    isShow = !isShow;
                    mAdapter.refresh(mList, isShow);
                }
                break;
        }
    }

    /**
     * 我的医院列表
     */
    private void selectYmCounselorHospitalList() {
        // Requests 20 rows for the current page, sending the token stored under PERSONAL_TOKEN.
        HttpUtils.getInstance().create(ApiService.class).selectYmCounselorHospitalList(page, 20, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data field is turned back into text and parsed again by Gson as a
                // HospitalBean.
                HospitalBean bean = new Gson().fromJson(response.body().getData() + "", HospitalBean.class);
                if (bean.getData() != null) {
                    if (bean.getData().getRows() != null) {
                        if (page == 1) {
                            // Page 1 replaces mList with the parsed list object, so the adapter
                            // gets the new reference through refresh; later pages append.
                            mList = bean.getData().getRows();
                        } else {
                            mList.addAll(bean.getData().getRows());
                        }
                        mAdapter.refresh(mList, isShow);
                    }

                }
                // The spinner is stopped on both success and failure so a failed pull does not
                // leave it running.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(HospitalAccreditationActivity.this, throwable.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 删除医院
     * @param ids 医院id，逗号分隔
     */
    private void deleteYmCounselorHospitalById(String ids) {
        HttpUtils.getInstance().create(ApiService.class).deleteYmCounselorHospitalById(ids, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                tvRight.setText("编辑");
                deleteTv.setVisibility(View.GONE);
                // Confirmed rows are removed locally by equality with deleteList instead of being
                // fetched again.
                mList.removeAll(deleteList);
                isShow = false;
                mAdapter.refresh(mList, false);
                foot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActivityUtils.isFastClick()) {
                            isShow = false;
                            startActivity(new Intent().putExtra("id", "").setClass(HospitalAccreditationActivity.this, ChangeHospitalActivity.class));
                        }

                    }
                });
                // Restores the footer that was removed on entering selection mode.
                listView.addFooterView(foot);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(HospitalAccreditationActivity.this, throwable.getMessage());
            }
        });
    }

}
