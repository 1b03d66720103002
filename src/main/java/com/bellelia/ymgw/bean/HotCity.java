/*
 * Holds the hot-city list as entries that each carry only a city name. The list has no default, so
 * it stays null until assigned.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The hot cities (ApiService.getHotCity).
 */
public class HotCity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
