/*
 * Wraps one customer's full profile for the counselor: identity and contact fields, the product,
 * project and budget of interest, a remark and times, plus the list of follow-up records. Each
 * nested FollowRecordListBean entry carries a record's id, follow name, status text and time.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A customer with the follow-up records (ApiService.selectYmUserDetails). sex: 1 male, 2 female.
 */
public class CustomerDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null until set; check it before looping.
         */
        private List<FollowRecordListBean> followRecordList;
        private String avatar;
        private String name;
        private String nickname;
        /**
         * An unset value is 0, which is neither 1 nor 2.
         */
        private int sex;
        private String weixin;
        private String phone;
        /**
         * The status arrives as ready-made text rather than as a code, so it needs no mapping
         * before display.
         */
        private String statusStr;
        /**
         * Held as a String, unlike the int id of each follow record below.
         */
        private String followId;
        private String productName;
        private String productProject;
        /**
         * The budget is text, so parse it before any numeric comparison.
         */
        private String productBudget;
        private String remark;
        /**
         * The times are kept as text and are not parsed here.
         */
        private String contactTime;
        private String createTime;

        public List<FollowRecordListBean> getFollowRecordList() {
            return followRecordList;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getFollowId() {
            return followId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductProject() {
            return productProject;
        }

        public String getProductBudget() {
            return productBudget;
        }

        public String getRemark() {
            return remark;
        }

        public String getContactTime() {
            return contactTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * One follow-up entry. Its id is an int, while followId above is a String.
         */
        public static class FollowRecordListBean {
            private int id;
            private String followName;
            private String statusStr;
            private String followTime;

            public int getId() {
                return id;
            }

            public String getFollowName() {
                return followName;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public String getFollowTime() {
                return followTime;
            }
        }
    }
}
