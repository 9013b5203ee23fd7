/*
 * Fields are private with getters and no setters, so app code can read but not change an offer;
 * getData gives null when no list was filled in.
 */
package com.ralvavio.xiaowei.model;

import java.util.List;

/**
 * A card issuer with its card offers.
 */
public class TenantsRespData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String name;
        private String url;
        private String logo;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo() {
            return logo;
        }
    }
}
