package com.ralvavio.xiaowei.model;

/**
 * The wallet contract: status 1 waits to be signed at url, 2 nothing to sign.
 */
public class Contract {
    public int status;
    public String url;
}
