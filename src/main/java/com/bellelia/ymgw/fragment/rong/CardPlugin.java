/*
 * Adds a "select project" entry to the RongCloud input extension panel and guards it with server
 * checks that run one after another. A tap calls selectIsPerformTaskByToken. If the server says
 * the user has not completed the task, getUserByTokenId opens an invite page in WebActivity;
 * otherwise getIsFriend checks mutual following and only then opens SelProjectActivity for the
 * chat target. sendCardMessage builds a CardMessage with status "0" and sends it as a private
 * message. Requests carry the token stored in SPUtils under "PERSONAL_TOKEN". The three check
 * callbacks stop early once the fragment has no activity.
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
import com.bellelia.ymgw.activity.SelProjectActivity;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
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

/**
 * 键盘展开的加号的扩展项
 */
public class CardPlugin implements IPluginModule {     //需要实现 IPluginModule

    @Override
    public Drawable obtainDrawable(Context context) {
        /**
         * 设置插件图标
         */
        return ContextCompat.getDrawable(context, R.drawable.plugin_card_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        /**
         * 设置插件标题
         */
        return "选择项目";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        /**
         * 插件image的点击事件
         * @param fragment      当前会话的fragment
         * @param rongExtension 当前会话的输入扩展，可从中取得会话对象ID
         */
        selectIsPerformTaskByToken(fragment, rongExtension);


    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        /**
         * onActivityResult的回调处理，这里不做处理
         * @param i             requestCode
         * @param i1            resultCode
         * @param intent        intent
         */

    }

    /**
     * 发送消息
     */
    public void sendCardMessage(Context context, String cardNum, String cardTitle, String cardType, String cardIdArray, String userId) {

        // The sender ID is read from SPUtils key "ID" with a "" default and turned into a String
        // by appending "".
        CardMessage cardMessage = new CardMessage();
        cardMessage.setCardNum(cardNum);
        cardMessage.setCardTitle(cardTitle);
        cardMessage.setCardType(cardType);
        cardMessage.setCardIdArray(cardIdArray);
        cardMessage.setSendUserId(SPUtils.get(context, "ID", "") + "");
        cardMessage.setToUserId(userId);
        // Status "0" makes the item provider show the card layout and the titled summary instead
        // of the success text.
        cardMessage.setIsStatus("0");


        // The same userId is both the private conversation target and the toUserId stored in the
        // card.
        Message message = Message.obtain(userId, Conversation.ConversationType.PRIVATE, cardMessage);

        // The two nulls mean no push content or push data; send results are only logged, so a
        // failed send shows nothing to the user.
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

    /**
     * 判断当前用户是否完成过任务，如果完成过，则判断是否互相关注。
     */
    private void selectIsPerformTaskByToken(Fragment fragment, RongExtension rongExtension) {
        // Sends the token and the chat target's ID; the reply's data field is itself a JSON string
        // whose own "data" member holds the result.
        HttpUtils.getInstance().create(ApiService.class).selectIsPerformTaskByToken(SPUtils.get(fragment.getActivity(), "PERSONAL_TOKEN", "") + "", rongExtension.getTargetId()).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // the user has left the chat screen
                if (fragment.getActivity() == null) {
                    return;
                }
                // For example, a payload of {"data":"0"} yields "0" below, which counts as the
                // task not being completed.
                String data = response.body().getData() + "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    data = jsonObject.getString("data");
                    // Only "0" takes the invite path and shows a long toast; any other value moves
                    // on to the mutual-follow check.
                    if ((data + "").equals("0")) {  //未完成任务,跳转到邀请好友页面
                        Log.i("xxx111", "==============没有完成任务===================");
                        getUserByTokenId(fragment, rongExtension);
                        ToastUtil.ToastMsgLong(fragment.getActivity(), "请先邀请1名用户成功注册，开启聊天之旅！");
                    } else {    //已完成任务，判断是否互相关注
                        Log.i("xxx111", "==============完成任务===================");
                        getIsFriend(fragment, rongExtension);
                    }


                } catch (JSONException e) {
                    // A payload that is not valid JSON, or has no "data" member, is only printed,
                    // and nothing opens.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored here, so a tap can end with no visible result.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {

            }
        });
    }

    /**
     * 未邀请好友时打开邀请好友页面，显示邀请数及收益
     */
    private void getUserByTokenId(Fragment fragment, RongExtension rongExtension) {
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(SPUtils.get(fragment.getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // the user has left the chat screen
                if (fragment.getActivity() == null) {
                    return;
                }
                BaseRespone baseRespone = response.body();
                Gson gson = new Gson();
                // Gson maps the payload to MoneyAndCountBean; its nested data supplies the count
                // and money that go into the invite page's query string, together with the stored
                // invite code.
                MoneyAndCountBean moneyAndCountBean = gson.fromJson(baseRespone.getData() + "", MoneyAndCountBean.class);

                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), WebActivity.class).
                        putExtra("url", "https://web.example/help_center//ingodfriend.html?code=" + SPUtils.get(fragment.getActivity(), "INVITECODE", "") +
                                "&count=" + moneyAndCountBean.getData().getCount() + "&money=" + moneyAndCountBean.getData().getMoney()).
                        putExtra("title", "邀请好友"));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {

            }
        });

    }

    /**
     * 判断是否互相关注
     */
    private void getIsFriend(Fragment fragment, RongExtension rongExtension) {
        // The arguments here are the target ID first and the token second, the reverse of the
        // order used in selectIsPerformTaskByToken.
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(rongExtension.getTargetId(), SPUtils.get(fragment.getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // the user has left the chat screen
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    String data = jsonObject.getString("data");
                    // Only exactly "1" opens project selection, with the chat target's ID passed
                    // as the "userId" extra; any other value shows a short toast.
                    if (data.equals("1")) {  //互相关注可以聊天
                        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), SelProjectActivity.class).putExtra("userId", rongExtension.getTargetId() + ""));
                    } else {    //未互相关注不能聊天
                        ToastUtil.ToastMsgShort(fragment.getActivity(), "还有没有互相关注，不能聊天");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {

            }
        });


    }

    /**
     * 删除黑名单
     */
    private void deleteBlacklistByUserId(Fragment fragment, RongExtension rongExtension) {
        // Sends the chat target's ID and the token; both callbacks are empty, so the server reply
        // is not used.
        HttpUtils.getInstance().create(ApiService.class).deleteBlacklistByUserId(rongExtension.getTargetId(), SPUtils.get(fragment.getActivity(), "PERSONAL_TOKEN", "") + "").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable throwable) {

                    }
                });
    }
}
