/*
 * A mobile and a status string; the status goes out as a JSON string even when it holds digits.
 */
package com.ralvavio.xiaowei.api.request;

public class Get_XXW_Status extends RequestData {
    public String mobile;
    public String status;

    public Get_XXW_Status(String mobile, String status) {
        this.mobile = mobile;
        this.status = status;
    }
}
