/*
 * Holds the tag list. Each tag pairs an id and name with a selection mark that the screen toggles
 * through setSel.
 */
package com.bellelia.ymgw.bean;

import java.util.List;

/**
 * The specialty tags (ApiService.selectPartEnumList). sel is the screen's own mark.
 */
public class PartEnum {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The tag id is a String here, unlike the int ids in the other beans of this package.
         */
        private String id;
        private String name;
        /**
         * sel starts false, so no tag is marked until setSel(true) is called.
         */
        private boolean sel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }
}
