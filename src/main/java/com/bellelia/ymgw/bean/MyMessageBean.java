/*
 * Wraps one page of messages as data, then rows, then one entry per message. Each entry has a
 * title, content, a creation time and the two review fields. Nothing in this class changes an
 * entry after it is built.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of system messages (ApiService.getMessageList). For the title "作品审核",
 * productionName names the work and isRecommend 1 means it passed.
 */
public class MyMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list is null until assigned, so an empty page and a missing page are not told apart
         * here.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String title;
            private String content;
            private String createTime;
            private String productionName;
            /**
             * An unassigned isRecommend reads as 0. That is not 1, so such a work counts as not
             * passed.
             */
            private int isRecommend;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getProductionName() {
                return productionName;
            }

            public int getIsRecommend() {
                return isRecommend;
            }
        }
    }
}
