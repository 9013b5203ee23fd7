package com.ralvavio.xiaowei.api.response;

/**
 * One credit item's status for the user: 1 not done, 2 in progress, 3 done.
 */
public class AuthItemData {
    public String itemid;
    public int rzstatus;
}
