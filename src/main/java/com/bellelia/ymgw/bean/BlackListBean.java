/*
 * Wraps one page of blocked users as data.rows. Each row gives an id and a nickname.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * One page of the blacklist (ApiService.selectBlacklistList).
 */
public class BlackListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null until set, so a missing list is a different case from an empty page.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String nickname;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
