package com.ralvavio.xiaowei.api.request;

/**
 * Password login (mobile, password); with an SMS code (code, mobile, number, password) for
 * the password reset and, with no password, the code login.
 */
public class LoginData extends RequestData {
    public String code;
    public String mobile;
    public String number;
    public String password;

    public LoginData(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public LoginData(String code, String mobile, String number, String password) {
        this.code = code;
        this.mobile = mobile;
        this.number = number;
        this.password = password;
    }
}
