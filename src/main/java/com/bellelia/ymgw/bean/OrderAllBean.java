/*
 * Holds the three order totals, the count, the order amount and the amount received, all as
 * strings. Nothing here converts them to numbers.
 */
package com.bellelia.ymgw.bean;

/**
 * The counselor's order totals (ApiService.findOrderSituationByToken).
 */
public class OrderAllBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nums;
        private String allOrderMoney;
        private String allGetMoney;

        public String getNums() {
            return nums;
        }

        public String getAllOrderMoney() {
            return allOrderMoney;
        }

        public String getAllGetMoney() {
            return allGetMoney;
        }
    }
}
