/*
 * Adds an order-creation entry to the chat input panel, which builds and sends a custom
 * OrderMessage once the server approves. A click starts a chain of asynchronous requests: a task
 * check, then either an invite page or a friendship check. For friends, an order dialog opens.
 * addOrder saves the dialog's input, and once the server returns an order number, sendOrderMessage
 * sends it to the chat partner. Every callback captures the clicked fragment and the
 * RongExtension, which supply the activity, the context for preference reads and the partner id.
 */
package com.bellelia.ymgw.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OnSendOrderListener;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.plugin_order_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "创建订单";
    }

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension) {
        // The order dialog is not opened directly; it appears only if both server checks below
        // pass.
        selectIsPerformTaskByToken(currentFragment, extension);
    }

    /**
     * This class starts no activity for a result, so there is nothing to handle.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    /**
     * Builds an OrderMessage from the order values, taking the sender id from the saved ID
     * preference and setting status "0". It is sent as a private message to targetUserId with null
     * push content and push data, and the outcome is only logged.
     */
    public void sendOrderMessage(Context context, String orderNum, String title, String price, String remark, String targetUserId) {
        OrderMessage orderMessage = new OrderMessage();
        orderMessage.setOrderNum(orderNum);
        orderMessage.setOrderTitle(title);
        orderMessage.setOrderPrice(price);
        orderMessage.setOrderRemarks(remark);
        orderMessage.setOrderRemarks(remark);
        orderMessage.setSendUserId("" + SPUtils.get(context, "ID", ""));
        orderMessage.setToUserId(targetUserId);
        orderMessage.setIsStatus("0");
        Message message = Message.obtain(targetUserId, Conversation.ConversationType.PRIVATE, orderMessage);
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(Message message) {
                Log.i("RongLog", "消息发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.i("RongLog", "消息发送失败");
            }

            @Override
            public void onAttached(Message message) {

            }
        });
    }


    /**
     * Asks the server to create an order from the dialog values and the saved token. The chat
     * message is sent only after the order number comes back. firstPrice goes to the server but is
     * not part of the message. A JSONException or a network failure sends nothing.
     */
    private void addOrder(final Context context, final String title, final String price, String firstPrice, final String remark, final String targetUserId) {
        HttpUtils.getInstance().create(ApiService.class).addOrder(title, price, firstPrice, remark, targetUserId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().getData() + "");
                    // The order number is read from the msg field of the returned data, not from a
                    // data field.
                    String orderNum = jsonObject.getString("msg");
                    sendOrderMessage(context, orderNum, title, price, remark, targetUserId);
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
     * 判断用户完成任务
     *
     * @param currentFragment
     * @param extension
     */
    private void selectIsPerformTaskByToken(final Fragment currentFragment, final RongExtension extension) {
        // The same task check as on the conversation screen, but it uses the extension's target id
        // and the fragment's activity for preferences and toasts. A data value of "0" opens the
        // invite page; any other value moves on to the friend check.
        HttpUtils.getInstance().create(ApiService.class).selectIsPerformTaskByToken(SPUtils.get(currentFragment.getActivity(), "PERSONAL_TOKEN", "") + "", extension.getTargetId()).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().getData() + "");
                    String messageInfo = jsonObject.getString("data");
                    if ((messageInfo + "").equals("0")) {
                        Log.i("xxx111", "==============没有完成任务===================");
                        getUserByTokenId(currentFragment, extension);
                        // Runs before the invite page request returns, so the toast appears first.
                        ToastUtil.ToastMsgLong(currentFragment.getActivity(), "请先邀请1名用户成功注册，开启聊天之旅！");
                    } else {
                        Log.i("xxx111", "==============完成任务===================");
                        getIsFriend(currentFragment, extension);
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
     * 获取邀请人数和金额，打开邀请好友页面
     */
    private void getUserByTokenId(final Fragment currentFragment, final RongExtension extension) {
        // Fetches the invite count and money total and opens WebActivity with the invite code,
        // count and money in the page URL. The fragment's activity is read again when the response
        // arrives.
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(SPUtils.get(currentFragment.getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                MoneyAndCountBean bean = new Gson().fromJson(response.body().getData() + "", MoneyAndCountBean.class);
                currentFragment.getActivity().startActivity(new Intent(currentFragment.getActivity(), WebActivity.class)
                        .putExtra("url", "https://help.example/help_center//ingodfriend.html?code=" + SPUtils.get(currentFragment.getActivity(), "INVITECODE", "") + "&count=" + bean.getData().getCount() + "&money=" + bean.getData().getMoney())
                        .putExtra("title", "邀请好友"));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 是否是好友
     *
     * @param currentFragment
     * @param extension
     */
    private void getIsFriend(final Fragment currentFragment, final RongExtension extension) {
        // A data value of "1" opens the order dialog for the extension's target id. Otherwise a
        // toast says the two users have not followed each other, and unlike the conversation
        // screen the activity stays open.
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(extension.getTargetId(), SPUtils.get(currentFragment.getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().getData() + "");
                    String messageInfo = jsonObject.getString("data");
                    if ((messageInfo + "").equals("1")) {
                        DialogUtil.sendOrder(currentFragment.getActivity(), extension.getTargetId(), new OnSendOrderListener() {
                            @Override
                            public void send(String title, String price, String firstPrice, String remark, String targetUserId) {
                                // The dialog reports the entered values. The fragment's activity
                                // at that moment becomes the context for the order request and the
                                // later ID lookup.
                                addOrder(currentFragment.getActivity(), title, price, firstPrice, remark, targetUserId);
                            }
                        });
                    } else {
                        ToastUtil.ToastMsgShort(currentFragment.getActivity(), "还有没有互相关注，不能聊天");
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
     * 将好友从黑名单中移除
     *
     * @param currentFragment
     * @param extension
     */
    private void deleteBlacklistByUserId(final Fragment currentFragment, final RongExtension extension) {
        // Asks the server to remove the extension's target from the current user's blacklist. Both
        // callbacks are empty, so the result is not observed.
        HttpUtils.getInstance().create(ApiService.class).deleteBlacklistByUserId(extension.getTargetId(), SPUtils.get(currentFragment.getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
