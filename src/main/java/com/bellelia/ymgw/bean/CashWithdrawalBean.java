/*
 * Wraps one page of withdrawal requests as data.rows. Each row gives the channel, review state,
 * amount, target card and creation time.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * One page of the user's withdrawals (ApiService.userMoneyList). bankType: 1 bank card, 3 Alipay;
 * takeState: 1 under review, 2 awaiting payment, 3 rejected.
 */
public class CashWithdrawalBean {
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
            /**
             * Only 1 and 3 have a meaning here, and an unset value is 0.
             */
            private int bankType;
            /**
             * Only three states are listed here; CashWithdrawalTwoBean also has 4 for paid.
             */
            private int takeState;
            /**
             * The amount is held as text, so it must be parsed before any arithmetic.
             */
            private String money;
            private String cardCode;
            private String createTime;

            public int getId() {
                return id;
            }

            public int getBankType() {
                return bankType;
            }

            public int getTakeState() {
                return takeState;
            }

            public String getMoney() {
                return money;
            }

            public String getCardCode() {
                return cardCode;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
