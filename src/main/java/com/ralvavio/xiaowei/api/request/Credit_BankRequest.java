/*
 * Bundles six strings (mobile, bank, bank_img, number, code and bankno), set once in the
 * constructor. decode writes each public field under its own name and leaves out any that is null.
 */
package com.ralvavio.xiaowei.api.request;

public class Credit_BankRequest extends RequestData {
    public String mobile;
    public String bank;
    public String bank_img;
    public String number;
    public String code;
    public String bankno;

    public Credit_BankRequest(String mobile, String bank, String bank_img, String number, String code, String bankno) {
        this.mobile = mobile;
        this.bank = bank;
        this.bank_img = bank_img;
        this.number = number;
        this.code = code;
        this.bankno = bankno;
    }
}
