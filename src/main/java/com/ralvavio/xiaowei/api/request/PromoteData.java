/*
 * An int type and the mobile; type is always sent as a JSON number.
 */
package com.ralvavio.xiaowei.api.request;

public class PromoteData extends RequestData {
    public int type;
    public String mobile;

    public PromoteData(int type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
