/*
 * Wraps one page of evaluations, with a count in data.total and the entries in data.rows. Each
 * entry holds the evaluator, the grade, the text, the images and the time.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the evaluations of a counselor (ApiService.selectYmUserEvaluateListById).
 * evaluateImg is a comma list whose first entry is not shown; level is the evaluator's level as
 * text.
 */
public class GuWenEvaluate {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Held apart from rows, so it need not equal rows.size().
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String nickname;
            private String userAvatar;
            /**
             * Text here, unlike the int level in GuWenDetail.
             */
            private String level;
            /**
             * A float, so a fractional grade such as 4.5 fits.
             */
            private float gradeNum;
            private String content;
            /**
             * For "a,b,c", only b and c are shown, because the first entry is skipped; a single
             * entry therefore shows no image.
             */
            private String evaluateImg;
            private String createTime;

            public String getNickname() {
                return nickname;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getLevel() {
                return level;
            }

            public float getGradeNum() {
                return gradeNum;
            }

            public String getContent() {
                return content;
            }

            public String getEvaluateImg() {
                return evaluateImg;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
