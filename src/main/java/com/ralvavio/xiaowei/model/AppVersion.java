package com.ralvavio.xiaowei.model;

/**
 * The newest version of the app the server offers, and the page it is found on.
 */
public class AppVersion {
    public int versionCode;
    public String versionName;
    public String url;
}
