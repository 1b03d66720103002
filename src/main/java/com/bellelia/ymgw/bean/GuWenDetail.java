/*
 * Wraps a counselor's public profile: nickname, avatar, level, sex, specialties, hospital details
 * with environment images, and the service score.
 */
package com.bellelia.ymgw.bean;

/**
 * A counselor's profile (ApiService.selectCounselorById). level 1 to 10; sex 1 male; hospital and
 * hospitalEnvironmentImg are comma lists; evaluateSum is the service score as text.
 */
public class GuWenDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        /**
         * An unset value is 0, below the 1 to 10 range.
         */
        private int level;
        /**
         * Only 1 is given a meaning; any other value, including an unset 0, falls outside it.
         */
        private int sex;
        private String beGood;
        private String beGoodName;
        private String hospital;
        private String hospitalBrief;
        private String hospitalAddress;
        /**
         * Split on commas, so "a.jpg,b.jpg" yields two image URLs.
         */
        private String hospitalEnvironmentImg;
        /**
         * A number in text form: parse it before using it as a score, and expect null when it is
         * unset.
         */
        private String evaluateSum;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public int getSex() {
            return sex;
        }

        public String getBeGood() {
            return beGood;
        }

        public String getBeGoodName() {
            return beGoodName;
        }

        public String getHospital() {
            return hospital;
        }

        public String getHospitalBrief() {
            return hospitalBrief;
        }

        public String getHospitalAddress() {
            return hospitalAddress;
        }

        public String getHospitalEnvironmentImg() {
            return hospitalEnvironmentImg;
        }

        public String getEvaluateSum() {
            return evaluateSum;
        }
    }
}
