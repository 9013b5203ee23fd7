/*
 * Request body with a single type string, serialised by decode.
 */
package com.ralvavio.xiaowei.api.request;

public class CreditRequestData extends RequestData {
    public String type;

    public CreditRequestData(String type) {
        this.type = type;
    }
}
