/*
 * Request body pairing the mobile with a url; it is separate from the response class FaceIconData
 * that has the same name.
 */
package com.ralvavio.xiaowei.api.request;

public class FaceIconData extends RequestData {
    public String mobile;
    public String url;

    public FaceIconData(String mobile, String url) {
        this.mobile = mobile;
        this.url = url;
    }
}
