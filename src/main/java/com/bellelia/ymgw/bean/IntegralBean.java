package com.bellelia.ymgw.bean;

/**
 * The user's level progress (ApiService.getUserLevel): start and end are the current level's
 * bounds, integral the points still needed, all numbers as text.
 */
public class IntegralBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String start;
        private String end;
        private String integral;

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
