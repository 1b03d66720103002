/*
 * Holds one income record in a single data object. The type is an int, and money, names, order and
 * project details, explanation, remark and time are text. Everything is read-only through getters.
 */
package com.bellelia.ymgw.bean;

/**
 * One income record (ApiService.getYmIncomeRecordMoney). type: 1 order payment, 2 project share,
 * 5 invitation reward, 7 commission, 8 consumption commission, 9 project share.
 */
public class WalletDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An unassigned type reads as 0, which is none of the listed codes.
         */
        private int type;
        /**
         * The money is text and nothing here converts it.
         */
        private String money;
        private String userConsumeAvatar;
        /**
         * The consumer's and the creator's nicknames are separate fields, and either can be null.
         */
        private String nicknameConsume;
        private String nicknameCreate;
        private String orderNum;
        private String projectName;
        /**
         * The commission type is a String, unlike the int type above.
         */
        private String commissionType;
        /**
         * The explanation and remark below are both free text kept as received.
         */
        private String explain;
        private String remark;
        private String createTime;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getUserConsumeAvatar() {
            return userConsumeAvatar;
        }

        public String getNicknameConsume() {
            return nicknameConsume;
        }

        public String getNicknameCreate() {
            return nicknameCreate;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getCommissionType() {
            return commissionType;
        }

        public String getExplain() {
            return explain;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
