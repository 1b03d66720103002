/*
 * Wraps the detail of a single withdrawal: where the money went, the channel, the state, the
 * amount, the request and update times, and a serial number.
 */
package com.bellelia.ymgw.bean;

/**
 * One withdrawal record (ApiService.getYmIncomeRecordMoney with type 2). bankType: 1 bank card,
 * 2 WeChat, 3 Alipay; takeState: 1 under review, 2 awaiting payment, 3 rejected, 4 paid.
 */
public class CashWithdrawalTwoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String withdrawaTo;
        /**
         * Adds 2 for WeChat to the codes that CashWithdrawalBean knows (1 and 3).
         */
        private int bankType;
        /**
         * Adds 4 for paid, beyond the three states that CashWithdrawalBean lists.
         */
        private int takeState;
        /**
         * The amount is text, so parse it before comparing or summing.
         */
        private String money;
        private String createTime;
        private String updateTime;
        private String serialNumber;

        public String getWithdrawaTo() {
            return withdrawaTo;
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

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getSerialNumber() {
            return serialNumber;
        }
    }
}
