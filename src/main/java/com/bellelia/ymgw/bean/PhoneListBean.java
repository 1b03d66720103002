/*
 * Holds the matched contacts as a list of entries that each carry only a phone number. The list
 * stays null until assigned.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The contacts that are already users (ApiService.selectUserByPhones).
 */
public class PhoneListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
