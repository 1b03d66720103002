/*
 * Wraps data.rows, where each row holds one customer's user id as text.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The counselor's customer user ids in list order (ApiService.selectYmCounselorIdsByToken).
 */
public class CustomerIDBean {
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
            /**
             * A String here, while HomeCustomerBean gives the customer's user id as an int.
             */
            private String userId;

            public String getUserId() {
                return userId;
            }
        }
    }
}
