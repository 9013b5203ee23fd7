/*
 * Request body with only the user's mobile, serialised by decode.
 */
package com.ralvavio.xiaowei.api.request;

public class AuthData extends RequestData {
    public String mobile;

    public AuthData(String mobile) {
        this.mobile = mobile;
    }
}
