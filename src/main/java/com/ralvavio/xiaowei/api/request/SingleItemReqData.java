/*
 * Names one item by itemid for the mobile; type is an int and so is always present in the JSON.
 */
package com.ralvavio.xiaowei.api.request;

public class SingleItemReqData extends RequestData {
    public String itemid;
    public String mobile;
    public int type;

    public SingleItemReqData(String itemid, String mobile, int type) {
        this.itemid = itemid;
        this.mobile = mobile;
        this.type = type;
    }
}
