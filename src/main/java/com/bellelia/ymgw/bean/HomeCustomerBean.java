/*
 * Wraps one page of the counselor's customers as data.rows. Each row gives the customer's user id,
 * name, nickname, avatar, sex, contact details, status text and the products of interest.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the counselor's customers (ApiService.selectYmCounselorListByToken). id is the
 * customer's user id; sex: 1 male, 2 female; productName is a comma list.
 */
public class HomeCustomerBean {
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
             * An int here, while CustomerIDBean holds the same kind of id as a String, so one side
             * must be converted before comparing.
             */
            private int id;
            private String name;
            private String nickname;
            private String avatar;
            /**
             * An unset value is 0, which is neither 1 nor 2.
             */
            private int sex;
            private String weixin;
            private String phone;
            /**
             * Ready-made text, shown as it is.
             */
            private String statusStr;
            /**
             * Split on commas, so "A,B" gives two products.
             */
            private String productName;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getSex() {
                return sex;
            }

            public String getWeixin() {
                return weixin;
            }

            public String getPhone() {
                return phone;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public String getProductName() {
                return productName;
            }
        }
    }
}
