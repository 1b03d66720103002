/*
 * Extends the IM kit's conversation screen so that pictures chosen in the image picker are sent
 * only after two server checks pass. initFragment records the chat partner's id from the
 * conversation URI. onImageResult hands the picked file URIs to a chain of asynchronous requests:
 * a task check first, then either an invite page or a friendship check. When both checks pass, a
 * blacklist removal request is fired and each picture is sent as a private image message. The
 * attach, progress and result callbacks are relayed to the kit's event bus, the last two through
 * filterSentMessage.
 */
package com.bellelia.ymgw.fragment.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.activity.WebActivity;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.Event;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationFragmentX extends ConversationFragment {
    Uri uri;
    /**
     * Chat partner id read from the URI's targetId query parameter, or null if the parameter is
     * absent. It is the recipient of every picture sent here and the subject of the task, friend
     * and blacklist requests, so initFragment must run before any picture result arrives.
     */
    String mTargetId;

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // The base fragment calls this with its context; returning SubConversationAdapter makes
        // that adapter render the message list instead of the kit's default one.
        return new SubConversationAdapter(context);
    }

    @Override
    protected void initFragment(Uri uri) {
        // The base class sets up the conversation from the URI first; the partner id is then read
        // from the same URI.
        super.initFragment(uri);
        this.uri = uri;
        mTargetId = uri.getQueryParameter("targetId");
    }

    /**
     * 点击图片
     *
     * @param checkedMap
     * @param origin
     */
    @Override
    public void onImageResult(LinkedHashMap<String, Integer> checkedMap, boolean origin) {
        Log.i("xxx111", "==============333333===================");
        // super.onImageResult is not called, so the picked pictures leave the device only through
        // the check chain started here. checkedMap is keyed by local file URI strings in selection
        // order; its Integer values are not read in this class.
        selectIsPerformTaskByToken(checkedMap);
    }

    /**
     * Turns the outcome of an image send into UI updates, where a null errorCode means success. A
     * registered send listener sees every outcome first, and a true return from it moves even a
     * failed send to the success branch. Example: REJECTED_BY_BLACKLIST with no listener inserts a
     * blacklist notice, then posts OnMessageSendErrorEvent if the content type's MessageTag flag
     * is odd.
     */
    private void filterSentMessage(Message message, RongIMClient.ErrorCode errorCode) {
        boolean isKickedOrBlocked = false;
        if (RongContext.getInstance().getOnSendMessageListener() != null) {
            // Maps the client error code to the kit's SentMessageErrorCode by its numeric value; a
            // success keeps null.
            RongIM.SentMessageErrorCode sendErrorCode = errorCode == null ? null : RongIM.SentMessageErrorCode.setValue(errorCode.getValue());
            isKickedOrBlocked = RongContext.getInstance().getOnSendMessageListener().onSent(message, sendErrorCode);
        }

        // A sensitive-word replacement arrives as an error code but is handled like a success,
        // falling to the else branch.
        if (errorCode != null && !isKickedOrBlocked && errorCode != RongIMClient.ErrorCode.RC_MSG_REPLACED_SENSITIVE_WORD) {
            // Only these seven membership, blacklist, mute and kick codes add a local notice; any
            // other error goes straight to the event post below.
            if (errorCode.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION) || errorCode.equals(RongIMClient.ErrorCode.NOT_IN_GROUP) || errorCode.equals(RongIMClient.ErrorCode.NOT_IN_CHATROOM)
                    || errorCode.equals(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) || errorCode.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP) || errorCode.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM)
                    || errorCode.equals(RongIMClient.ErrorCode.KICKED_FROM_CHATROOM)) {
                InformationNotificationMessage warningMsg = null;
                if (errorCode.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_info_not_in_discussion));
                } else if (errorCode.equals(RongIMClient.ErrorCode.NOT_IN_GROUP)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_info_not_in_group));
                } else if (errorCode.equals(RongIMClient.ErrorCode.NOT_IN_CHATROOM)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_info_not_in_chatroom));
                } else if (errorCode.equals(RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_rejected_by_blacklist_prompt));
                } else if (errorCode.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_info_forbidden_to_talk));
                } else if (errorCode.equals(RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_forbidden_in_chatroom));
                } else if (errorCode.equals(RongIMClient.ErrorCode.KICKED_FROM_CHATROOM)) {
                    warningMsg = InformationNotificationMessage.obtain(getResources().getString(R.string.rc_kicked_from_chatroom));
                }

                // One of the seven branches above has set warningMsg, so the notice lands in the
                // message's own conversation, attributed to its sender id.
                RongIM.getInstance().insertMessage(message.getConversationType(), message.getTargetId(), message.getSenderUserId(), warningMsg, null);
            }

            MessageContent messageContent = message.getContent();
            // Without content the MessageTag annotation cannot be read, so no error event is
            // posted.
            if (messageContent == null) {
                RLog.e("ConversationFragment", "filterSentMessage content is null");
                return;
            }
            MessageTag msgTag = messageContent.getClass().getAnnotation(MessageTag.class);
            // Only content types whose MessageTag flag has its lowest bit set raise the event:
            // flag 3 gives 3 & 1 = 1 and posts, flag 0 does not.
            if (msgTag != null && (msgTag.flag() & 1) == 1) {
                RongContext.getInstance().getEventBus().post(new Event.OnMessageSendErrorEvent(message, errorCode));
            }
        } else if (message != null) {
            // On the success path the sent message itself is posted so the list can refresh it,
            // under the same flag test.
            MessageTag msgTag = message.getContent().getClass().getAnnotation(MessageTag.class);
            // A send whose status is CANCELED is not posted.
            if (msgTag != null && (msgTag.flag() & 1) == 1 && message.getSentStatus().getValue() != Message.SentStatus.CANCELED.getValue()) {
                RongContext.getInstance().getEventBus().post(message);
            }
        }
    }

    /**
     * 判断用户完成任务
     *
     * @param checkedMap
     */
    private void selectIsPerformTaskByToken(final LinkedHashMap<String, Integer> checkedMap) {
        // Sends the saved PERSONAL_TOKEN, turned into a string by concatenation, together with
        // mTargetId. The data field of the reply decides the next step. A JSONException only
        // prints a stack trace and a network failure does nothing, so in both cases no picture is
        // sent.
        HttpUtils.getInstance().create(ApiService.class).selectIsPerformTaskByToken(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "", mTargetId).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // the user has left the chat screen
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().getData() + "");
                    String messageInfo = jsonObject.getString("data");
                    // Compared as a string. {"data":0} gives "0" and opens the invite page, while
                    // {"data":1} or any other value moves on to the friend check with the same
                    // selection.
                    if ((messageInfo + "").equals("0")) {
                        // The invite data request is asynchronous, so the toast asking the user to
                        // invite one registered user appears before the web page opens. The picked
                        // pictures are dropped.
                        getUserByTokenId();
                        ToastUtil.ToastMsgLong(getActivity(), "请先邀请1名用户成功注册，开启聊天之旅！");
                    } else {
                        getIsFriend(checkedMap);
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
    private void getUserByTokenId() {
        // Fetches the user's invite count and money total, parses them with Gson into
        // MoneyAndCountBean and opens WebActivity titled for inviting friends. The page URL
        // carries the saved INVITECODE preference plus the count and money as query parameters.
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // the user has left the chat screen
                if (getActivity() == null) {
                    return;
                }
                // The data value is turned back into a JSON string before Gson reads it;
                // bean.getData() must be non-null for the URL to be built.
                MoneyAndCountBean bean = new Gson().fromJson(response.body().getData() + "", MoneyAndCountBean.class);
                getActivity().startActivity(new Intent(getActivity(), WebActivity.class)
                        .putExtra("url", "https://help.example/help_center//ingodfriend.html?code=" + SPUtils.get(getActivity(), "INVITECODE", "") + "&count=" + bean.getData().getCount() + "&money=" + bean.getData().getMoney())
                        .putExtra("title", "邀请好友"));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }

    /**
     * 判断是否是好友
     *
     * @param checkedMap
     */
    private void getIsFriend(final LinkedHashMap<String, Integer> checkedMap) {
        // Asks whether mTargetId and the current user are friends. A data value of "1" lets the
        // pictures go out; any other value shows a toast saying they have not followed each other
        // and closes the screen.
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(mTargetId, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().getData() + "");
                    String messageInfo = jsonObject.getString("data");
                    if ((messageInfo + "").equals("1")) {
                        Log.i("xxx111", "可以发送图片");
                        // Fired without waiting: the image sends below start before the blacklist
                        // removal answers, and its result is not checked.
                        deleteBlacklistByUserId(mTargetId);
                        // LinkedHashMap iteration follows the user's selection order, so the sends
                        // start in that order, one message per key.
                        for (Map.Entry<String, Integer> entry : checkedMap.entrySet()) {
                            String key = entry.getKey();
                            ImageMessage message = ImageMessage.obtain(Uri.parse(key), Uri.parse(key));
                            // One progress event per picture, created up front and updated in
                            // place by every onProgress call for that picture.
                            final RongIMClient.ResultCallback.Result<Event.OnReceiveMessageProgressEvent> result = new RongIMClient.ResultCallback.Result<>();
                            result.t = new Event.OnReceiveMessageProgressEvent();
                            // Sent as a private conversation to mTargetId with empty push content
                            // and push data.
                            RongIMClient.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, mTargetId, message, "", "",
                                    new RongIMClient.SendImageMessageCallback() {
                                        @Override
                                        public void onAttached(Message message) {
                                            // Posting the attached message lets the list show the
                                            // picture while it is still uploading.
                                            RongContext.getInstance().getEventBus().post(message);
                                        }

                                        @Override
                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                            // Failures pass their code to filterSentMessage, which
                                            // may insert a notice and post an error event; on
                                            // success, the null code selects its success branch.
                                            filterSentMessage(message, errorCode);
                                        }

                                        @Override
                                        public void onSuccess(Message message) {
                                            filterSentMessage(message, null);
                                        }

                                        @Override
                                        public void onProgress(Message message, int i) {
                                            if (result.t != null) {
                                                result.t.setMessage(message);
                                                result.t.setProgress(i);
                                                // The same event object is re-posted with each new
                                                // percentage, e.g. 40 then 85 for the same message.
                                                RongContext.getInstance().getEventBus().post(result.t);
                                            }
                                        }
                                    });
                        }
                    } else if (getActivity() != null) {  // not when the user has left the chat screen
                        ToastUtil.ToastMsgShort(getActivity(), "还有没有互相关注，不能聊天");
                        // Ends the hosting activity, so the user leaves this chat.
                        getActivity().finish();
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
     * @param userId
     */
    private void deleteBlacklistByUserId(String userId) {
        // Asks the server to remove userId from the current user's blacklist. Both callbacks are
        // empty, so the result has no effect here.
        HttpUtils.getInstance().create(ApiService.class).deleteBlacklistByUserId(userId, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
}
