/*
 * Shows a paged, searchable list of customer records that can be filtered by one of four status
 * values, loaded from the server with the stored personal token. Pull-to-refresh, scroll-to-end,
 * typing in the search box, tapping a status tab, picking from the filter popup, the shuaxin
 * button and onStart all call selectYmCounselorListByToken, which reads the shared page counter
 * and the static keyword and status fields. Each reply is checked against those same fields so
 * that only the latest query updates the list, the adapter and the empty-data view. Load-more
 * stays disabled through isOne until the first reply or failure arrives.
 */
package com.bellelia.ymgw.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.HomeCustomerAdapter;
import com.bellelia.ymgw.bean.HomeCustomerBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.listener.PaiXuOnClickListener;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.Utils;
import com.bellelia.ymgw.view.TopPopTypeWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class HomeCustomerFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView status1,status2,status3,status4;
    EditText seekEt;
    ImageView shaiImg;
    LinearLayout noNetLL,noDataLL;
    TextView shuaxin;
    FrameLayout frameLayout;

    /**
     * These are static, so every instance of this fragment shares the current keyword and status.
     * The reply handler compares against them to drop replies that belong to an older query.
     */
    public static String seek = "";
    /**
     * This is the status filter sent with each request: empty for the first tab, otherwise "1",
     * "6" or "4", as set by the tabs and the filter popup.
     */
    public static String ststus = "";

    private RecyclerView mRecyclerView;
    private HomeCustomerAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This list backs the adapter. A page-1 reply replaces this reference with the reply's rows,
     * so the list is handed to the adapter again through setList after every load.
     */
    private List<HomeCustomerBean.DataBean.RowsBean> mList = new ArrayList<>();

    /**
     * This is the page number sent with each request, starting at 1. Only load-more advances it;
     * every other load starts again at 1. Page 1 replaces the list; any later page appends to it.
     */
    int page = 1;
    /**
     * It stays false until any reply or failure has arrived. This keeps the scroll listener from
     * asking for page 2 before page 1 has been tried.
     */
    boolean isOne = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_customer, container, false);

        init(view);

        return view;
    }

    private void init(View view) {

        status1 = (TextView) view.findViewById(R.id.status1);
        status2 = (TextView) view.findViewById(R.id.status2);
        status3 = (TextView) view.findViewById(R.id.status3);
        status4 = (TextView) view.findViewById(R.id.status4);
        status1.setOnClickListener(this);
        status2.setOnClickListener(this);
        status3.setOnClickListener(this);
        status4.setOnClickListener(this);
        // The first tab starts selected, which matches the initial empty ststus.
        setTagStatus(status1,true);
        
        seekEt = (EditText) view.findViewById(R.id.seek_et);
        shaiImg = (ImageView) view.findViewById(R.id.shai_img);
        shaiImg.setOnClickListener(this);

        noNetLL = (LinearLayout) view.findViewById(R.id.no_net_ll);
        noDataLL = (LinearLayout) view.findViewById(R.id.no_data_ll);
        shuaxin = (TextView) view.findViewById(R.id.shuaxin);
        shuaxin.setOnClickListener(this);

        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Item clicks are ignored, because the callback is empty.
        mAdapter = new HomeCustomerAdapter(getActivity(),mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取最新数据
                page=1;
                selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
            }
        });
        // 加载更多监听器
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // At 20 rows per page, page 2 asks for rows 21 to 40. The counter is raised before
                // the request is sent, and onFailure takes it back if the request fails.
                if (isOne){
                    page++;
                    selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                }
            }
        });

        seekEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each keystroke sends its own request from page 1 with the
                // current status.
                seek = seekEt.getText().toString();
                page = 1;
                selectYmCounselorListByToken(seek,ststus);
            }
        });
    }

    /**
     * 设置是否选中
     */
    public void setTagStatus(TextView tv, boolean isSelect) {
        // A selected tab shows the home_index2 drawable below its text. The bounds have to be set
        // here because setCompoundDrawables uses the drawable's bounds exactly as given.
        Drawable drawable_select = getResources().getDrawable(R.mipmap.home_index2);
        drawable_select.setBounds(0, 0, drawable_select.getMinimumWidth(), drawable_select.getMinimumHeight());
        if (isSelect) {
            tv.setCompoundDrawables(null, null, null, drawable_select);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Page 1 is reloaded every time the fragment starts, but only while a network is
        // available. Otherwise noNetLL is shown and the list keeps whatever it already held.
        if (Utils.hasNetwork(getActivity())){
            page = 1;
            selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
            noNetLL.setVisibility(View.GONE);
        }else {
            noNetLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each status tab marks only itself as selected, sets its own status value and reloads
            // from page 1 with the current search text.
            case R.id.status1:
                setTagStatus(status1,true);
                setTagStatus(status2,false);
                setTagStatus(status3,false);
                setTagStatus(status4,false);
                ststus = "";
                page = 1;
                selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                break;
            case R.id.status2:
                setTagStatus(status1,false);
                setTagStatus(status2,true);
                setTagStatus(status3,false);
                setTagStatus(status4,false);
                ststus = "1";
                page = 1;
                selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                break;
            case R.id.status3:
                setTagStatus(status1,false);
                setTagStatus(status2,false);
                setTagStatus(status3,true);
                setTagStatus(status4,false);
                ststus = "6";
                page = 1;
                selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                break;
            case R.id.status4:
                setTagStatus(status1,false);
                setTagStatus(status2,false);
                setTagStatus(status3,false);
                setTagStatus(status4,true);
                ststus = "4";
                page = 1;
                selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                break;
            case R.id.shai_img://筛选
                // The popup is given the current status. Its callback maps positions 0 to 3 to the
                // same four values as the tabs, and the tab underlines are not changed here. Any
                // other position leaves the status as it was but still reloads page 1.
                TopPopTypeWindow topPopTypeWindow = new TopPopTypeWindow(getActivity(),frameLayout,shaiImg,ststus);
                topPopTypeWindow.showPopupWindow(view, new PaiXuOnClickListener() {
                    @Override
                    public void onClick(int pos) {
                        if (pos == 0){
                            ststus = "";
                        }else if (pos == 1){
                            ststus = "1";
                        }else if (pos == 2){
                            ststus = "6";
                        }else if (pos == 3){
                            ststus = "4";
                        }
                        page = 1;
                        selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                    }
                });
                break;
            case R.id.shuaxin:
                // This runs the same network check and page-1 reload as onStart.
                if (Utils.hasNetwork(getActivity())){
                    page = 1;
                    selectYmCounselorListByToken(seekEt.getText().toString(),ststus);
                    noNetLL.setVisibility(View.GONE);
                }else {
                    noNetLL.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Sends one request for the current page, with 20 rows per page, the keyword, the status, and
     * the token saved under PERSONAL_TOKEN (an empty string when none is stored). The reply is
     * handled asynchronously. The keyword is written into seek first, so the stale check in
     * onSuccess compares against the newest query.
     */
    void selectYmCounselorListByToken(String keyword,String status){// 获取客户信息
        this.seek = keyword;
        // The page is captured so the reply still knows which page it answered, even after page
        // has changed.
        final int requested = page;
        HttpUtils.getInstance().create(ApiService.class).selectYmCounselorListByToken(
                page+"",
                20+"",
                keyword,
                status,
                SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + ""
        ).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isOne = true;
                // a reply sent before a reload or for another keyword or status is stale
                if (requested > page || !keyword.equals(seek) || !status.equals(ststus)) {
                    return;
                }
                // The data payload is turned into text with + "" and then parsed again by Gson
                // into HomeCustomerBean to reach its rows.
                HomeCustomerBean homeCustomerBean = new Gson().fromJson(response.body().getData() + "", HomeCustomerBean.class);
                List<HomeCustomerBean.DataBean.RowsBean> rows = homeCustomerBean.getData().getRows();
                // A page-1 reply replaces the list, and any later page appends to it. An empty
                // later page leaves the list unchanged.
                if (requested == 1){
                    mList = rows;
                }else {
                    mList.addAll(rows);
                }
                mAdapter.setList(mList);
                // The empty-data view is shown only when the combined list holds no rows.
                if (mList.size()>0){
                    noDataLL.setVisibility(View.GONE);
                }else {
                    noDataLL.setVisibility(View.VISIBLE);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Failure also enables load-more; a failed page is asked for again next time.
                isOne = true;
                // This takes back the increment made by load-more, so the next scroll asks for the
                // same page again. The counter never drops below 1.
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
