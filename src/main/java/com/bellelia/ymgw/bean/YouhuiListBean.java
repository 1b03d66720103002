package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the counselor's coupons (ApiService.selectCouponsCounselorByToken). type 1 is a
 * spend-and-save coupon (minimum applies), any other a direct discount.
 */
public class YouhuiListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private int type;
            private int gainType;
            private String name;
            private String userName;
            private String amount;
            private String minimum;
            private int couponsNum;
            private int receivedNum;
            private String startTime;
            private String endTime;
            private String conversionCode;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getGainType() {
                return gainType;
            }

            public String getName() {
                return name;
            }

            public String getUserName() {
                return userName;
            }

            public String getAmount() {
                return amount;
            }

            public String getMinimum() {
                return minimum;
            }

            public int getCouponsNum() {
                return couponsNum;
            }

            public int getReceivedNum() {
                return receivedNum;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getConversionCode() {
                return conversionCode;
            }
        }
    }
}
