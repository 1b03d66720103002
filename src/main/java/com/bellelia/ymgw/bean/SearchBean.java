/*
 * Splits the results into two independent lists, users and productions, under one data object.
 * Either list can be null on its own. User entries carry id, nickname, avatar and role. Work
 * entries carry the author's userId and nickname, the type, the media fields and the text content.
 * The two entry types share no fields or base class.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * Search results (ApiService.seekProduction): matching users and works. userRole: 1 and 5 user,
 * 2 counselor; a work's type is 1 text, 2 images (url a comma list), 3 video (url, with coverImg).
 */
public class SearchBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UsersBean> users;
        private List<ProductionsBean> productions;

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<ProductionsBean> getProductions() {
            return productions;
        }

        public static class UsersBean {
            /**
             * Here a user's own id is id, while a work entry names its author by userId.
             */
            private int id;
            private String nickname;
            private String avatar;
            /**
             * An unassigned role reads as 0, which is none of the listed codes.
             */
            private int userRole;

            public int getId() {
                return id;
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

        public static class ProductionsBean {
            private int userId;
            private String nickname;
            /**
             * An unassigned type reads as 0, which matches none of the three listed types.
             */
            private int type;
            /**
             * The url is one string for every type, so image lists must be split by the caller.
             */
            private String url;
            /**
             * The cover image is separate from url, and this class never fills it from url.
             */
            private String coverImg;
            private String content;

            public int getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
