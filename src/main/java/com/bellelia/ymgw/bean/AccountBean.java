/*
 * Holds the withdrawal accounts from one response as a plain list. Each entry describes either an
 * Alipay account or a bank card.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The user's withdrawal accounts (ApiService.getUserBankCards). withdrawType 3 is Alipay,
 * other values a bank card.
 */
public class AccountBean {
    /**
     * Stays null unless filled in, and only a getter exists, so callers must check before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String cardCode;
        private String bankName;
        private String bankAccount;
        private String realName;
        /**
         * An unset value is 0, which counts as a bank card, because only 3 means Alipay.
         */
        private int withdrawType;

        public int getId() {
            return id;
        }

        public String getCardCode() {
            return cardCode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getRealName() {
            return realName;
        }

        public int getWithdrawType() {
            return withdrawType;
        }
    }
}
