package com.ralvavio.xiaowei.api.response;

import com.ralvavio.xiaowei.api.services.BaseRespData;

/**
 * Answer to an upload: the address the file is served from.
 */
public class UploadImgRespData extends BaseRespData {
    public DataBean data;

    public static class DataBean {
        public String imgurl;
    }
}
