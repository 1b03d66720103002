/*
 * A paged order list with a search box, shown under a summary of three order counters that can be
 * filtered by one of four type tabs. Both parts are loaded from ApiService using the token saved
 * under PERSONAL_TOKEN. onStart, pull-to-refresh and every search edit reset page to 1 and reload
 * the list. Scrolling to the end asks for the next page of 20 rows. The page, seek and isOne
 * fields are shared by these listeners and the network callbacks, and findOrderListByToken reads
 * them to drop replies that are out of date.
 */
package com.bellelia.ymgw.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.HomeOrderAdapter;
import com.bellelia.ymgw.bean.OrderAllBean;
import com.bellelia.ymgw.bean.OrderListBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class HomeOrderFragment extends Fragment implements View.OnClickListener {
    View view;
    FrameLayout frameLayout;
    AppBarLayout appBarLayout;
    EditText searchEt;
    TextView type1, type2, type3, type4;
    TextView order,price,income;
    private LinearLayoutManager mLayoutManager;
    private HomeOrderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * This same list object is handed to the adapter at construction. A page-1 reply replaces it
     * with the rows list from the response, so the adapter is then given the new list through
     * setList.
     */
    private List<OrderListBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the page the newest list request asked for. Load-more raises it, refresh and search
     * set it to 1, and a failed request takes it back by one.
     */
    int page = 1;
    /**
     * Stays false until the first list reply of any kind arrives, so load-more cannot ask for page
     * 2 before page 1 has been answered.
     */
    boolean isOne = false;
    String seek = "", seekType = ""; //seek为空表示不按关键字搜索  seekType为空表示所有类型订单

    public HomeOrderFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_order, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        appBarLayout = view.findViewById(R.id.smooth_app_bar_layout);
        // Posted so the behavior is read from the CoordinatorLayout params after the current
        // layout pass rather than during inflation.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        // Returning true lets the bar be dragged even when touches start on the
                        // bar itself.
                        return true;
                    }
                });
            }
        });
        type1 = view.findViewById(R.id.type1);
        type2 = view.findViewById(R.id.type2);
        type3 = view.findViewById(R.id.type3);
        type4 = view.findViewById(R.id.type4);
        order = view.findViewById(R.id.order_number);
        price = view.findViewById(R.id.price_number);
        income = view.findViewById(R.id.income);
        searchEt = view.findViewById(R.id.search_et);
        frameLayout = view.findViewById(R.id.frameLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HomeOrderAdapter(getActivity(), mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int location) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //顶部刷新的样式
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);//设置刷新的背景色为白色
        // 刷新监听。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before the call makes the reply replace the list instead of
                // appending to it.
                page = 1;
                findOrderListByToken(seek);
            }
        });

        //上拉加载更多监听
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Each load-more bumps page before the request, so a failure has to undo it in
                // onFailure.
                if (isOne) {
                    page++;
                    findOrderListByToken(seek);
                }

            }
        });
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        type4.setOnClickListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends a new page-1 request with the full current text. The
                // staleness check in the list callback drops replies for earlier text.
                seek = searchEt.getText().toString();
                page = 1;
                findOrderListByToken(seek);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The counters follow seekType, and the list follows seek. Both are reloaded whenever the
        // fragment starts again.
        findOrderSituationByToken(seekType);
        page = 1;
        findOrderListByToken(seek);
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself, clears the other three, and sets seekType to "", "1", "2" or
        // "3". Only the summary counters are requested again; the list call takes no type.
        switch (v.getId()) {
            case R.id.type1:
                type1.setBackgroundResource(R.drawable.shape_order_l_f2_bg_10);
                type2.setBackgroundResource(R.drawable.shape_order_white_bg);
                type3.setBackgroundResource(R.drawable.shape_order_white_bg);
                type4.setBackgroundResource(R.drawable.shape_order_r_white_bg_10);
                seekType = "";
                findOrderSituationByToken(seekType);
                break;
            case R.id.type2:
                type1.setBackgroundResource(R.drawable.shape_order_l_white_bg_10);
                type2.setBackgroundResource(R.drawable.shape_order_f2_bg);
                type3.setBackgroundResource(R.drawable.shape_order_white_bg);
                type4.setBackgroundResource(R.drawable.shape_order_r_white_bg_10);
                seekType = "1";
                findOrderSituationByToken(seekType);
                break;
            case R.id.type3:
                type1.setBackgroundResource(R.drawable.shape_order_l_white_bg_10);
                type2.setBackgroundResource(R.drawable.shape_order_white_bg);
                type3.setBackgroundResource(R.drawable.shape_order_f2_bg);
                type4.setBackgroundResource(R.drawable.shape_order_r_white_bg_10);
                seekType = "2";
                findOrderSituationByToken(seekType);
                break;
            case R.id.type4:
                type1.setBackgroundResource(R.drawable.shape_order_l_white_bg_10);
                type2.setBackgroundResource(R.drawable.shape_order_white_bg);
                type3.setBackgroundResource(R.drawable.shape_order_white_bg);
                type4.setBackgroundResource(R.drawable.shape_order_r_f2_bg_10);
                seekType = "3";
                findOrderSituationByToken(seekType);
                break;
        }
    }

    void findOrderSituationByToken(String type) {
        // The stored token is read with "" as the default and turned into a String by
        // concatenation.
        HttpUtils.getInstance().create(ApiService.class).findOrderSituationByToken(type, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Gson gson = new Gson();
                // The data field is turned back into JSON text and parsed whole as OrderAllBean.
                // Its inner data supplies the order count, the total order money and the total
                // income, in that order.
                OrderAllBean orderAllBean = gson.fromJson(response.body().getData() + "", OrderAllBean.class);
                OrderAllBean.DataBean dataBean = orderAllBean.getData();
                order.setText(dataBean.getNums());
                price.setText(dataBean.getAllOrderMoney());
                income.setText(dataBean.getAllGetMoney());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    void findOrderListByToken(String seek) {
        // Keeps the page this call asked for. For example, a page-3 load-more may still be in
        // flight when the user edits the search, which sets page to 1. The page-3 reply then has
        // requested 3 > page 1 and is dropped.
        final int requested = page;
        // Sends the page and the fixed page size 20 as strings, along with the keyword passed in.
        // The parameter seek hides the field of the same name.
        HttpUtils.getInstance().create(ApiService.class).findOrderListByToken(page + "", 20 + "", seek, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Set before the staleness check, so even a dropped reply enables load-more.
                isOne = true;
                // a reply sent before a reload or for another keyword is stale
                if (requested > page || !seek.equals(HomeOrderFragment.this.seek)) {
                    return;
                }
                Gson gson = new Gson();
                OrderListBean orderListBean = gson.fromJson(response.body().getData() + "", OrderListBean.class);
                OrderListBean.DataBean orderListData = orderListBean.getData();
                List<OrderListBean.DataBean.RowsBean> rows = orderListData.getRows();
                // Page 1 replaces the whole list and any later page is appended. With 20 rows
                // shown, a page-2 reply of 20 rows brings the list to 40.
                if (requested == 1) {
                    mList = rows;
                } else {
                    mList.addAll(rows);
                }
                mAdapter.setList(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isOne = true;
                // Takes back the increment from load-more so the next scroll asks for the same
                // page again, for example 2 back to 1 and then 2 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
