package com.bellelia.ymgw.bean;

/**
 * The invitation totals of the user (ApiService.getUserByTokenId): count invited, money earned.
 */
public class MoneyAndCountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private String money;

        public int getCount() {
            return count;
        }

        public String getMoney() {
            return money;
        }
    }
}
