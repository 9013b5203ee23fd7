package com.ralvavio.xiaowei.api.response;

import com.ralvavio.xiaowei.api.services.BaseRespData;

/**
 * Answer to an SMS code request: number names the code sent, and goes back with it.
 */
public class GetVerifyCodeResqData extends BaseRespData {
    public DataBean data;

    public static class DataBean {
        public String number;
    }
}
