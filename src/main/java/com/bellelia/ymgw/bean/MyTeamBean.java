/*
 * Wraps team members as data, then rows, then one entry per member. Each entry has identity, a
 * join time and two sale-card figures. show is the only value here that a setter can change.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * Team members (ApiService.myTeamLevelOne, myTeamLevelTwo). show is the list's expanded mark.
 */
public class MyTeamBean {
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
            private String nickname;
            private String avatar;
            private String createTime;
            /**
             * The member's own sale-card figure is text, and nothing here parses it.
             */
            private String mySaleCard;
            /**
             * The team's sale-card figure is text, kept apart from mySaleCard.
             */
            private String teamSaleCard;
            /**
             * show is false by default, so every row starts collapsed until setShow(true) is
             * called on it.
             */
            private boolean show;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getMySaleCard() {
                return mySaleCard;
            }

            public String getTeamSaleCard() {
                return teamSaleCard;
            }

            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
