package com.ralvavio.xiaowei.model;

import com.ralvavio.xiaowei.api.services.BaseRespData;

import java.util.List;

/**
 * The credit steps: three groups of items (real name, detailed data, credit report), each item
 * with its status (3 = done).
 */
public class CreditConfig extends BaseRespData {
    public List<List<DataBean>> data;

    public static class DataBean {
        public String name;
        public int status;
    }
}
