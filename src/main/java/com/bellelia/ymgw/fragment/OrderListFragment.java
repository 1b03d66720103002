/*
 * Lists orders for one status in a RecyclerView, asking the server for twenty rows per page with
 * the stored PERSONAL_TOKEN. onCreateView reads status from the fragment arguments, so a fragment
 * made by the two-argument constructor and one the system rebuilds with the empty constructor get
 * the same value. The first page is requested when the view is built. A swipe refresh resets page
 * to 1, and OnLoadMoreListener's onLoadMore raises page and requests that page. Each request
 * remembers which page it asked for, so a reply made stale by a reset is dropped, and a failed
 * later page lowers the counter again.
 */
package com.bellelia.ymgw.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.OrderListAdapter;
import com.bellelia.ymgw.bean.GuWenOrderListBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;
import com.bellelia.ymgw.view.NomalPopWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * status and context are passed through the constructor; status is also kept in the fragment
 * arguments for a fragment the system recreates.
 */
@SuppressLint("ValidFragment")
public class OrderListFragment extends Fragment {

    private RecyclerView mRecyclerView;
    View view;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;
    private OrderListAdapter mAdapter;
    int position;
    private LinearLayout noDatall;
    private List<GuWenOrderListBean.DataBean.RowsBean> mList=new ArrayList<>();
    /**
     * The page the next request asks for; it counts from 1 and is lowered again when a later page
     * fails.
     */
    int page=1;
    /**
     * Set only by the two-argument constructor; a fragment rebuilt through the empty constructor
     * leaves it null.
     */
    Context mContext;
    int status;
    public OrderListFragment() {
    }

    public OrderListFragment(Context context, int status) {
        mContext=context;
        this.status=status;
        // Copying status into the arguments Bundle carries it across recreation, where only the
        // empty constructor runs.
        Bundle args=new Bundle();
        args.putInt("status",status);
        setArguments(args);
    }

    private NomalPopWindow pop;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView( inflater, container, savedInstanceState);
        // Reading status from the arguments rather than the field gives a recreated fragment the
        // same status.
        status=getArguments().getInt("status");
        view = inflater.inflate(R.layout.fragment_order_list , container, false);
        inintView();
        return view;
    }

    void  inintView(){
        noDatall=view.findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) view.findViewById(R.id. recyclerView);
        refreshLayout=view.findViewById(R.id.swiperefreshlayout);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given the status and the layout manager along with mList; later replies
        // hand it the current list through refresh.
        mAdapter = new OrderListAdapter(getContext(), mList, mLayoutManager, status);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R. color. holo_blue_light,
                android.R. color. holo_red_light, android.R. color. holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R. color. white);
        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh () {
                page=1;
                findOrderListByStatus();
            }
        });
        mRecyclerView.addOnScrollListener( new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request goes out; the page number the request captures
                // decides whether the reply appends.
                page++;
                findOrderListByStatus();
            }

        });

        // On a first creation mList is empty, so the no-data view shows until a reply arrives. A
        // rebuilt view keeps any rows already loaded.
        if (mList.size()>0) {
            noDatall.setVisibility(View.GONE);
        }else {
            noDatall.setVisibility(View.VISIBLE);
        }
        findOrderListByStatus();
    }

    @Override
    public void onStart() {
        // The first page loads when the view is created; later ones come from a swipe refresh or
        // from scrolling to load more.
        super.onStart();
    }


    private void findOrderListByStatus() {
        // Captured because page can change before this reply arrives.
        final int requested=page;
        HttpUtils.getInstance().create(ApiService.class)
                .findOrderListByStatus(status, ""+SPUtils.get(getActivity(),
                        "PERSONAL_TOKEN","" ),
                        page,20)

                .enqueue(new RequestCallBack<BaseRespone>(){
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        GuWenOrderListBean bean = new Gson().fromJson(response.body().getData() + "", GuWenOrderListBean.class);
                        // a reply sent before a reload is stale
                        if (requested > page) return;
                        // Past the stale check, page 1 replaces mList with the reply's rows and
                        // any other page appends them. Example: a page-3 reply is still pending
                        // when a refresh resets page to 1; that reply has requested 3 > 1 and
                        // returns before this line.
                        if (requested == 1) mList = bean.getData().getRows();
                        else mList.addAll(bean.getData().getRows());
                        mAdapter.refresh(mList);
                        // A second refresh overload passes the reply's msg to the adapter.
                        mAdapter.refresh(bean.getMsg());
                        if (mList.size()>0) {
                            noDatall.setVisibility(View.GONE);
                        }else {
                            noDatall.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(),t.getMessage());
                        // Undoes the load-more increment so the same page is asked for again, e.g.
                        // a failed page 4 sets page back to 3; page 1 is left at 1.
                        if (page>1) page--;
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
