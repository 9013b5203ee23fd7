package com.ralvavio.xiaowei.api.services;

/**
 * Answer of the carrier-check service: code "1000" asks for an SMS code, "0000" means verified;
 * tips is the text for the user, extend the token the second step sends back.
 */
public class ResponseDataToUrl {
    public boolean success;
    public String code;
    public String tips;
    public String extend;
}
