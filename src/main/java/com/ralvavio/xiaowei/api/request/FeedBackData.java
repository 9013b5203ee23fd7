/*
 * Feedback text and the sender's mobile, serialised to JSON by decode.
 */
package com.ralvavio.xiaowei.api.request;

public class FeedBackData extends RequestData {
    public String mobile;
    public String content;

    public FeedBackData(String mobile, String content) {
        this.mobile = mobile;
        this.content = content;
    }
}
