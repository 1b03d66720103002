/*
 * Wraps one hospital's full record: its review status, name, phone, location, a brief, environment
 * images as a comma list, and two certificate images.
 */
package com.bellelia.ymgw.bean;

/**
 * One hospital of the counselor (ApiService.getYmCounselorHospitalById). hospitalEnvironmentImg
 * is a comma list; hospitalImgUrl and imgUrl are the two certificate images.
 */
public class HospitalDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An unset value stays 0.
         */
        private int status;
        private String hospitalName;
        private String phone;
        private String province;
        private String city;
        private String address;
        private String hospitalBrief;
        /**
         * Split on commas, so "a.jpg,b.jpg" gives two images; it is null when unset.
         */
        private String hospitalEnvironmentImg;
        /**
         * This field and imgUrl each hold one image, not a comma list.
         */
        private String hospitalImgUrl;
        private String imgUrl;

        public int getStatus() {
            return status;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getHospitalBrief() {
            return hospitalBrief;
        }

        public String getHospitalEnvironmentImg() {
            return hospitalEnvironmentImg;
        }

        public String getHospitalImgUrl() {
            return hospitalImgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
