package com.ralvavio.xiaowei.api.request;

import com.google.gson.Gson;

/**
 * A request body: its fields, sent as their JSON in the "data" form field.
 */
public abstract class RequestData {

    public String decode() {
        return new Gson().toJson(this);
    }
}
