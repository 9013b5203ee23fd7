/*
 * A face string and the mobile; face comes before mobile in the constructor.
 */
package com.ralvavio.xiaowei.api.request;

public class UpHeadIcon extends RequestData {
    public String face;
    public String mobile;

    public UpHeadIcon(String face, String mobile) {
        this.face = face;
        this.mobile = mobile;
    }
}
