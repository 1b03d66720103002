/*
 * Holds one team summary. Five counts are ints and the total commission is a string. All values
 * are read-only through getters.
 */
package com.bellelia.ymgw.bean;

/**
 * The team summary (ApiService.getTeamData): member counts and totalSum, the total commission.
 */
public class MyTeam {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int teamSum;
        /**
         * The total is text while every other figure here is an int, so it cannot be added to them
         * without parsing.
         */
        private String totalSum;
        private int todaySum;
        private int yesterdaySum;
        private int oneTeamSum;
        /**
         * This count and oneTeamSum are separate fields, and this class never checks that they sum
         * to teamSum.
         */
        private int twoTeamSum;

        public int getTeamSum() {
            return teamSum;
        }

        public String getTotalSum() {
            return totalSum;
        }

        public int getTodaySum() {
            return todaySum;
        }

        public int getYesterdaySum() {
            return yesterdaySum;
        }

        public int getOneTeamSum() {
            return oneTeamSum;
        }

        public int getTwoTeamSum() {
            return twoTeamSum;
        }
    }
}
