package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of users related to a member (ApiService.getFocus, getFans, selectProductionByUserId):
 * the followed users, the fans, or the users who liked the member's works. userRole: 1 and 5
 * user, 2 counselor.
 */
public class MyAboutUserBean {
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
            private int userId;
            private String nickname;
            private String avatar;
            private int userRole;

            public int getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getUserRole() {
                return userRole;
            }
        }
    }
}
