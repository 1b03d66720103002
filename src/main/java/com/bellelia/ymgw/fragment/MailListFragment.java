/*
 * Shows the list returned by selectYmCounselorAttentionListByToken in a ListView with a header of
 * four entry rows and a footer that is attached only while the list is empty. Every onStart and
 * every swipe refresh requests the list again with the stored PERSONAL_TOKEN. The search box
 * filters the rows already loaded by nickname without another request. The header rows and the
 * invite image go to LoginActivity when the stored token equals the lookup default. The invite
 * image first asks the server for count and money, then opens WebActivity with those values and
 * the stored INVITECODE in its url.
 */
package com.bellelia.ymgw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.InvitationListActivity;
import com.bellelia.ymgw.activity.LoginActivity;
import com.bellelia.ymgw.activity.MyTeamActivity;
import com.bellelia.ymgw.activity.PhoneListActivity;
import com.bellelia.ymgw.activity.RecommendListActivity;
import com.bellelia.ymgw.activity.UserDetailActivity;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.adapter.MailListAdapter;
import com.bellelia.ymgw.bean.GZUserList;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MailListFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init reads its children through this field, not through
     * its parameter, so the field must be set before init runs.
     */
    View view;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private MailListAdapter mAdapter;
    /**
     * Holds every loaded row; the search filter builds its results from it without changing it,
     * and a page-1 reply replaces it with the server's list object.
     */
    private List<GZUserList.DataBean> mList=new ArrayList<>();
    private LinearLayout noDatall;
    /**
     * Set to 1 on refresh; while it is 1 the success handler replaces mList instead of appending,
     * and the failure handler clears it.
     */
    int page=1;
    EditText editQuery;
    /**
     * Empty-state footer, kept attached only while mList has no rows.
     */
    View foot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_mail_list , container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        editQuery=this.view.findViewById(R.id.edit_query);
        listView=this.view.findViewById(R.id.listView);
        refreshLayout=this.view.findViewById(R.id.swiperefreshlayout);
        View head=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mail_head,null);
        foot=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mail_foot,null);
        head.findViewById(R.id.phone_ll).setOnClickListener(this);
        head.findViewById(R.id.recommend_ll).setOnClickListener(this);
        head.findViewById(R.id.invitation_ll).setOnClickListener(this);
        head.findViewById(R.id.team_ll).setOnClickListener(this);
        this.view.findViewById(R.id.yaoqing_img).setOnClickListener(this);

        // The adapter reports a tap with an int, and that int is sent as the "userId" string extra
        // to UserDetailActivity.
        mAdapter=new MailListAdapter(getActivity(), mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                startActivity(new Intent().putExtra("userId",""+position).setClass(getActivity(),
                        UserDetailActivity.class));
            }
        });
        // Header and footer are added before setAdapter, so the ListView wraps the adapter with
        // them and they scroll with the rows.
        listView.addHeaderView(head);
        listView.addFooterView(foot);
        listView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at the first page, so the reply replaces mList instead of
                // being appended to it.
                page=1;
                selectYmCounselorAttentionListByToken();
            }
        });
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, 
            int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i,
             int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filter the loaded list by nickname
                if (editable.toString().equals("")){
                    mAdapter.refresh(mList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }else {
                    List<GZUserList.DataBean> userList=new ArrayList<>();
                    for (GZUserList.DataBean bean:mList) {
                        // This is a case-sensitive substring match on the current text: the query
                        // "an" keeps "Diana" but drops "ANNA".
                        if (bean.getNickname().contains(editQuery.getText().toString())){
                            userList.add(bean);
                        }
                    }
                    // Only the adapter's data changes; mList keeps every row, so clearing the box
                    // restores them.
                    mAdapter.refresh(userList);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is fetched on every onStart, so it reloads when the user returns from any
        // activity this fragment opened.
        selectYmCounselorAttentionListByToken();
    }

    @Override
    public void onClick(View view) {
        // Each case acts only when ActivityUtils.isFastClick returns true. It then sends the user
        // to LoginActivity when the stored PERSONAL_TOKEN equals the lookup default, and otherwise
        // opens the target.
        switch (view.getId()){
            case R.id.phone_ll:
                if (ActivityUtils.isFastClick()){
                    if (SPUtils.get(getActivity(),"PERSONAL_TOKEN","").equals("")){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        getActivity().startActivity(new Intent().setClass(getActivity(),
                                PhoneListActivity.class));
                    }
                }
                break;
            case R.id.recommend_ll:
                if (ActivityUtils.isFastClick()){
                    if (SPUtils.get(getActivity(),"PERSONAL_TOKEN","").equals("")){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        getActivity().startActivity(new Intent().setClass(getActivity(),
                                RecommendListActivity.class));
                    }
                }
                break;
            case R.id.invitation_ll:
                if (ActivityUtils.isFastClick()){
                    if (SPUtils.get(getActivity(),"PERSONAL_TOKEN","").equals("")){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        getActivity().startActivity(new Intent().setClass(getActivity(),
                                InvitationListActivity.class));
                    }
                }
                break;
            case R.id.team_ll:
                if (ActivityUtils.isFastClick()){
                    if (SPUtils.get(getActivity(),"PERSONAL_TOKEN","").equals("")){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        startActivity(new Intent(getActivity(), MyTeamActivity.class));
                    }
                }
                break;
            case R.id.yaoqing_img:
                if (ActivityUtils.isFastClick()){
                    if (SPUtils.get(getActivity(),"PERSONAL_TOKEN","").equals("")){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }else {
                        // The invite page needs count and money from the server, so WebActivity is
                        // started from that request's success callback, not here.
                        getUserByTokenId();
                    }
                }
                break;
        }
    }
    private void selectYmCounselorAttentionListByToken() {
        // The token is joined to a string, so whatever type SPUtils returns is sent as text.
        HttpUtils.getInstance().create(ApiService.class).selectYmCounselorAttentionListByToken(""+SPUtils.get(getActivity(),"PERSONAL_TOKEN","") )
                .enqueue(new RequestCallBack<BaseRespone>(){
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // getData() is turned into text and parsed again by Gson, so the reply's
                        // data is read as GZUserList JSON whatever type BaseRespone holds.
                        GZUserList bean =new Gson().fromJson(""+response.body().getData(),
                                GZUserList.class);
                        // Page 1 takes the parsed list object itself as mList; any other page
                        // appends to the existing list.
                        if (page==1){
                            mList=bean.getData();
                        }else {
                            mList.addAll(bean.getData());
                        }
                        // The footer is removed first in both branches so it is never attached
                        // twice. With rows it stays off; with none it is added back once.
                        if (mList.size()>0){
                            listView.removeFooterView(foot);
                        }else {
                            listView.removeFooterView(foot);
                            listView.addFooterView(foot);
                        }
                        // The adapter is handed the current mList reference, which after a page-1
                        // load is a new list object.
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // When a first-page load fails, the list is emptied and the empty footer
                        // shown; a failure on a later page leaves the shown rows alone.
                        if (page==1){
                            mList.clear();
                            listView.removeFooterView(foot);
                            listView.addFooterView(foot);
                            mAdapter.refresh(mList);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
    private void getUserByTokenId() {
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(""+SPUtils.get(getActivity(),"PERSONAL_TOKEN","") )
                .enqueue(new RequestCallBack<BaseRespone>(){
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // This reply is parsed the same way as the list reply: data is turned to
                        // text and read by Gson, here as MoneyAndCountBean.
                        MoneyAndCountBean bean =new Gson().fromJson(""+response.body().getData(),
                                MoneyAndCountBean.class);
                        // The url carries the stored INVITECODE and the reply's count and money as
                        // query parameters, and the title extra is a fixed string.
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra("url",
                                        "https://help.example/help_center//ingodfriend.html?code="+
                                                        SPUtils.get(getActivity(),"INVITECODE","")+
                                                        "&count="+bean.getData().getCount()+"&money="
                                        +bean.getData().getMoney()
                                        ).putExtra("title",
                                                "\u9080\u8bf7\u597d\u53cb"));
                    }

                    // When the lookup fails, nothing is opened.
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

}
