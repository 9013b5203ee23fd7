/*
 * Holds the same code, mobile, number and password as LoginData's four-argument form, plus
 * channel.
 */
package com.ralvavio.xiaowei.api.request;

public class RegisternewData extends RequestData {
    public String channel;
    public String code;
    public String mobile;
    public String number;
    public String password;

    public RegisternewData(String channel, String code, String mobile, String number, String password) {
        this.channel = channel;
        this.code = code;
        this.mobile = mobile;
        this.number = number;
        this.password = password;
    }
}
