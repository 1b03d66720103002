/*
 * Wraps a single beauty-card order: the order number and card, the holder's name, phone, ID number
 * and address, its status, and the user who consumed the card.
 */
package com.bellelia.ymgw.bean;

/**
 * A beauty-card order (ApiService.getCardOrderByOrderNum). status: 1 to be deducted, 8 to be
 * evaluated, above 8 finished.
 */
public class CradDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNum;
        private String projectDesc;
        private String cardName;
        private String realName;
        private String phone;
        private String idCard;
        private String address;
        /**
         * Read by comparison: for example, 9 counts as finished because it is above 8. The values
         * 0 and 2 to 7 are given no meaning.
         */
        private int status;
        /**
         * The id of the consuming user, shown alongside consumeNickname.
         */
        private int consumeUserId;
        private String consumeNickname;

        public String getOrderNum() {
            return orderNum;
        }

        public String getProjectDesc() {
            return projectDesc;
        }

        public String getCardName() {
            return cardName;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getAddress() {
            return address;
        }

        public int getStatus() {
            return status;
        }

        public int getConsumeUserId() {
            return consumeUserId;
        }

        public String getConsumeNickname() {
            return consumeNickname;
        }
    }
}
