package com.ralvavio.xiaowei.api.services;

/**
 * What every answer of the server carries: whether it worked and a message for the user.
 */
public class BaseRespData {
    public boolean success;
    public String msg;
}
