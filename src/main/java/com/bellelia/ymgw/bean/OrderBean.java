/*
 * Holds one order twice over, with msg at the top level and the order fields inside data. A caller
 * reading both must read msg from the outer object, not from data. Every value has only a getter.
 */
package com.bellelia.ymgw.bean;

/**
 * One project order (ApiService.getOrderByOrderNum). msg is the counselor's share rate as text.
 * status: 1 waiting for the deposit, 2 / 8 / 9 paid.
 */
public class OrderBean {
    /**
     * The rate is text. A caller that needs a number must parse it, and it may be null.
     */
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * An unassigned status reads as 0, which matches none of the listed codes.
         */
        private int status;
        private String orderNum;
        private String projectName;
        /**
         * The price, deposit and income are kept as three strings, so arithmetic between them
         * needs parsing first.
         */
        private String orderPrice;
        private String firstMoney;
        private String incomeMoney;
        private String createTime;
        private String realName;
        private String phone;
        private String idCard;
        private String address;
        private String remark;
        /**
         * The consumer id is an int and reads as 0 when unassigned, while the consumer name beside
         * it reads as null.
         */
        private int consumeUserId;
        private String consumeUserName;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getFirstMoney() {
            return firstMoney;
        }

        public String getIncomeMoney() {
            return incomeMoney;
        }

        public String getCreateTime() {
            return createTime;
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

        public String getRemark() {
            return remark;
        }

        public int getConsumeUserId() {
            return consumeUserId;
        }

        public String getConsumeUserName() {
            return consumeUserName;
        }
    }
}
