package com.ralvavio.xiaowei.model;

import java.util.List;

/**
 * areas.json: provinces, their cities and the cities' districts.
 */
public class Areas {
    public List<AreasBean> areas;

    public static class AreasBean {
        public String name;
        public List<AreasBean> child;
    }
}
