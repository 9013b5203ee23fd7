package com.ralvavio.xiaowei.api.response;

/**
 * The user's wallet status: 99 passed, -96 under review, 1 refused, anything else not submitted.
 */
public class AuthRate {
    public int status;
}
