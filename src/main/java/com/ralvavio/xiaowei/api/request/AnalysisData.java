/*
 * Carries a mobile number and a step string, which decode turns into JSON.
 */
package com.ralvavio.xiaowei.api.request;

public class AnalysisData extends RequestData {
    public String mobile;
    public String step;

    public AnalysisData(String mobile, String step) {
        this.mobile = mobile;
        this.step = step;
    }
}
