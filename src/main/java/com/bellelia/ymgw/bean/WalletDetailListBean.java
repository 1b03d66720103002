package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of wallet records (ApiService.getYmIncomeRecordMoneyList). billType: 1 income,
 * 2 withdrawal; type is the income type, or for a withdrawal its state (1 to 4). sumIncome and
 * sumExpenditure are the totals of the record's month.
 */
public class WalletDetailListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private int billType;
            private int type;
            private String money;
            private String userConsumeAvatar;
            private String nicknameConsume;
            private String createTime;
            private String sumIncome;
            private String sumExpenditure;

            public int getId() {
                return id;
            }

            public int getBillType() {
                return billType;
            }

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

            public String getCreateTime() {
                return createTime;
            }

            public String getSumIncome() {
                return sumIncome;
            }

            public String getSumExpenditure() {
                return sumExpenditure;
            }
        }
    }
}
