/*
 * Defines a custom RongCloud chat message that carries a project card as seven string fields. The
 * message travels two ways: encode and the byte-array constructor handle it as a UTF-8 JSON
 * object, and writeToParcel, CREATOR and the Parcel constructor handle it as a Parcel. The JSON
 * key names written in encode must match the keys the byte-array constructor checks. The write
 * order in writeToParcel must match the read order in the Parcel constructor. The getters and
 * setters are shared by both paths, and the item provider reads isStatus to choose how a card is
 * shown.
 */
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

@MessageTag(value = "ec:cardmessage", flag = 3)
@SuppressLint("ParcelCreator")
public class CardMessage extends MessageContent {

    private String cardNum;     //项目编号
    private String cardTitle;   //项目标题
    private String cardType;    //项目类型
    private String cardIdArray; //项目ID串
    private String sendUserId;  //发件人ID
    private String toUserId;    //收件人ID
    /**
     * Defaults to "" rather than null, so an instance built with the no-arg constructor, or
     * decoded from JSON with no "isStatus" key, still has a non-null status for the equals checks
     * in the item provider.
     */
    private String isStatus = "";   //状态标识，"0" 为项目消息

    public CardMessage() {

    }

    /**
     * Fills all seven fields at once; unlike the no-arg constructor, it replaces the "" default of
     * isStatus with whatever is passed, including null.
     */
    public static CardMessage setCardMessage(String cardNum, String cardTitle, String cardType, String cardIdArray, String sendUserId, String toUserId, String isStatus) {
        CardMessage cardMessage = new CardMessage();
        cardMessage.cardNum = cardNum;
        cardMessage.cardTitle =cardTitle;
        cardMessage.cardType = cardType;
        cardMessage.cardIdArray = cardIdArray;
        cardMessage.sendUserId = sendUserId;
        cardMessage.toUserId = toUserId;
        cardMessage.isStatus = isStatus;

        return cardMessage;
    }

    /**
     * Rebuilds a message from the bytes produced by encode; a field is copied only when its key is
     * present, so an absent key leaves the field at its default (null, or "" for isStatus).
     */
    public CardMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // If the bytes cannot be decoded, every field keeps its default and no JSON parsing is
            // attempted.
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("cardNum")) {
                setCardNum(jsonObj.optString("cardNum"));
            }
            if (jsonObj.has("cardTitle")) {
                setCardTitle(jsonObj.optString("cardTitle"));
            }
            if (jsonObj.has("cardType")) {
                setCardType(jsonObj.optString("cardType"));
            }
            if (jsonObj.has("cardIdArray")) {
                setCardIdArray(jsonObj.optString("cardIdArray"));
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
            // A JSON syntax error is thrown by the JSONObject constructor before any setter runs,
            // so malformed input leaves every field at its default and is only logged.
            Log.i("JSONException",e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // On Android, org.json's put with a null value removes the key, so a null field is
            // left out of the JSON and comes back as null (or "" for isStatus) after decoding.
            jsonObj.put("cardNum", cardNum);
            jsonObj.put("cardTitle", cardTitle);
            jsonObj.put("cardType", cardType);
            jsonObj.put("cardIdArray", cardIdArray);
            jsonObj.put("sendUserId", sendUserId);
            jsonObj.put("toUserId", toUserId);
            jsonObj.put("isStatus", isStatus);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when one of the two exceptions above was caught; callers then get null
        // instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        // The Parcel holds only strings, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one by one;
        // adding or reordering a field means changing both places the same way.
        ParcelUtils.writeToParcel(dest, getCardNum());
        ParcelUtils.writeToParcel(dest, getCardTitle());
        ParcelUtils.writeToParcel(dest, getCardType());
        ParcelUtils.writeToParcel(dest, getCardIdArray());
        ParcelUtils.writeToParcel(dest, getSendUserId());
        ParcelUtils.writeToParcel(dest, getToUserId());
        ParcelUtils.writeToParcel(dest, getIsStatus());
    }


    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor, so the field order there must hold.
     */
    public static final Creator<CardMessage> CREATOR = new Creator<CardMessage>() {

        @Override
        public CardMessage createFromParcel(Parcel source) {
            return new CardMessage(source);
        }

        @Override
        public CardMessage[] newArray(int size) {
            return new CardMessage[size];
        }
    };

    /**
     * 按 writeToParcel 的写入顺序从 Parcel 中读取消息内容。
     *
     * @param in 保存消息内容的 Parcel
     */

    public CardMessage(Parcel in) {
        setCardNum(ParcelUtils.readFromParcel(in));
        setCardTitle(ParcelUtils.readFromParcel(in));
        setCardType(ParcelUtils.readFromParcel(in));
        setCardIdArray(ParcelUtils.readFromParcel(in));
        setSendUserId(ParcelUtils.readFromParcel(in));
        setToUserId(ParcelUtils.readFromParcel(in));
        setIsStatus(ParcelUtils.readFromParcel(in));
    }


    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardIdArray() {
        return cardIdArray;
    }

    public void setCardIdArray(String cardIdArray) {
        this.cardIdArray = cardIdArray;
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
