/*
 * Lets the user pick one project for the user given by the userId extra, tick some of its cards,
 * submit the choice as an order and send a custom card message to that same user. The project list
 * and the card list are linked by the position field: tapping a project clears selections on all
 * projects and shows that project's cards, and tapping a card toggles it in that project's set
 * list up to its maximum. Submitting joins the chosen ids and descriptions, posts the order, and
 * on success closes the screen and sends the message through the chat client.
 */
package com.bellelia.ymgw.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.adapter.ProjectListAdapter;
import com.bellelia.ymgw.adapter.ProjectSubListAdapter;
import com.bellelia.ymgw.bean.SelProjectBean;
import com.bellelia.ymgw.fragment.rong.CardMessage;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyOnItemCallBackListener;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SelProjectActivity extends BaseActivity {
    private RecyclerView mRecyclerView, mRecycleSubrView;
    private LinearLayoutManager mLayoutManager, mLayoutManager2;
    private ProjectListAdapter mAdapter;
    private ProjectSubListAdapter mSubAdapter;
    /**
     * Projects from the server; each entry carries its selected flag, its selectable cards and the
     * set list of cards chosen for it.
     */
    private List<SelProjectBean.DataBean> mList = new ArrayList<>();
    /**
     * Cards of the project at position; it is reassigned to that project's own list, so toggling a
     * card here changes the project's data as well.
     */
    private List<SelProjectBean.DataBean.UserBeautyCardsBean> mSubList = new ArrayList<>();
    /**
     * Index into mList of the project whose cards are showing; it stays 0 after loading, matching
     * the project marked selected by default.
     */
    private int position = 0;
    private int subPosition = 0;
    String userId = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_sel_project);
        initTitlebar("选择项目", R.mipmap.nav_btn_back, 0, "完成");
        ButterKnife.bind(this);
        // The same id is sent when loading projects, when adding the order and as the message's
        // target.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycleSubrView = (RecyclerView) findViewById(R.id.recycler_sub_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager2 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecycleSubrView.setLayoutManager(mLayoutManager2);
        mAdapter = new ProjectListAdapter(this, mLayoutManager, mList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                // Every project loses its flag and its chosen cards, so selections never carry
                // over between projects; the tapped project's cards are also reset to unselected
                // before being shown.
                position = pos;
                //点的时候默认上次的记录清空
                for (SelProjectBean.DataBean dataBean : mList) {
                    dataBean.setSel(false);
                    dataBean.getSetCards().clear();
                }
                //给当前点的项目添加选中状态
                mList.get(pos).setSel(true);
                mAdapter.refresh(mList);
                //下面添加为选中的支持的项目
                if (mList.get(pos) != null) {
                    for (SelProjectBean.DataBean.UserBeautyCardsBean userBeautyCardsBean : mList.get(pos).getUserBeautyCards()) {
                        userBeautyCardsBean.setSel(false);
                    }
                    mSubList = mList.get(pos).getUserBeautyCards();
                    mSubAdapter.refresh(mSubList);
                }
            }
        });
        mSubAdapter = new ProjectSubListAdapter(this, mLayoutManager, mSubList, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                subPosition = pos;
                //如果已经选择的个数 等于可以选择的个数 并 当前点的这个是没有选中的,提示不能在选中
                if (mList.get(position).getSetCards().size() >= mList.get(position).getMaxNum() && !mSubList.get(subPosition).isSel()) {
                    DialogUtil.queren(SelProjectActivity.this, "最多选择" + mList.get(position).getMaxNum() + "个", new OutListener() {
                        @Override
                        public void out() {

                        }
                    });
                } else {
                    //点击下面 如果当前已经选中,记录之前选中的项目
                    if (mSubList.get(pos).isSel()) {
                        // Removal relies on the set list holding the same card object that was
                        // added from mSubList.
                        mSubList.get(pos).setSel(false);
                        //如果有选中,将选中的在项目中移除
                        mList.get(position).getSetCards().remove(mSubList.get(pos));
                    } else {
                        //给余项目添加选中的标识
                        mSubList.get(pos).setSel(true);
                        //添加到上面项目的已经选中集合中
                        mList.get(position).getSetCards().add(mSubList.get(subPosition));
                    }
                    // Both lists are refreshed so the project row and the card row reflect the new
                    // set.
                    mAdapter.refresh(mList);
                    mSubAdapter.refresh(mSubList);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecycleSubrView.setAdapter(mSubAdapter);
    }

    @Override
    protected void initData() {
        //加载美容项目列表
        queryBeautyCardList();
    }

    @Override
    public void onClick(View v) {
        // The left title icon closes the screen and the right title text submits the order.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                //选择项目支付的时候提交
                addCardOrder();
                break;
        }
    }

    /**
     * 美容项目列表接口
     */
    private void queryBeautyCardList() {
        HttpUtils.getInstance().create(ApiService.class).queryBeautyCardList(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data object is turned back into a string and parsed again by Gson as
                // SelProjectBean.
                SelProjectBean selProjectBean = new Gson().fromJson(response.body().getData() + "", SelProjectBean.class);
                // A null or empty list leaves both lists unchanged; otherwise the first project is
                // marked selected and its cards shown, which matches position starting at 0.
                if (selProjectBean.getData() != null && !selProjectBean.getData().isEmpty()) {
                    //默认第一个选中
                    selProjectBean.getData().get(0).setSel(true);
                    mList = selProjectBean.getData();
                    mAdapter.refresh(selProjectBean.getData());
                    //下面添加为选中的支持的项目
                    if (selProjectBean.getData().get(0) != null) {
                        mSubList = selProjectBean.getData().get(0).getUserBeautyCards();
                        mSubAdapter.refresh(mSubList);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SelProjectActivity.this, t.getMessage());
            }
        });
    }


    /**
     * 提交项目接口
     */
    private void addCardOrder() {
        // Requires at least one project and at least one chosen card in the current project; this
        // also keeps the trailing-comma trim below from running on an empty builder.
        if (mList.isEmpty() || mList.get(position).getSetCards().size() == 0) {
            ToastUtil.ToastMsgShort(SelProjectActivity.this, "请选择项目");
            return;
        }
        final String type = mList.get(position).getCardType() + "";
        StringBuilder subId = new StringBuilder();
        StringBuilder subName = new StringBuilder();
        for (SelProjectBean.DataBean.UserBeautyCardsBean userBeautyCardsBean : mList.get(position).getSetCards()) {
            subId.append(userBeautyCardsBean.getId() + ",");
            subName.append("[" + userBeautyCardsBean.getProjectDesc() + "]");
        }
        final String subNames = subName.toString();
        // Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7", while descriptions
        // become "[A][B]" with no separator.
        final String subIds = subId.substring(0, subId.toString().length() - 1);
        HttpUtils.getInstance().create(ApiService.class).addCardOrder(type, subIds, userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The "msg" field of the response data is passed on as the card number; if it
                    // is missing, the JSONException is printed and the screen stays open, since
                    // finish comes after the lookup.
                    String num = new JSONObject(response.body().getData() + "").getString("msg");
                    finish();
                    sendCardMessage(SelProjectActivity.this, num, subNames, type, subIds, userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(SelProjectActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 发送项目提交消息的方法
     */
    public void sendCardMessage(Context context, String cardNum, String cardTitle, String cardType, String cardIdArray, String targetId) {
        // The message carries the order number, joined descriptions, card type and id list; it is
        // wrapped in a private-conversation message to targetId, and the send callbacks only log
        // the outcome.
        CardMessage cardMessage = new CardMessage();
        cardMessage.setCardNum(cardNum);
        cardMessage.setCardTitle(cardTitle);
        cardMessage.setCardType(cardType);
        cardMessage.setCardIdArray(cardIdArray);
        // The sender id comes from the stored "ID" value, and the status is sent as the string
        // "0".
        cardMessage.setSendUserId(SPUtils.get(context, "ID", "") + "");
        cardMessage.setToUserId(targetId);
        cardMessage.setIsStatus("0");
        //自定义消息类型，传递上面的几个值
        final Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, cardMessage);
        //发送消息
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

                Log.i("RongLog", "消息发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.i("RongLog", "消息发送失败");
            }
        });
    }
}
