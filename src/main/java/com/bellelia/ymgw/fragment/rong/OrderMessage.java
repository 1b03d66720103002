package com.bellelia.ymgw.fragment.rong;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单消息。The tag string "ec:ordermessage" registers this type with RongCloud, so sending and
 * receiving clients must use the same tag. The wire format is defined by encode() and the byte[]
 * constructor.
 */
@MessageTag(value = "ec:ordermessage", flag = 3)
@SuppressLint("ParcelCreator")
public class OrderMessage extends MessageContent {

    private String orderNum;     //订单编号
    private String orderTitle;   //订单标题（项目名称）
    private String orderPrice;   //订单价格
    private String orderRemarks; //订单备注
    private String sendUserId;   //发件人ID
    private String toUserId;     //收件人ID
    private String isStatus = "";   //状态标识，"0" 为新建订单

    public OrderMessage() {

    }

    public OrderMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("orderNum")) {
                setOrderNum(jsonObj.optString("orderNum"));
            }
            if (jsonObj.has("orderTitle")) {
                setOrderTitle(jsonObj.optString("orderTitle"));
            }
            if (jsonObj.has("orderPrice")) {
                setOrderPrice(jsonObj.optString("orderPrice"));
            }
            if (jsonObj.has("orderRemarks")) {
                setOrderRemarks(jsonObj.optString("orderRemarks"));
            }
            if (jsonObj.has("sendUserId")) {
                setSendUserId(jsonObj.optString("sendUserId"));
            }
            if (jsonObj.has("toUserId")) {
                setToUserId(jsonObj.optString("toUserId"));
            }
            if (jsonObj.has("isStatus")) {
                setIsStatus(jsonObj.optString("isStatus"));
            }

        } catch (JSONException e) {
            Log.i("JSONException", e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("orderNum", orderNum);
            jsonObj.put("orderTitle", orderTitle);
            jsonObj.put("orderPrice", orderPrice);
            jsonObj.put("orderRemarks", orderRemarks);
            jsonObj.put("sendUserId", sendUserId);
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("isStatus", isStatus);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the seven strings back in this order.
        ParcelUtils.writeToParcel(dest, getOrderNum());
        ParcelUtils.writeToParcel(dest, getOrderTitle());
        ParcelUtils.writeToParcel(dest, getOrderPrice());
        ParcelUtils.writeToParcel(dest, getOrderRemarks());
        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
        ParcelUtils.writeToParcel(dest, getIsStatus());
    }

    public static final Creator<OrderMessage> CREATOR = new Creator<OrderMessage>() {

        @Override
        public OrderMessage createFromParcel(Parcel source) {
            return new OrderMessage(source);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };

    public OrderMessage(Parcel in) {
        setOrderNum(ParcelUtils.readFromParcel(in));
        setOrderTitle(ParcelUtils.readFromParcel(in));
        setOrderPrice(ParcelUtils.readFromParcel(in));
        setOrderRemarks(ParcelUtils.readFromParcel(in));
        setSendUserId(ParcelUtils.readFromParcel(in));
        setToUserId(ParcelUtils.readFromParcel(in));
        setIsStatus(ParcelUtils.readFromParcel(in));
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(String isStatus) {
        this.isStatus = isStatus;
    }
}
