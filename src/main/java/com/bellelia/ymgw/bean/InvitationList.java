/*
 * Holds the invited users as a flat list with id, nickname, phone, avatar and status per entry.
 * Every field has only a getter, so nothing in this class changes a value once it is set.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The users invited by the counselor (ApiService.selectYmUserListByToken). status: 1 never
 * logged in, 2 valid, 3 disabled.
 */
public class InvitationList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Being an int, an id that was never assigned reads as 0, not null.
         */
        private int id;
        private String nickname;
        private String phone;
        private String avatar;
        /**
         * An unassigned status reads as 0, which is none of the codes 1, 2 or 3.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getStatus() {
            return status;
        }
    }
}
