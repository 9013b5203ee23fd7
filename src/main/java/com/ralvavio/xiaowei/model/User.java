package com.ralvavio.xiaowei.model;

/**
 * The logged-in customer as the server returns it. type: "0" identity not chosen yet, "1"
 * student, "2" worker; cid: the customer code others register with; amounts as decimal text.
 */
public class User {
    public String mobile;
    public String face;
    public String name;
    public String cid;
    public String type;
    public String c_amount;
    public String amount;
    public String unpay;
    public String fqlimit;
    public String qblimit;
    public int canfenqi;
}
