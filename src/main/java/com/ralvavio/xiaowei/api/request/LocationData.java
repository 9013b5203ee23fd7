/*
 * The coordinates travel as strings, not numbers, so a caller must convert GlobalConfig's doubles
 * before building this.
 */
package com.ralvavio.xiaowei.api.request;

public class LocationData extends RequestData {
    public String mobile;
    public String lat;
    public String lng;

    public LocationData(String mobile, String lat, String lng) {
        this.mobile = mobile;
        this.lat = lat;
        this.lng = lng;
    }
}
