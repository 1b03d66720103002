/*
 * Shows the orders for one status in a pull-to-refresh RecyclerView, fetched from the server 20
 * rows per page. Three triggers share the page counter: pull-to-refresh and becoming visible reset
 * it to 1, and scrolling to the end raises it. Each trigger then calls findOrderListByStatus. The
 * reply's data is parsed as JSON: page 1 replaces mList, later pages are appended, and the adapter
 * and the empty-state view are updated. When a later page fails, the counter steps back so the
 * next scroll asks for that page again.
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
import com.bellelia.ymgw.view.NomalPopWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Silences the lint rule that fragments keep only a no-argument constructor; status arrives through
 * the constructor below, which also keeps it in the arguments for a fragment the system recreates.
 */
@SuppressLint("ValidFragment")
public class GuWenOrderListFragment extends Fragment {

    /**
     * Status filter sent with every request; onCreateView reads it back from the arguments, so it
     * survives recreation.
     */
    int status;

    View view;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout noDatall;
    private RecyclerView mRecyclerView;
    private OrderListAdapter mAdapter;
    /**
     * Starts empty; the reply for page 1 replaces this object with the parsed rows list.
     */
    private List<GuWenOrderListBean.DataBean.RowsBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    Context mContext;

    /**
     * Used when the system recreates the fragment; status then comes only from the saved
     * arguments.
     */
    public GuWenOrderListFragment() {
    }

    public GuWenOrderListFragment(Context context, int status) {
        mContext = context;
        this.status = status;
        Bundle args = new Bundle();
        args.putInt("status", status);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Uses the hosting activity as the context, replacing the one passed to the constructor,
        // which a recreated fragment never receives.
        mContext = getActivity();
        status = getArguments().getInt("status");
        view = inflater.inflate(R.layout.fragment_order_list, container, false);
        inintView();
        return view;
    }

    void inintView() {
        noDatall = view.findViewById(R.id.no_data_ll);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new LinearLayoutManager(getActivity()); //这里用线性显示 类似于listview
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OrderListAdapter(getContext(), mList, mLayoutManager, status);
        mRecyclerView.setAdapter(mAdapter);

        // 设置下拉进度圆圈的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        // 设置下拉进度圆圈的背景颜色，这里设置为白色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                findOrderListByStatus();
            }
        });
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; onFailure undoes this if the request
                // fails.
                page++;
                findOrderListByStatus();
            }
        });

        // On first creation mList is empty, so the empty-state view shows until the first reply
        // arrives.
        if (mList.size() > 0)
            noDatall.setVisibility(View.GONE);
        else
            noDatall.setVisibility(View.VISIBLE);

        // Initial load of page 1.
        findOrderListByStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list reloads from page 1 each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            page = 1;
            findOrderListByStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 1-based page number, changed by the refresh, load-more and visibility triggers and read by
     * the callback.
     */
    int page = 1;

    private void findOrderListByStatus() {
        // Records which page this request asked for, so the callback can tell whether page changed
        // in the meantime.
        final int requested = page;
        HttpUtils.getInstance().create(ApiService.class).findOrderListByStatus(status, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", page, 20)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        GuWenOrderListBean bean = new Gson().fromJson(response.body().getData() + "", GuWenOrderListBean.class);
                        // A reply sent before a reload is stale. Page 1 swaps in the server's list
                        // object; later pages append to that same object.
                        if (requested > page) return;
                        if (requested == 1) mList = bean.getData().getRows();
                        else mList.addAll(bean.getData().getRows());

                        mAdapter.refresh(mList);
                        // The adapter also receives the reply's message text along with the rows.
                        mAdapter.refresh(bean.getMsg());
                        if (mList.size() > 0) {
                            noDatall.setVisibility(View.GONE);
                        } else
                            noDatall.setVisibility(View.VISIBLE);
                        // Stops the pull-to-refresh spinner only if it is showing, which covers
                        // replies to load-more and visibility loads.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Undoes the increment made by onLoadMore, so a failed page 4 sets page
                        // back to 3 and the next scroll requests 4 again; page never drops below
                        // 1.
                        if (page > 1) page--;
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                    }
                });
    }

    NomalPopWindow pop;
    int position;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
