/*
 * Wraps one page of sold cards as data, then rows, then one row per card with its buyer's nickname
 * and avatar, the card name and a creation time. Each level is a separate object, and any of them
 * can be null.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the beauty cards sold by the counselor (ApiService.queryCardsByCounselor).
 */
public class MeiRenBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list has no default, so a page that was never filled gives null here, not an empty
         * list.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String avatar;
            private String consumeNickname;
            private String cardName;
            /**
             * The time stays as text, and this class never parses or reformats it.
             */
            private String createTime;

            public int getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getConsumeNickname() {
                return consumeNickname;
            }

            public String getCardName() {
                return cardName;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
