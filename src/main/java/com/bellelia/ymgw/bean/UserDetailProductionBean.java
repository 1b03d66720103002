/*
 * Wraps one page of works as data, then rows, then one entry per work. Each entry has ids, type,
 * content, media and two praise fields. praiseNum and praiseState are the only values that setters
 * can change, so a caller can update an entry in place.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of a user's works (ApiService.getProductionByUserId). type: 1 text, 2 images (url a
 * comma list), 3 video (url, with coverImg); praiseState 1 means liked by the viewer.
 */
public class UserDetailProductionBean {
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
             * An unassigned type reads as 0, which matches none of the listed types.
             */
            private int type;
            private String content;
            /**
             * One url string serves all types. For images the caller splits it.
             */
            private String url;
            private String coverImg;
            private int praiseNum;
            private int praiseState;

            public int getId() {
                return id;
            }

            public int getUserId() {
                return userId;
            }

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            /**
             * Setting praiseNum leaves praiseState unchanged, so a caller changing one must update
             * the other itself.
             */
            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public int getPraiseState() {
                return praiseState;
            }

            /**
             * No range is checked, so any int is kept.
             */
            public void setPraiseState(int praiseState) {
                this.praiseState = praiseState;
            }
        }
    }
}
