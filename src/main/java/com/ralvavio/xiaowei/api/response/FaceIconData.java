package com.ralvavio.xiaowei.api.response;

/**
 * The saved personal photo.
 */
public class FaceIconData {
    public String url;
}
