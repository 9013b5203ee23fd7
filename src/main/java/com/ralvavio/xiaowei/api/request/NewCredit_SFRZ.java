/*
 * Three image fields and the mobile, all strings; the JSON keys are the field names, underscores
 * included.
 */
package com.ralvavio.xiaowei.api.request;

public class NewCredit_SFRZ extends RequestData {
    public String mobile;
    public String sfz_front;
    public String sfz_back;
    public String face;

    public NewCredit_SFRZ(String mobile, String sfz_front, String sfz_back, String face) {
        this.mobile = mobile;
        this.sfz_front = sfz_front;
        this.sfz_back = sfz_back;
        this.face = face;
    }
}
