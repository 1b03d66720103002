/*
 * Holds the caller's own figure and rank next to the ranking list. Each list entry has a nickname,
 * avatar and sum. Sums are strings, while the rank is an int.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The commission ranking (ApiService.queryMyPerformance).
 */
public class RankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The caller's own sum is text and the rank below it is an int, so the two are read
         * differently.
         */
        private String mySums;
        private int myRank;
        /**
         * The list is null until assigned, and this class does not check that myRank is an index
         * into it.
         */
        private List<ListBean> list;

        public String getMySums() {
            return mySums;
        }

        public int getMyRank() {
            return myRank;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String createNickname;
            private String avatar;
            private String sums;

            public String getCreateNickname() {
                return createNickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSums() {
                return sums;
            }
        }
    }
}
