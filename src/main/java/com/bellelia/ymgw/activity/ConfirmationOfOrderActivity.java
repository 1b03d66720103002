/*
 * Loads one order from the server by the order number passed in the intent, fills the screen from
 * it, and picks which action buttons show according to the order's numeric status. Taps go through
 * onClick. The reminder button posts a reminder and, when the server accepts it, sends an order
 * card over a RongIM private chat. The two refund buttons open dialogs whose callbacks call
 * agreeRefund or refuseRefund, and each of these finishes the screen on server code "0". The
 * OrderBean held in bean is the shared state the later handlers read, so those handlers depend on
 * getOrderByOrderNum having already succeeded.
 */
package com.bellelia.ymgw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bellelia.ymgw.ApiService;
import com.bellelia.ymgw.BaseActivity;
import com.bellelia.ymgw.R;
import com.bellelia.ymgw.bean.CuiDan;
import com.bellelia.ymgw.bean.MoneyAndCountBean;
import com.bellelia.ymgw.bean.OrderBean;
import com.bellelia.ymgw.fragment.rong.OrderMessage;
import com.bellelia.ymgw.http.BaseRespone;
import com.bellelia.ymgw.http.HttpUtils;
import com.bellelia.ymgw.http.RequestCallBack;
import com.bellelia.ymgw.listener.OutListener;
import com.bellelia.ymgw.listener.RefuseListener;
import com.bellelia.ymgw.utils.ActivityUtils;
import com.bellelia.ymgw.utils.DialogUtil;
import com.bellelia.ymgw.utils.SPUtils;
import com.bellelia.ymgw.utils.StringUtil;
import com.bellelia.ymgw.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：订单详情
 */
public class ConfirmationOfOrderActivity extends BaseActivity {
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    //定义变量
    public static Activity activity;
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.orderNum_tv)
    TextView orderNumTv;
    @BindView(R.id.order_price)
    TextView orderPrice;
    @BindView(R.id.pay_status)
    TextView payStatus;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.id_et)
    EditText idEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.button_tv)
    TextView buttonTv;
    @BindView(R.id.first_price)
    TextView firstPrice;
    @BindView(R.id.button_tv2)
    TextView buttonTv2;
    @BindView(R.id.button_tv3)
    TextView buttonTv3;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.chat_go)
    TextView chatGo;
    @BindView(R.id.prepayment)
    TextView prepayment;
    @BindView(R.id.prepayment_ll)
    LinearLayout prepaymentLL;
    @BindView(R.id.prepayment_tv)
    TextView prepaymentTv;
    /**
     * The order number is this screen's own, so the refund buttons of an older instance act on
     * its order; the static fields are reset from the intent each time a screen loads, so a newer
     * instance replaces the values of an older one.
     */
    public String orderNum;
    /**
     * Copied from the intent extra "postion" each time a screen loads, overwriting the value of
     * any earlier instance.
     */
    public static String postion;
    /**
     * Copied from the intent extra "toUserId" on each load; the chat and reminder code instead use
     * the consumer id from bean.
     */
    public static String toUserId;
    //定义数据变量
    private OrderBean bean = null;
    /**
     * Numeric order status from the last successful load. Status 1 gets the countdown and a
     * deposit reminder, 3 gets a balance reminder, 4 shows both refund buttons, and 2, 8 and 9
     * show the prepayment panel.
     */
    public static int status;
    /**
     * Milliseconds left until createTime plus 24 hours; it is set only when that moment is still
     * in the future.
     */
    private long timeLong;
    /**
     * Created only for status 1 orders that are still inside the payment window, so it may stay
     * null.
     */
    CountDownTimer countDownTimer;



    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_confirmation_order);
        initTitlebar("订单详情",R.mipmap.nav_btn_back,0,"");
        // Binding must follow setContentView so the @BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        // This number is the key that getOrderByOrderNum sends and that the refund dialogs pass
        // on.
        orderNum = getIntent().getStringExtra("orderNum");
        toUserId = getIntent().getStringExtra("toUserId");
        postion = getIntent().getStringExtra("postion");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Every view update comes from the asynchronous callback of this request. Until it
        // succeeds, the screen shows its layout defaults.
        getOrderByOrderNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The payment countdown ends with the screen.
        if (countDownTimer != null) {
            // Without this, onTick and onFinish would keep writing to the views of a destroyed
            // screen.
            countDownTimer.cancel();
        }
    }


    @Override
    @OnClick({R.id.img_left, R.id.button_tv, R.id.button_tv2, R.id.button_tv3, R.id.chat_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_go:
                // Each guarded case acts only when ActivityUtils.isFastClick returns true.
                if (ActivityUtils.isFastClick()) {
                    if (bean != null && bean.getData() != null) {
                        // The ids are built with "" + so a non-String id becomes text. The chat
                        // opens with the consumer's id and name from the loaded order.
                        startPrivateChat("" + bean.getData().getConsumeUserId(), "" + bean.getData().getConsumeUserName());
                    }
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.button_tv:
                if(ActivityUtils.isFastClick()){
                    // orderCollectionLog dereferences bean without a check. It relies on this
                    // button being made visible only by a successful load with status 1 or 3.
                    orderCollectionLog();
                }
                break;
            case R.id.pay_tv:
                // The checks run in this order, and only the first failing one shows its toast.
                // Input that passes every check leads to no further action in this method.
                if (StringUtil.isEmpty(nameEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入姓名");
                } else if (!StringUtil.isName(nameEt.getText().toString())){
                    ToastUtil.ToastMsgShort(this, "请输入正确的真实姓名");
                } else if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入手机号");
                } else if (phoneEt.getText().toString().length() != 11) {
                    ToastUtil.ToastMsgShort(mContext, "新手机号格式错误");
                } else if (StringUtil.isEmpty(idEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入身份证号");
                } else if(!StringUtil.isIDCard(idEt.getText().toString())){
                    ToastUtil.ToastMsgShort(this,"请输入正确的身份证号");
                } else if (StringUtil.isEmpty(addressEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(this, "请输入地址");
                }
                break;
            case R.id.button_tv2:
                if(ActivityUtils.isFastClick()){
                    DialogUtil.agreeRefund(this, "确认退款该订单吗？", new OutListener() {
                        @Override
                        public void out() {
                            // orderNum is this instance's own field, so the refund applies to the
                            // order this screen loaded.
                            agreeRefund(orderNum);
                        }
                    });
                }
                break;
            case R.id.button_tv3:
                if(ActivityUtils.isFastClick()) {
                    DialogUtil.applyForRefund(this, new RefuseListener() {
                        @Override
                        public void refuse(String msg) {
                            // The reason typed into the dialog is passed through unchanged as the
                            // refusal reason.
                            refuseRefund(msg,orderNum);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 同意退款
     * @param orderNum
     */
    private void agreeRefund(String orderNum) {
        // The body's data field is turned into text and parsed as JSON. Only code "0" shows a
        // toast and closes the screen, while any other code leaves the screen unchanged with no
        // message.
        HttpUtils.getInstance().create(ApiService.class).agreeRefund(orderNum, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject("" + response.body().getData());
                    if (jsonObject.getString("code").equals("0")) {
                        ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, "同意退款成功");
                        finish();
                    }
                } catch (JSONException e) {
                    // A data field that is not JSON, or has no "code" key, lands here and is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Network or call failures show the throwable's message as a toast.
                ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 拒绝退款
     * @param orderNum
     */
    private void refuseRefund(String refuseReason, String orderNum) {
        // The refusal reason is sent before the order number, matching the parameter order of
        // ApiService.refuseRefund. The response is handled the same way as in agreeRefund.
        HttpUtils.getInstance().create(ApiService.class).refuseRefund(refuseReason, orderNum, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject("" + response.body().getData());
                    if (jsonObject.getString("code").equals("0")) {
                        ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, "拒绝退款成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 催单
     */
    private void orderCollectionLog() {
        // Posts a reminder for the loaded order's id, addressed to the consumer user id.
        ApiService api = HttpUtils.getInstance().create(ApiService.class);
        // Captured before the call so the success callback sends the chat card to the same user
        // the reminder named.
        String toUserID = "" + bean.getData().getConsumeUserId();
        String token = "" + SPUtils.get(this, "PERSONAL_TOKEN", "");
        api.orderCollectionLog("" + bean.getData().getId(), toUserID, token).enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The CuiDan msg field selects the outcome. "0" means the reminder was
                        // accepted, and "1" means a cooldown is in effect, with data giving the
                        // minutes to wait. Any other msg shows nothing.
                        CuiDan cuiDan = new Gson().fromJson("" + response.body().getData(), CuiDan.class);
                        if (cuiDan != null) {
                            if (cuiDan.getMsg().equals("0")) {
                                // The chat card is sent only after the server accepts the
                                // reminder, and it carries the order number, project name, price
                                // and remark from bean.
                                sendOrderMessage(ConfirmationOfOrderActivity.this, "" + bean.getData().getOrderNum(), bean.getData().getProjectName(), "" + bean.getData().getOrderPrice(), bean.getData().getRemark(), toUserID);
                                ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, "提醒成功");
                            } else if (cuiDan.getMsg().equals("1")) {
                                // For example, data 5 shows "5分钟后可提醒".
                                ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, "" + cuiDan.getData() + "分钟后可提醒");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, t.getMessage());
                    }
                }
        );
    }

    //获取订单详情
    private void getOrderByOrderNum() {
        HttpUtils.getInstance().create(ApiService.class).
                getOrderByOrderNum(orderNum, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data field is turned into text and parsed by Gson into a new
                        // OrderBean, which replaces any earlier one. If data is null, none of the
                        // views change.
                        bean = new Gson().fromJson("" + response.body().getData(), OrderBean.class);
                        if (bean.getData() != null) {
                            //不可编辑
                            noEnabled();
                            status = bean.getData().getStatus();
                            orderTitle.setText(bean.getData().getProjectName());
                            orderNumTv.setText(bean.getData().getOrderNum());
                            orderPrice.setText("¥" + bean.getData().getOrderPrice());
                            firstPrice.setText("¥" + bean.getData().getFirstMoney());
                            if (status == 1) {
                                buttonTv.setVisibility(View.VISIBLE);
                                buttonTv.setText("提醒付订金");
                                buttonTv2.setVisibility(View.GONE);
                                buttonTv3.setVisibility(View.GONE);
                                payStatus.setText("等待付款");
                                orderPrice.setTextColor(getResources().getColor(R.color.text_hint));
                                firstPrice.setTextColor(getResources().getColor(R.color.price));
                                // createTime is converted to epoch milliseconds. The payment
                                // window closes 24 hours after it.
                                Long createTime = StringUtil.getStrToLong(bean.getData().getCreateTime());
                                // A negative difference means the deadline is still ahead. In that
                                // case timeLong holds the remaining milliseconds and a one-second
                                // countdown starts. Otherwise the order is shown at once as
                                // expired.
                                if ((System.currentTimeMillis() - (createTime + (24 * 60 * 60 * 1000))) < 0) {
                                    timeLong = (createTime + (24 * 60 * 60 * 1000)) - System.currentTimeMillis();
                                    //创建后24小时内可付款，倒计时显示剩余时间
                                    countDownTimer = new CountDownTimer(timeLong, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            //计算相差的天数
                                            long day = millisUntilFinished / (60 * 60 * 24 * 1000);
                                            millisUntilFinished = millisUntilFinished - (day * 60 * 60 * 24 * 1000);
                                            //计算相差的小时数
                                            long h = millisUntilFinished / (60 * 60 * 1000);
                                            //减掉小时部分的时长
                                            millisUntilFinished = millisUntilFinished - (h * 60 * 60 * 1000);
                                            //计算剩余的分钟数
                                            long m = millisUntilFinished / (60 * 1000);
                                            //计算剩余的秒数
                                            long s = (millisUntilFinished - m * 60 * 1000) / 1000;
                                            time.setText("剩余：" + h + "时" + m + "分" + s + "秒");
                                        }

                                        @Override
                                        public void onFinish() {
                                            // When the countdown runs out, the screen is set to
                                            // the same expired state as the else branch below.
                                            time.setText("已失效");
                                            buttonTv.setVisibility(View.GONE);
                                            payStatus.setText("付款状态");
                                            noEnabled();
                                        }
                                    };
                                    countDownTimer.start();
                                } else {
                                    time.setText("已失效");
                                    buttonTv.setVisibility(View.GONE);
                                    payStatus.setText("付款状态");
                                    noEnabled();
                                }
                            } else if (status == 3) {
                                // Once the deposit is paid, the order price is highlighted instead
                                // of the first payment, and the stored contact details are filled
                                // in.
                                time.setText("已支付定金");
                                orderPrice.setTextColor(getResources().getColor(R.color.price));
                                firstPrice.setTextColor(getResources().getColor(R.color.text_hint));
                                payStatus.setText("付款状态");
                                nameEt.setText(bean.getData().getRealName());
                                phoneEt.setText(bean.getData().getPhone());
                                idEt.setText(bean.getData().getIdCard());
                                addressEt.setText(bean.getData().getAddress());
                                noEnabled();
                                buttonTv.setVisibility(View.VISIBLE);
                                buttonTv.setText("提醒付尾款");
                                buttonTv2.setVisibility(View.GONE);
                                buttonTv3.setVisibility(View.GONE);
                            } else if (status == 4) {
                                // Only this status shows the agree and refuse refund buttons, and
                                // the reminder button is hidden.
                                buttonTv.setVisibility(View.GONE);
                                buttonTv2.setVisibility(View.VISIBLE);
                                buttonTv3.setVisibility(View.VISIBLE);
                                time.setText("已支付");
                                payStatus.setText("付款状态");
                                nameEt.setText(bean.getData().getRealName());
                                phoneEt.setText(bean.getData().getPhone());
                                idEt.setText(bean.getData().getIdCard());
                                addressEt.setText(bean.getData().getAddress());
                                noEnabled();
                            } else {
                                // Every other status, including 2, 8 and 9, hides all three action
                                // buttons and shows the stored contact details.
                                buttonTv.setVisibility(View.GONE);
                                buttonTv2.setVisibility(View.GONE);
                                buttonTv3.setVisibility(View.GONE);
                                time.setText("已支付");
                                payStatus.setText("付款状态");
                                nameEt.setText(bean.getData().getRealName());
                                phoneEt.setText(bean.getData().getPhone());
                                idEt.setText(bean.getData().getIdCard());
                                addressEt.setText(bean.getData().getAddress());
                                noEnabled();
                            }
                            // The chat entry appears after any load that returns data, whatever
                            // the status.
                            chatGo.setVisibility(View.VISIBLE);
                            if (status == 2||status == 8||status == 9) {
                                if(status == 2){
                                    // The msg field of the response is read as a ratio. Example:
                                    // price 1000 and msg "0.5" give 500.00 after HALF_UP rounding
                                    // to two decimals, and the label shows 50%.
                                    BigDecimal bd1 = new BigDecimal(bean.getData().getOrderPrice());
                                    BigDecimal bd2 = new BigDecimal(Double.parseDouble(bean.getMsg()));
                                    BigDecimal bd3 = new BigDecimal(bd1.multiply(bd2).doubleValue());
                                    prepayment.setText("¥" + bd3.setScale(2, BigDecimal.ROUND_HALF_UP));
                                    prepaymentTv.setText("应到账(总费用*" + (int) (Double.parseDouble(bean.getMsg()) * 100) + "%)");
                                }else{
                                    // For statuses 8 and 9, the server's incomeMoney is shown as
                                    // the actual amount, and msg supplies only the percentage in
                                    // the label.
                                    prepayment.setText("¥" + bean.getData().getIncomeMoney());
                                    prepaymentTv.setText("实际到账(总费用*" + (int) (Double.parseDouble(bean.getMsg()) * 100) + "%)");
                                }
                                prepaymentLL.setVisibility(View.VISIBLE);
                            } else {
                                prepaymentLL.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * 不可编辑
     */
    public void noEnabled() {
        // Turning off enabled, focusable and focusable-in-touch-mode together stops the field from
        // taking focus or input, whether by touch or by keyboard. The same is done for each of the
        // four fields.
        nameEt.setEnabled(false);
        nameEt.setFocusable(false);
        nameEt.setFocusableInTouchMode(false);
        phoneEt.setEnabled(false);
        phoneEt.setFocusable(false);
        phoneEt.setFocusableInTouchMode(false);
        idEt.setEnabled(false);
        idEt.setFocusable(false);
        idEt.setFocusableInTouchMode(false);
        addressEt.setEnabled(false);
        addressEt.setFocusable(false);
        addressEt.setFocusableInTouchMode(false);
    }


    /**
     * Builds a custom OrderMessage and sends it into a private RongIM conversation with targetId.
     * The sender id comes from the "ID" value in SPUtils, and isStatus is fixed to "0".
     */
    public void sendOrderMessage(Context context, String orderNum, String ordertitle, String orderPrice, String orderRemarks, String targetId) {
        OrderMessage orderMessage = new OrderMessage();
        orderMessage.setOrderNum(orderNum);
        orderMessage.setOrderTitle(ordertitle);
        orderMessage.setOrderPrice(orderPrice);
        orderMessage.setOrderRemarks(orderRemarks);
        orderMessage.setSendUserId("" + SPUtils.get(context, "ID", ""));
        orderMessage.setToUserId(targetId);
        orderMessage.setIsStatus("0");
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, orderMessage);
        // The two null arguments are the optional push content and push data of sendMessage. The
        // result is only logged, so the user sees no message about the send.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {//消息保存至数据库成功后回调
            }

            @Override
            public void onSuccess(Message message) {//消息向服务器发送成功后回调
                // Success is only logged; the toast in orderCollectionLog is shown right after the
                // send is started, without waiting for this callback.
                Log.i("RongLog", "消息发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {//消息发送失败后回调
                Log.i("RongLog", "消息发送失败");
            }
        });
    }

    /**
     * This opens a private chat with the consumer by user ID and display name.
     */
    private void startPrivateChat(String consumeUserId, String consumeUserName) {
        //私聊
        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, consumeUserId, consumeUserName);
    }


    //获取用户信息（操作相关次数）
    private void getUserByTokenId() {
        // Fetches the user's count and money with the stored token, then opens a web page titled
        // "邀请好友" whose query carries the invite code, count and money.
        HttpUtils.getInstance().create(ApiService.class).getUserByTokenId("" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data field is turned into text and parsed by Gson. Its count and money
                // values feed the page URL.
                MoneyAndCountBean moneyAndCountBean = new Gson().fromJson("" + response.body().getData(), MoneyAndCountBean.class);
                mContext.startActivity(new Intent(mContext, WebActivity.class).
                        putExtra("url", "https://app.example/help_center//ingodfriend.html?code=" + SPUtils.get(mContext, "INVITECODE", "") + "&count=" + moneyAndCountBean.getData().getCount() + "&money=" + moneyAndCountBean.getData().getMoney()).
                        putExtra("title", "邀请好友"));
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


}
