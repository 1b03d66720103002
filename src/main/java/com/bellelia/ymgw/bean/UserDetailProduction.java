package com.bellelia.ymgw.bean;

/**
 * Row type of the counselor page's works list (GuWenDeailAdapter).
 */
public class UserDetailProduction {
    public static class DataBean {
        public static class RowsBean {
        }
    }
}
