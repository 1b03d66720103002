/*
 * Wraps one page of the counselor's orders together with the counselor's share rate carried in
 * msg. Each row is a project order or a card order. Its amounts are text and its creation time is
 * a long.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the counselor's orders by status (ApiService.findOrderListByStatus). msg is the
 * counselor's share rate as text (e.g. "0.8"). type: 1 project order, 2 card order;
 * createTime is epoch milliseconds.
 */
public class GuWenOrderListBean {
    /**
     * The rate is text such as "0.8", so parse it before using it in any amount calculation.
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
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * Tells which kind of order the row is: 1 for project, 2 for card. An unset value is
             * 0, which matches neither.
             */
            private int type;
            private String orderNum;
            private String projectName;
            private String cardName;
            /**
             * orderPrice, firstMoney and incomeMoney are all text and need parsing before
             * arithmetic.
             */
            private String orderPrice;
            private String firstMoney;
            private String incomeMoney;
            /**
             * Epoch milliseconds held as a long, unlike the text times in the other beans; an
             * unset value is 0, the epoch itself, rather than null.
             */
            private long createTime;

            public int getType() {
                return type;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getCardName() {
                return cardName;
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

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
