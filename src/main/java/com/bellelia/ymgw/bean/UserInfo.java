/*
 * Holds the signed-in user's profile in one data object. Almost every field is a String, including
 * numeric ones such as id and age. The exceptions are isIdentification, an int, and balance, a
 * double. All values are read-only here.
 */
package com.bellelia.ymgw.bean;

/**
 * The signed-in user (ApiService.getUserInfoByToken, selectCounselorByToken and the login
 * answer). id is text because it is kept as the "ID" preference; sex "1" is male; beGood is a
 * comma list of tag ids and beGoodName of their names; isIdentification 1 means verified.
 */
public class UserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is text and may be null when unassigned, unlike the int ids elsewhere that
         * default to 0.
         */
        private String id;
        private String inviteCode;
        private String name;
        private String nickname;
        private String avatar;
        private String phone;
        /**
         * Sex is text, so a check for male compares against the string "1", not the number.
         */
        private String sex;
        /**
         * Age is text and is never parsed here.
         */
        private String age;
        private String province;
        private String city;
        private String brief;
        /**
         * beGood and beGoodName are two separate strings, and this class does not check that their
         * comma lists line up.
         */
        private String beGood;
        private String beGoodName;
        private String workTime;
        /**
         * An unassigned value reads as 0, which means not verified.
         */
        private int isIdentification;
        /**
         * The balance is a double, while money elsewhere in these beans is text. It reads 0.0 when
         * unassigned.
         */
        private double balance;

        public String getId() {
            return id;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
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

        public String getBeGood() {
            return beGood;
        }

        public String getBeGoodName() {
            return beGoodName;
        }

        public String getWorkTime() {
            return workTime;
        }

        public int getIsIdentification() {
            return isIdentification;
        }

        public double getBalance() {
            return balance;
        }
    }
}
