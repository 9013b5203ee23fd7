/*
 * flag and type are ints, so they are always sent as JSON numbers, even when zero, and are never
 * left out the way a null string is.
 */
package com.ralvavio.xiaowei.api.request;

public class GetVerifyCodeData extends RequestData {
    public int flag;
    public int type;
    public String mobile;

    public GetVerifyCodeData(int flag, int type, String mobile) {
        this.flag = flag;
        this.type = type;
        this.mobile = mobile;
    }
}
