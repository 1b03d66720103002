/*
 * Holds the hot search words as entries that each carry one name. The list has no default, so it
 * is null rather than empty until assigned.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The hot search words (ApiService.hotLists).
 */
public class HotSearchBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
