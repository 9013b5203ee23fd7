/*
 * The mobile and a type string, both sent as JSON strings by decode.
 */
package com.ralvavio.xiaowei.api.request;

public class UpdataUserRequest extends RequestData {
    public String mobile;
    public String type;

    public UpdataUserRequest(String mobile, String type) {
        this.mobile = mobile;
        this.type = type;
    }
}
