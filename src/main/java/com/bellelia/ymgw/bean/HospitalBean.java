/*
 * Wraps one page of the counselor's hospitals as data.rows. Each row holds the hospital's id,
 * name, phone, location, review status and default flag. It also holds a selection flag that,
 * unlike the other fields, has a setter and is set by the screen.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * A page of the counselor's hospitals (ApiService.selectYmCounselorHospitalList). status: 1 to 4
 * (2 = accredited); choose 1 marks the default hospital. selection is the screen's own mark.
 */
public class HospitalBean {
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
            private String hospitalName;
            private String phone;
            private String province;
            private String city;
            private String address;
            /**
             * An unset value is 0, outside the 1 to 4 codes.
             */
            private int status;
            /**
             * Only 1 marks the default hospital, so an unset 0 reads as not default.
             */
            private int choose;
            /**
             * The only field with a setter. It starts false and changes only through setSelection,
             * independent of status and choose.
             */
            private boolean selection;

            public int getId() {
                return id;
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

            public int getStatus() {
                return status;
            }

            public int getChoose() {
                return choose;
            }

            public boolean isSelection() {
                return selection;
            }

            public void setSelection(boolean selection) {
                this.selection = selection;
            }
        }
    }
}
