/*
 * Wraps a single real-name verification record: its status code plus the submitted name and ID
 * number.
 */
package com.bellelia.ymgw.bean;

/**
 * Real-name verification record (ApiService.isRealNameAuthentication). status: 1 unverified,
 * 2 under review, 3 verified, 4 rejected.
 */
public class AuthenticationBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An unset value stays 0, which lies outside the 1 to 4 codes.
         */
        private int status;
        private String realName;
        private String idCard;

        public int getStatus() {
            return status;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
