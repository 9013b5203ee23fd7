package com.ralvavio.xiaowei.api.response;

import com.ralvavio.xiaowei.api.request.RequestData;

/**
 * Request saving a bank card: bank code, card number and the photo's address.
 */
public class BackIconUpdataData extends RequestData {
    public String mobile;
    public String bank;
    public String bankno;
    public String url;

    public BackIconUpdataData(String mobile, String bank, String bankno, String url) {
        this.mobile = mobile;
        this.bank = bank;
        this.bankno = bankno;
        this.url = url;
    }
}
