/*
 * Wraps one page of customer orders as data, then rows, then one entry per order. Each entry has
 * the order number, the customer's name and phone, the order name, the counselor's earning and a
 * date. Every field is text and read-only here.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the counselor's customer orders (ApiService.findOrderListByToken).
 */
public class OrderListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list is null until assigned, so a caller must check it before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String orderNum;
            private String name;
            private String phone;
            private String orderName;
            /**
             * The counselor's earning is text. This class does not format or total it.
             */
            private String consultGetMoney;
            /**
             * The date is kept as received and is not parsed.
             */
            private String orderDate;

            public String getOrderNum() {
                return orderNum;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getOrderName() {
                return orderName;
            }

            public String getConsultGetMoney() {
                return consultGetMoney;
            }

            public String getOrderDate() {
                return orderDate;
            }
        }
    }
}
