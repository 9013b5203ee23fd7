/*
 * Adds one payload of type T to success and msg; T is taken from the declared Observable type.
 */
package com.ralvavio.xiaowei.api.services;

public class ResponseData<T> extends BaseRespData {
    public T data;
}
