package com.ralvavio.xiaowei.base;

/**
 * The answer of a request: the data when the server reports success, its message otherwise.
 */
public interface OnHttpCallBack<T> {

    void onSuccessful(T t);

    void onFaild(String msg);
}
