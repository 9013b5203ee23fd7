/*
 * Holds a name, a url and a logo, each set once by the constructor and read back through getters.
 * There are no setters, so a row never changes after it is created.
 */
package com.ralvavio.xiaowei.api.response;

/**
 * One card offer row; its type is not shown.
 */
public class mDate {
    private String name;
    private String url;
    private String logo;

    public mDate(String type, String name, String url, String logo) {
        this.name = name;
        this.url = url;
        this.logo = logo;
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
