/*
 * One contact for the user named by mobile: name, relation, phone and address. Because decode uses
 * a default Gson, a null field is left out of the JSON rather than sent as null.
 */
package com.ralvavio.xiaowei.api.request;

public class LinkManData extends RequestData {
    public String mobile;
    public String name;
    public String relation;
    public String phone;
    public String address;

    public LinkManData(String mobile, String name, String relation, String phone, String address) {
        this.mobile = mobile;
        this.name = name;
        this.relation = relation;
        this.phone = phone;
        this.address = address;
    }
}
