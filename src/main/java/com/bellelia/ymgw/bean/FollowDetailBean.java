/*
 * Wraps the detail of a single follow-up: its status as a code and as text, the operation, order
 * and follow times, the product, the written content and a remark.
 */
package com.bellelia.ymgw.bean;

/**
 * One follow-up record of a customer (ApiService.selectYmUserFollowDetails). status 1 to 6.
 */
public class FollowDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A code from 1 to 6, with statusStr carrying the readable form alongside it; an unset
         * value is 0.
         */
        private int status;
        private String statusStr;
        private String operationTime;
        /**
         * The dates and times are held as text and are not parsed here.
         */
        private String orderDate;
        private String productName;
        private String followTime;
        private String followContent;
        private String remark;

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getProductName() {
            return productName;
        }

        public String getFollowTime() {
            return followTime;
        }

        public String getFollowContent() {
            return followContent;
        }

        public String getRemark() {
            return remark;
        }
    }
}
