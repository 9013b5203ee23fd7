/*
 * qq, weixin and a free-text info for the mobile; decode's Gson drops any of them that are null.
 */
package com.ralvavio.xiaowei.api.request;

public class SheJiaoRequest extends RequestData {
    public String mobile;
    public String qq;
    public String weixin;
    public String info;

    public SheJiaoRequest(String mobile, String qq, String weixin, String info) {
        this.mobile = mobile;
        this.qq = qq;
        this.weixin = weixin;
        this.info = info;
    }
}
