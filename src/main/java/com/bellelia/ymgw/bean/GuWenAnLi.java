/*
 * Wraps one page of works as data.rows. Each row gives its owner, the kind of content, its media
 * URL or URLs, the text, the time, the topics and a pin flag.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of a member's works / cases (ApiService.getProductionByUserId). type: 1 text, 2 images
 * (url is a comma list), 3 video (url); topic is a comma list; isTop 1 means pinned.
 */
public class GuWenAnLi {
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
            private int userId;
            /**
             * Decides how url is read. With type 2, "a.jpg,b.jpg" splits into two images; type 3
             * holds a single video URL; type 1 is text only.
             */
            private int type;
            private String url;
            private String content;
            private String createTime;
            /**
             * Split on commas, so "x,y" gives two topics.
             */
            private String topic;
            /**
             * Only 1 marks the work as pinned, so an unset 0 reads as not pinned.
             */
            private int isTop;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTopic() {
                return topic;
            }

            public int getIsTop() {
                return isTop;
            }
        }
    }
}
