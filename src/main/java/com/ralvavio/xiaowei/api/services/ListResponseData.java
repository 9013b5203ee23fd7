/*
 * Adds a list payload to success and msg; data stays null if the server leaves it out.
 */
package com.ralvavio.xiaowei.api.services;

import java.util.List;

public class ListResponseData<T> extends BaseRespData {
    public List<T> data;
}
