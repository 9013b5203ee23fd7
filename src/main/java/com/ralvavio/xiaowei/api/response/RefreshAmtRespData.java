package com.ralvavio.xiaowei.api.response;

/**
 * The user's limits and balance as the server holds them now.
 */
public class RefreshAmtRespData {
    private String fqlimit;
    private String qblimit;
    private String amount;
    private int canfenqi;

    public String getFqlimit() {
        return fqlimit;
    }

    public String getQblimit() {
        return qblimit;
    }

    public String getAmount() {
        return amount;
    }

    public int getCanfenqi() {
        return canfenqi;
    }
}
