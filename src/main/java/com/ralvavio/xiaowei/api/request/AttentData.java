/*
 * Request body holding a single cid string, sent as JSON by decode.
 */
package com.ralvavio.xiaowei.api.request;

public class AttentData extends RequestData {
    public String cid;

    public AttentData(String cid) {
        this.cid = cid;
    }
}
