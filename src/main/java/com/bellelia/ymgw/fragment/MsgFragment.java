/*
 * Shows the user's private IM conversations in a list fed by RongIMClient, with two locally built
 * Conversation objects (guan1, guan2) placed at the top after each full reload. Most loaders
 * follow one pattern: seed a list with those two entries, ask for up to 15 private conversations
 * sent before a cutoff time, skip any whose target id is "66" or "666", store the last row's sent
 * time in lTimestamp as the cursor for the next page, and pass the shared static mList to the
 * static mAdapter. Row taps pass a fast-click guard and a stored-token check, then call the app's
 * ApiService through HttpUtils before opening a chat or profile screen. The static handler takes
 * two messages: 1 redraws one row and 2 reloads the first page. Many fields are static, so the
 * list, adapter, cursor and search state are shared by every instance of the fragment.
 */
package com.bellelia.ymgw.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.GuWenDetailActivity;
import com.bellelia.ymgw.activity.LoginActivity;
import com.bellelia.ymgw.activity.UserDetailActivity;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.adapter.MyMsgListAdapter;
import com.bellelia.ymgw.bean.AuthenticationBean;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyMsgOnClickListener;
import com.bellelia.ymgw.listener.OnLoadMoreListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The framework recreates fragments through the no-argument constructor; onCreateView then points
 * the static mContext at the new activity.
 */
@SuppressLint("ValidFragment")
public class MsgFragment extends Fragment {

    /**
     * Reset to 1 by pull-to-refresh and handler message 2, and incremented by each load-more. It
     * is only compared with 1 in onLoadMore and is not passed to the query, which pages by
     * lTimestamp instead.
     */
    static int page = 1;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    /**
     * Static so that the static searchAllList, which has no fragment instance to call getActivity
     * on, can check whether the activity is finishing.
     */
    static Context mContext;

    /**
     * The same list object is handed to the adapter constructor and to every refresh call. Loaders
     * either rebuild it with clear and addAll or append to it, and it is static so the static
     * handler and searchAllList can rebuild it.
     */
    private static List<Conversation> mList = new ArrayList<>();
    //刷新布局
    private SwipeRefreshLayout refreshLayout;
    private int lv;
    /**
     * Paging cursor: the sent time of the last row loaded, used as the cutoff for the next
     * load-more page. It starts at the current millisecond clock plus 86400, and full reloads
     * query with a fresh value of that same sum.
     */
    static long lTimestamp;
    /**
     * One-shot flag for the first-page reload. inintView sets it false at its end, and onStart and
     * selectIsPerformTaskByToken post message 2 only while it is true, clearing it as they do.
     */
    public static boolean isAddView = true;
    /**
     * Static so the static handler and searchAllList can reach it. Each inintView call replaces it
     * with a new adapter bound to the shared mList.
     */
    private static MyMsgListAdapter mAdapter;
    public MsgFragment() {
    }

    /**
     * Writes the static mContext through this, so the value is shared by all instances.
     * onCreateView replaces it with getActivity when the view is built.
     */
    public MsgFragment(Context mContext) {
        this.mContext = mContext;
    }

    View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Updated each time the view is built, because searchAllList casts mContext to Activity to
        // check isFinishing.
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_msg, container, false);
        // The loaders skip conversations whose target id equals "66" or "666", so these sender ids
        // and the string filters used throughout the class must change together.
        guan1.setSenderUserId("66");
        guan2.setSenderUserId("666");
        // Initial cursor: the current millisecond time plus 86400. onLoadMore replaces it on its
        // first run anyway, because isOne is still true then.
        lTimestamp = System.currentTimeMillis() + 86400l;
        inintView();
        return view;
    }

    /**
     * Wires the search box, the recycler view with its adapter callbacks, pull-to-refresh,
     * load-more and the incoming-message listener. It runs once per onCreateView, so each new view
     * gets fresh listeners and a new static adapter.
     */
    void inintView() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        view.findViewById(R.id.yaoqing_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This guard pattern is repeated for the invite button and the chat and detail row
                // actions. The click is dropped unless isFastClick allows it, and an empty stored
                // PERSONAL_TOKEN opens LoginActivity in place of the action.
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                if(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Fetches the current user by token; its success callback opens the invite page in
                // WebActivity.
                getUserByTokenId();
            }
        });
        EditText edit=view.findViewById(R.id.edit_query);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the full list through oneAllList. Any other text becomes the
                // static key and runs searchAllList on every edit. For example, typing "ab" runs
                // two searches, one for "a" and one for "ab".
                if(s!=null&&s.toString().equals("")){
                    oneAllList();
                    return;
                }
                if(s!=null){
                    key=s.toString();
                    searchAllList();
                }

            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives mList itself, not a copy made here, so later changes to mList are
        // what refresh redraws.
        mAdapter = new MyMsgListAdapter(getContext(),mList ,mLayoutManager, new MyMsgOnClickListener(){

            @Override
            public void chat(int position, String userId, String title) {
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                if(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A chat opens only after the server confirms a mutual follow.
                getIsFriend(position,userId,  title);
            }

            @Override
            public void goDetail(String userId) {
                if(!ActivityUtils.isFastClick()){
                    return;
                }
                if(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                goUserDetail(userId);
            }

            @Override
            public void remove(int position, String userId) {
                // Unlike chat and goDetail, removal skips the fast-click and token guards and goes
                // straight to the confirmation dialog.
                buildMultiDialog(position,userId);
            }
        });
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off just above, so the notifyItemChanged call from handler
        // message 1 redraws a row without a cross-fade.
        mRecyclerView.setAdapter(mAdapter);

        /**
         * 设置进度条的颜色主题，最多能设置四种
         */
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color
                .holo_red_light, android.R.color.holo_orange_light);
        /**
         * 设置进度条的背景颜色，这里设置为白色（也可以不设置，默认白色）
         */
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);

        /**
         * 下拉进度达到一定距离时执行onRefresh()回调
         */

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            /**
             * 在onRefresh()中编写刷新操作
             */
            @Override
            public void onRefresh() {
                // Restarts from the newest conversation. It uses a fresh cutoff rather than
                // lTimestamp, and a new list that replaces mList only when the query succeeds, so
                // the old rows stay visible on error.
                page = 1;
                List<Conversation> cList = new ArrayList<>();
                cList.add(guan1);
                cList.add(guan2);
                RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversationList) {
                        if(mAdapter!=null){
                            if (conversationList != null) {
                                for(Conversation conversation:conversationList){
                                    if(!conversation.getTargetId().equals("66")&&!conversation.getTargetId().equals("666")){
                                        cList.add(conversation);
                                    }

                                }
                                // The size test is on the server list, but the cursor is read from
                                // cList. If the server returns only conversations with target "66"
                                // or "666", the cursor becomes guan2's sent time, which this class
                                // never sets.
                                if (conversationList.size() > 0) {
                                    lTimestamp = cList.get(cList.size() - 1).getSentTime();
                                }
                            }
                            mList.clear();
                            mList.addAll(cList);
                            mAdapter.refresh(mList);

                        }
                        // The spinner is stopped on both success and error, so a failed query
                        // cannot leave the refresh indicator running.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        if(mAdapter!=null){
                            mAdapter.refresh(mList);
                        }
                    }
                }, System.currentTimeMillis()+86400l, 15, Conversation.ConversationType.PRIVATE);
            }
        });


        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {// 加载更多

            @Override
            public void onLoadMore() {
                // page is incremented before the check, and page is never set below 1 in this
                // class, so the first branch runs through isOne. On the first load-more, page goes
                // from 1 to 2 while isOne is still true, so the pinned entries are seeded, the
                // cursor resets to now plus 86400, and firstLoad tells the callback to replace
                // mList instead of appending.
                page++;
                List<Conversation> cList = new ArrayList<>();
                // Held in a one-element array so the anonymous callback, which may only capture
                // effectively final locals, can still clear the flag.
                final boolean[] firstLoad = {false};
                if(page==1||isOne){
                    cList.add(guan1);
                    cList.add(guan2);
                    lTimestamp = System.currentTimeMillis() +86400l;
                    isOne=false;
                    firstLoad[0] =true;
                }
                // Asks for the 15 private conversations sent before lTimestamp. This is the only
                // loader that pages from the stored cursor.
                RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversationList) {
                        // Drops the result if the activity is gone, before mList or the adapter is
                        // touched.
                        if(getActivity()==null||getActivity().isFinishing()){
                            return;
                        }
                        if (conversationList != null) {
                            for(Conversation conversation:conversationList){
                                if(!conversation.getTargetId().equals("66")&&!conversation.getTargetId().equals("666")){
                                    cList.add(conversation);
                                }

                            }
                            // Here the test is on cList. On the first load, cList already holds
                            // the pinned entries, so an empty server page still moves the cursor
                            // to guan2's sent time. On later loads, an empty page leaves the
                            // cursor unchanged.
                            if (cList.size() > 0) {
                                lTimestamp = cList.get(cList.size() - 1).getSentTime();
                            }
                            Log.i("xxx111","+++"+conversationList.size()+"+++"+conversationList);
                        }
                        // The first load replaces the list, and later loads append. For example, 2
                        // pinned entries plus 15 rows, followed by a second page of 15, gives 32
                        // rows.
                        if(firstLoad[0]){
                            mList.clear();
                            firstLoad[0]=false;
                        }
                        mList.addAll(cList);
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On error the list keeps its current rows, and the adapter redraws them
                        // unchanged.
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, lTimestamp, 15, Conversation.ConversationType.PRIVATE);

            }
        });

        RongIM.getInstance();
        // Each received message reloads the first 15 conversations from the current time and
        // replaces mList. This drops any pages added by load-more and any search results on
        // screen.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(final io.rong.imlib.model.Message message, int i) {
                Log.i("xxx111","--------监听接收了消息-----------"+message);
                List<Conversation> cList = new ArrayList<>();
                cList.add(guan1);
                cList.add(guan2);
                RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<java.util.List<io.rong.imlib.model.Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversationList) {
                        if(getActivity()==null||getActivity().isFinishing()){
                            return;
                        }
                        if (conversationList != null) {
                            for(Conversation conversation:conversationList){
                                if(!conversation.getTargetId().equals("66")&&!conversation.getTargetId().equals("666")){
                                    cList.add(conversation);
                                }

                            }
                            if (conversationList.size() > 0) {
                                lTimestamp = cList.get(cList.size() - 1).getSentTime();
                            }
                            Log.i("xxx111",lTimestamp+"----"+conversationList.size()+"----"+conversationList);

                        }
                        mList.clear();
                        mList.addAll(cList);
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        mAdapter.refresh(mList);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, System.currentTimeMillis()+86400l, 15, Conversation.ConversationType.PRIVATE);
                // The boolean goes back to the RongIM library; this listener always answers false.
                return false;
            }
        });
        isAddView = false;
        Log.i("xxx111","--------onCreateView-----------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Offers a single option to remove the row from the conversation list. Any option click
     * removes the private conversation with userId in the IM client, and only on success drops the
     * row at the position captured when the dialog opened. This method does not change mList
     * itself.
     */
    private void buildMultiDialog(final int position,final String  userId) {
        final String[] titles = { "从会话列表中移除" };
        OptionsPopupDialog.newInstance(getActivity(), titles).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {

            @Override
            public void onOptionsItemClicked(int which) {

                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Log.i("xxx111",position+"----------移除成功---------");
                        mAdapter.removeData(position);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i("xxx111","----------移除失败---------");
                    }
                });
            }
        }).show();
    }

    /**
     * With a stored token, it refreshes the real-name flag and may post one first-page reload.
     * Without a token, it logs out of the IM client.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i("xxx111","--------onStart-----------");
        if(!SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")){
            isRealNameAuthentication();
            // When isAddView is set, this posts message 2 and clears the flag, so each onStart
            // triggers at most one first-page reload.
            selectIsPerformTaskByToken();
            if(isAddView){
                isAddView = false;
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        }else{
            RongIMClient.getInstance().logout();
        }




    }
    /**
     * True until the first load-more on this instance, which seeds the pinned entries and clears
     * mList once.
     */
    boolean isOne=true;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Public entry point for refreshing one user's nickname and avatar.
     */
    public void findUserByIdFromServer(String userId) {
        getUserInfoById(userId);
    }

    /**
     * Fetches the profile for userId and passes its nickname and avatar to the adapter row for
     * that id, then registers them with the IM kit. Failures are silent.
     */
    private void getUserInfoById(final String userId) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getUserInfoById(userId,SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {


                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data field is turned into text with + "" and parsed again as
                        // UserDetail. The two null checks skip the update when either level is
                        // missing.
                        String s = response.body().getData() + "";
                        UserDetail userDetail = new Gson().fromJson(s, UserDetail.class);
                        if(userDetail!=null){
                            if(userDetail.getData()!=null){
                                UserInfo myUserInfo = new UserInfo(userId, userDetail.getData().getNickname(), Uri.parse(userDetail.getData().getAvatar()));
                                mAdapter.refresh(mList,userId,
                                        userDetail.getData().getNickname(),
                                        userDetail.getData().getAvatar());
                                // This provider answers this one user's id only. The user info
                                // cache is refreshed right after.
                                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                    @Override
                                    public UserInfo getUserInfo(String s) {
                                        return userId.equals(s) ? myUserInfo : null;
                                    }
                                }, true);

                                RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Starts a profile refresh for the row, then asks whether the two users are friends. These are
     * two separate requests, with no fixed order between their responses.
     */
    private void getIsFriend(final int position, final String userId, final String title) {
        getUserInfoById(userId);
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(userId,SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is parsed as a JSON object whose inner "data" field must
                    // read "1" to allow a chat. A JSONException is printed, and no chat opens.
                    JSONObject j=new JSONObject(response.body().getData()+"");
                    String data= j.getString("data")+"";
                    if(data.equals("1")){
                        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE,
                                userId, title);
                        // Waits 500 ms on a worker thread, then posts message 1 with the row
                        // position. The static handler then runs notifyItemChanged on its own
                        // thread, not on this worker thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = position;
                                    message.obj = userId;
                                    handler.sendMessage(message);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }else{
                        // Any value other than "1" shows a toast saying the two users have not
                        // followed each other yet and cannot chat.
                        ToastUtil.ToastMsgShort(getActivity(),"还有没有互相关注，不能聊天");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * Opens a profile screen chosen by the user's role. Role 1 or 5 opens UserDetailActivity, role
     * 2 opens GuWenDetailActivity, and any other role, for example 3, opens nothing. A request
     * failure shows the error message in a toast.
     */
    private void goUserDetail(String userId){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getUserInfoById(userId,SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {


                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        String s = response.body().getData() + "";
                        UserDetail userDetail = new Gson().fromJson(s, UserDetail.class);
                        if(userDetail!=null){
                            if(userDetail.getData()!=null){
                                if(userDetail.getData().getUserRole()==1||userDetail.getData().getUserRole()==5){
                                    startActivity(new Intent().putExtra("userId", userId).setClass(getActivity(), UserDetailActivity.class));
                                }else if(userDetail.getData().getUserRole()==2){
                                    startActivity( new Intent().putExtra("userId", userId).setClass(getActivity(), GuWenDetailActivity.class));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(getActivity(),t.getMessage());
                    }
                });
    }


    /**
     * Posts the first-page reload once, and only while isAddView is true. Clearing the flag first
     * keeps a second call from posting again.
     */
    private void selectIsPerformTaskByToken() {

        if (!isAddView) {
            return;
        }
        isAddView = false;
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * Written asynchronously by isRealNameAuthentication on each onStart with a token. It stays
     * false until a response reports status 3.
     */
    boolean isRealName = false;
    boolean isHospital=false;

    private void isRealNameAuthentication() {
        HttpUtils.getInstance().create(ApiService.class).isRealNameAuthentication(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // If the data text contains "false" anywhere, the user counts as not verified and
                // nothing is parsed. Otherwise the data is parsed as AuthenticationBean, where
                // status 3 sets true and any other status, for example 2, sets false.
                if (!(response.body().getData() + "").contains("false")) {
                    AuthenticationBean authenticationBean = new Gson().fromJson(response.body().getData() + "", AuthenticationBean.class);
                    if (authenticationBean != null) {
                        if (authenticationBean.getData().getStatus() == 3) {
                            isRealName = true;
                        } else {
                            isRealName = false;
                        }
                    }
                } else {
                    isRealName = false;

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    /**
     * Builds the invite page address from the stored INVITECODE plus the count and money in the
     * response, and opens it in WebActivity under the invite title. Failures are silent.
     */
    private void getUserByTokenId() {
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MoneyAndCountBean moneyAndCountBean=new Gson().fromJson(response.body().getData()+"",MoneyAndCountBean.class);
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "https://help.example/help_center//ingodfriend.html?code=" + SPUtils.get(getActivity(), "INVITECODE", "") + "&count="+moneyAndCountBean.getData().getCount()+"&money="+moneyAndCountBean.getData().getMoney()).putExtra("title", "邀请好友"));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });

    }

     /**
      * Rebuilds mList in place rather than through a new list. Until the callback arrives, mList
      * holds only the two pinned entries, although the adapter is not notified until then.
      */
     void  oneAllList(){
         mList.clear();
         mList.add(guan1);
         mList.add(guan2);
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if (conversationList != null) {
                    for(Conversation conversation:conversationList){
                        if(!conversation.getTargetId().equals("66")&&!conversation.getTargetId().equals("666")){
                            mList.add(conversation);
                        }

                    }
                    if (conversationList.size() > 0) {
                        // The cursor is read from mList, so when every server row is filtered out
                        // it becomes guan2's sent time.
                        lTimestamp = mList.get(mList.size() - 1).getSentTime();
                    }
                    Log.i("xxx111",lTimestamp+"----"+conversationList.size()+"----"+conversationList);
                }
                mAdapter.refresh(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mAdapter.refresh(mList);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, System.currentTimeMillis()+86400l, 15, Conversation.ConversationType.PRIVATE);
    }
    /**
     * The last non-empty search text, written by the text watcher and read by the static
     * searchAllList.
     */
    static String key="";
    /**
     * Stays 0 if no search has yet started while mList held guan1, and in that case the search
     * query asks for 0 conversations.
     */
    static int count;
    /**
     * Finds conversations whose user nickname, as held in MyMsgListAdapter.mapList, contains key.
     * Only ids already in that map can match, and the pinned entries are left out of the results.
     */
    static void searchAllList(){
        // The page size for the search is the number of rows the full list (with its pinned
        // entries) showed before the search, so narrowing and editing the term keep that number.
        if(mList.contains(guan1)){
            count=mList.size();
        }
        mList.clear();
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                // mContext is static and is set by the one-argument constructor and by
                // onCreateView. This callback stops when it is null or when its activity is
                // finishing.
                if(mContext==null||((Activity)mContext).isFinishing()){
                    return;
                }
                if (conversationList != null) {
                   // Joins the ids with matching nicknames into one comma-separated string.
                   StringBuilder builder=new StringBuilder();
                    for(String s:MyMsgListAdapter.mapList.keySet()){
                        if(MyMsgListAdapter.mapList.get(s).getNickname().contains(key)){
                            builder.append(s+",");
                        }

                    }
                    for(Conversation conversation:conversationList){
                        // Matching uses String.contains on the joined ids, so a target id also
                        // matches when it is part of a longer listed id. For example, target 12 is
                        // kept when builder holds "123,".
                        if(builder.toString().contains(conversation.getTargetId())){
                            mList.add(conversation);
                        }
                    }
                    Log.i("xxx111",lTimestamp+"----"+conversationList.size()+"----"+conversationList);
                }
                mAdapter.refresh(mList);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mAdapter.refresh(mList);
            }
        }, System.currentTimeMillis()+86400l, count, Conversation.ConversationType.PRIVATE);
    }

    /**
     * The same two objects are inserted by every full reload, which is what lets searchAllList
     * detect the full list with mList.contains(guan1). Their sender ids are set in onCreateView.
     */
    static Conversation guan1=new Conversation();
    static Conversation guan2=new Conversation();
    public static int noImg = 0;
    /**
     * Created in a static initializer with no Looper argument, so it posts to the Looper of the
     * thread that first loads this class. Message 1 redraws the row in arg1, and message 2 reloads
     * the first page.
     */
    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 is the row position that getIsFriend sent after opening the chat.
                    mAdapter.notifyItemChanged(msg.arg1);

                    break;
                case 2:
                    // Works like pull-to-refresh but has no spinner to stop. It needs mAdapter to
                    // be non-null, and on error it redraws the existing rows.
                    page = 1;
                    List<Conversation> cList = new ArrayList<>();
                    cList.add(guan1);
                    cList.add(guan2);
                    RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
                        @Override
                        public void onSuccess(List<Conversation> conversationList) {
                            if(mAdapter!=null){
                                if (conversationList != null) {
                                    for(Conversation conversation:conversationList){
                                        if(!conversation.getTargetId().equals("66")&&!conversation.getTargetId().equals("666")){
                                            cList.add(conversation);
                                        }

                                    }
                                    if (conversationList.size() > 0) {
                                        lTimestamp = cList.get(cList.size() - 1).getSentTime();
                                    }

                                }
                                mList.clear();
                                mList.addAll(cList);
                                mAdapter.refresh(mList);

                            }

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                            if(mAdapter!=null){
                                mAdapter.refresh(mList);
                            }
                        }
                    }, System.currentTimeMillis()+86400l, 15, Conversation.ConversationType.PRIVATE);
                    break;
                default:
                    break;
            }
        }
    };
}
