/*
 * Wraps a single order's detail: the order number, the customer and order names, the base amount,
 * a list of extra charges each with a name and amount, the total, the counselor's amount, the
 * follow name, the order date and the creation time. All money is held as text.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * One customer order (ApiService.getOrderDetailsByOrderNum).
 */
public class HomeOrderDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNum;
        private String name;
        private String orderName;
        private String orderMoney;
        /**
         * Each entry pairs a charge name with its amount; the list is null until set.
         */
        private List<OtherMoneylistBean> otherMoneylist;
        /**
         * Held separately from orderMoney and the extras. Nothing here recomputes it, so a base of
         * "100" plus one extra of "20" is not checked against it.
         */
        private String allOrderMoney;
        /**
         * The counselor's amount, as text.
         */
        private String consultGetMoney;
        private String followName;
        private String orderDate;
        private String createTime;

        public String getOrderNum() {
            return orderNum;
        }

        public String getName() {
            return name;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public List<OtherMoneylistBean> getOtherMoneylist() {
            return otherMoneylist;
        }

        public String getAllOrderMoney() {
            return allOrderMoney;
        }

        public String getConsultGetMoney() {
            return consultGetMoney;
        }

        public String getFollowName() {
            return followName;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public static class OtherMoneylistBean {
            private String otherMoneyName;
            private String otherMoney;

            public String getOtherMoneyName() {
                return otherMoneyName;
            }

            public String getOtherMoney() {
                return otherMoney;
            }
        }
    }
}
