package com.ralvavio.xiaowei.api.response;

/**
 * The user's saved bank card: photo address, bank code and card number.
 */
public class BankCard {
    public String url;
    public String bank;
    public String bankno;
}
