/*
 * Holds one member's profile in a single data object, with role, sex, level and location, a brief,
 * verification and three counts. Nearly every value is read-only. Only attentionCount and
 * fansCount have setters, so those two can be changed on an already built object.
 */
package com.bellelia.ymgw.bean;

/**
 * A member's public profile (ApiService.getUserInfoById). userRole: 1 and 5 user, 2 counselor;
 * sex 1 male; isIdentification 1 hides the not-verified badge.
 */
public class UserDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int, while UserInfo keeps its id as text.
         */
        private int id;
        private int userRole;
        private String nickname;
        private String avatar;
        /**
         * Sex is an int here but a String in UserInfo, so the two are compared differently.
         */
        private int sex;
        /**
         * An unassigned level reads as 0.
         */
        private int level;
        private String province;
        private String city;
        private String brief;
        /**
         * An unassigned value reads as 0, which is not 1, so the not-verified badge shows.
         */
        private int isIdentification;
        private int attentionCount;
        private int fansCount;
        private int popularityCount;

        public int getId() {
            return id;
        }

        public int getUserRole() {
            return userRole;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getBrief() {
            return brief;
        }

        public int getIsIdentification() {
            return isIdentification;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        /**
         * A caller can overwrite the count in place. No bounds are checked, so a negative value is
         * kept as given.
         */
        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        /**
         * This setter works like setAttentionCount and touches only fansCount.
         */
        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        /**
         * There is no setter, so this count stays at whatever the object was built with.
         */
        public int getPopularityCount() {
            return popularityCount;
        }
    }
}
