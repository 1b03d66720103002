/*
 * Lists the followed users directly under data, without a paged rows wrapper, each with an id,
 * nickname and avatar.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The users the counselor follows (ApiService.selectYmCounselorAttentionListByToken).
 */
public class GZUserList {
    /**
     * Null until set; it is a plain list, not a page object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int toUserId;
        private String nickname;
        private String avatar;

        public int getToUserId() {
            return toUserId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
