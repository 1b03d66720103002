/*
 * Wraps one page of refund requests as data, then rows, then one entry per request. Each entry has
 * the order number, project name, amount, stated cause and a creation time. All are kept as text,
 * and nothing here checks or converts them.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of refund requests (ApiService.selectYmUserRefundListByToken).
 */
public class RefundListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list is null until assigned, not empty.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String orderNum;
            private String projectName;
            /**
             * The amount is text and is not parsed here.
             */
            private String money;
            /**
             * The cause is free text as received.
             */
            private String refundCause;
            private String createTime;

            public String getOrderNum() {
                return orderNum;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getMoney() {
                return money;
            }

            public String getRefundCause() {
                return refundCause;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
