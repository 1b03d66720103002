/*
 * Hosts a RongIM chat with one other user, taken from the intent's data URI: the last path segment
 * gives the conversation type, and the query parameters give the title and the targetId. An
 * outgoing-message listener holds back each send while isSend is true. It first asks the server
 * whether the current user has finished an invite task, then whether the two users are mutual
 * friends, and only then re-sends the message with isSend false so it passes through. The title
 * bar's right button loads the follow state and opens a dialog to view the profile, follow or
 * unfollow, report or blacklist the user. Each server call carries the PERSONAL_TOKEN stored in
 * SPUtils.
 */
package com.bellelia.ymgw.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.Cancel;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.bean.UserDetail;
import com.bellelia.ymgw.fragment.MsgFragment;
import com.bellelia.ymgw.fragment.rong.ConversationFragmentX;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.MyCancelAttentionReportCallbackListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 会话界面
 */
public class ConversationActivity extends BaseActivity {
    /**
     * True means the send listener intercepts messages; getIsFriend sets it false just before
     * re-sending an approved message, and the send callbacks set it back to true.
     */
    boolean isSend = true;
    Conversation.ConversationType conversationType;
    String userId;
    TextView lvTv;
    /**
     * Set true when the isCancel endpoint returns data 1 or after a successful followAdd, and
     * false after a successful cancel; it is passed to the dialog as its last argument.
     */
    private boolean isCancel;

    @Override
    protected void loadContentView() {
        // mContext is set first because the later network callbacks use it for preferences, toasts
        // and intents.
        mContext = this;
        setContentView(R.layout.activity_conversation);
        initTitlebar(getIntent().getData().getQueryParameter("title"), R.mipmap.nav_btn_back, R.mipmap.top_more, "");
        ButterKnife.bind(this);
        // Upper-casing with Locale.US maps a segment like "private" to PRIVATE whatever the device
        // locale; valueOf throws IllegalArgumentException if no constant matches.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().
                toUpperCase(Locale.US));
        // Appending "" turns a missing targetId parameter into the string "null" instead of null.
        userId = getIntent().getData().getQueryParameter("targetId") + "";

    }

    @Override
    protected void initView() {
        lvTv = (TextView) findViewById(R.id.lv_tv);
        ConversationFragmentX fragment = (ConversationFragmentX) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", getIntent().getData().getQueryParameter("targetId") + "").build();

        // The URI is set before the transaction is committed, so the fragment has its conversation
        // when the replace takes effect.
        fragment.setUri(uri);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.conversation, fragment);
        ft.commit();
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override
            public Message onSend(Message message) {
                // Returning null tells RongIM not to send this message yet; the message is re-sent
                // later from getIsFriend once both checks pass.
                if (isSend) {
                    selectIsPerformTaskByToken(message);
                    return null;
                } else {
                    // With isSend false this is the approved re-send: the message goes out
                    // unchanged and a blacklist-removal request is fired for the target.
                    deleteBlacklistByUserId(message.getTargetId());
                    return message;

                }
            }

            @Override
            public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                // Returning false leaves RongIM's default handling of the send result in place.
                return false;
            }
        });
    }

    /**
     * First gate for a held-back message: a nested data value of "0" means the task is not done,
     * so the invite page is opened and a toast asks the user to invite one registered user. Any
     * other value moves on to the friend check with the same message.
     */
    private void selectIsPerformTaskByToken(Message message) {
        HttpUtils.getInstance().create(ApiService.class).selectIsPerformTaskByToken(SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "",
                userId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response's data is itself JSON text and is parsed again; on a
                    // JSONException only the stack trace is printed, so the held message is never
                    // sent.
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    String data = jsonObject.getString("data") + "";
                    if (data.equals("0")) {
                        Log.i("xxx111", "==============没有完成任务===================");
                        getUserByTokenId();
                        ToastUtil.ToastMsgLong(ConversationActivity.this, "请先邀请1名用户成功注册，开启聊天之旅！");
                    } else {
                        Log.i("xxx111", "==============完成任务===================");
                        getIsFriend(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(ConversationActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Loads the user's invite count and money, then opens WebActivity with the stored INVITECODE,
     * count and money as query parameters, titled for inviting friends; a failed request does
     * nothing.
     */
    private void getUserByTokenId() {
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        MoneyAndCountBean moneyAndCountBean = new Gson().fromJson(response.body().getData() + "", MoneyAndCountBean.class);
                        mContext.startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://help.example/help_center//ingodfriend.html?code=" +
                                SPUtils.get(mContext, "INVITECODE", "") + "&count=" + moneyAndCountBean.getData().getCount() + "&money=" + moneyAndCountBean.getData().getMoney()).putExtra("title", "邀请好友"));
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Second gate: a nested data value of "1" sends the held message; any other value shows a
     * toast and closes the chat.
     */
    private void getIsFriend(Message message) {
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(userId + "",
                SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    String data = jsonObject.getString("data");
                    if (data.equals("1")) {
                        //已经互相关注，可以聊天
                        isSend = false;
                        // isSend was cleared on the line above so that onSend lets this message
                        // through instead of intercepting it again.
                        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                // isSend goes back to true once the send ends, sent or not.
                                isSend = true;
                                // A Message with what = 2 carrying the sent RongIM message is
                                // posted to MsgFragment's static handler.
                                android.os.Message msg = new android.os.Message();
                                msg.what = 2;
                                msg.obj = message;
                                MsgFragment.handler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                isSend = true;
                            }
                        });

                    } else {
                        ToastUtil.ToastMsgShort(ConversationActivity.this, "还有没有互相关注，不能聊天");
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(ConversationActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Fire-and-forget: both the result and any failure are ignored.
     */
    private void deleteBlacklistByUserId(String targetId) {
        HttpUtils.getInstance().create(ApiService.class).deleteBlacklistByUserId(targetId,
                SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });

    }

    @Override
    protected void initData() {
        // Uses the userId read from the intent in loadContentView to decide whether to show the
        // label.
        findUserByIdFromServer(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The dialog request goes out only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                    HttpUtils.getInstance().create(ApiService.class).isCancel(userId,
                            SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                            Cancel cancel = new Gson().fromJson(response.body().getData() + "", Cancel.class);
                            // Only a data value of exactly 1 sets isCancel; any other value clears
                            // it.
                            if (cancel.getData() == 1) {
                                isCancel = true;
                            } else {
                                isCancel = false;
                            }
                            // Each dialog callback maps to one action for the current userId; the
                            // first argument is false.
                            DialogUtil.CancelAttentionAndReport(false, ConversationActivity.this, new MyCancelAttentionReportCallbackListener() {

                                @Override
                                public void userDetail() {
                                    goDetail(userId);
                                }

                                @Override
                                public void cancelAttention() {
                                    cancel(userId);
                                }

                                @Override
                                public void attention() {
                                    followAdd(userId);
                                }

                                @Override
                                public void report() {
                                    // Opens ReportActivity for this user with productionId 0 and
                                    // type 1.
                                    startActivity(new Intent().putExtra("toUserId", userId).putExtra("productionId", 0).putExtra("type", 1).setClass(ConversationActivity.this, ReportActivity.class));
                                }

                                @Override
                                public void lahei() {
                                    addBlacklist(userId);
                                }

                            }, isCancel);
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable t) {
                            ToastUtil.ToastMsgShort(ConversationActivity.this, t.getMessage());
                        }
                    });
                }
                break;
        }
    }

    private void addBlacklist(String userId) {
        HttpUtils.getInstance().create(ApiService.class).addBlacklist(userId, SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    // A toast confirms only when the nested code is 0; other codes and parse
                    // errors give no message.
                    if (jsonObject.getInt("code") == 0) {
                        ToastUtil.ToastMsgShort(mContext, "已经添加到黑名单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(ConversationActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 根据用户信息决定是否显示官方标识
     */
    public void findUserByIdFromServer(final String userId) {
        // Fills lvTv from the user's record: ids 66 and 666 get a visible label with the guanwang
        // background, and any other id hides it. A null bean or null data leaves lvTv as it is.
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId,
                SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                        if (userDetail != null) {
                            if (userDetail.getData() != null) {
                                if (userDetail.getData().getId() == 66 || userDetail.getData().getId() == 666) {
                                    lvTv.setVisibility(View.VISIBLE);
                                    lvTv.setText("官方");
                                    lvTv.setBackgroundDrawable(getDrawable(R.mipmap.guanwang));

                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * Shows a progress dialog that is dismissed on success and on failure; the third argument is
     * "1", and isCancel becomes true only on success.
     */
    private void followAdd(String attentionUserId) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).followAdd(attentionUserId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                isCancel = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
            }
        });
    }

    /**
     * Counterpart of followAdd: the dialog is dismissed on both outcomes, and isCancel is cleared
     * only on success.
     */
    private void cancel(String attentionUserId) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).cancel(attentionUserId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                isCancel = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                stopProgressDialog();
            }
        });
    }

    /**
     * Chooses the profile screen by role: roles 1 and 5 open UserDetailActivity, role 2 opens
     * GuWenDetailActivity, and any other role or null data opens nothing.
     */
    private void goDetail(String id) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(id + "",
                SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "") + "").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                        if (userDetail != null) {
                            if (userDetail.getData() != null) {
                                if (userDetail.getData().getUserRole() == 1 || userDetail.getData().getUserRole() == 5) {
                                    startActivity(new Intent().putExtra("userId", id).setClass(ConversationActivity.this, UserDetailActivity.class));
                                } else if (userDetail.getData().getUserRole() == 2) {
                                    startActivity(new Intent().putExtra("userId", id).setClass(ConversationActivity.this, GuWenDetailActivity.class));
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ConversationActivity.this, t.getMessage());
                    }
                });
    }
}
