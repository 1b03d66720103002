/*
 * Holds the recommended users as a flat list. Each entry has the recommended user's id, nickname
 * and avatar, all read-only.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The users recommended to the counselor (ApiService.selectYmSystemRecommendListByToken).
 */
public class RecommendUserList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int, so an unassigned entry reads as 0.
         */
        private int recommendUserId;
        private String nickname;
        private String avatar;

        public int getRecommendUserId() {
            return recommendUserId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
