/*
 * Both lists are filled once when the class loads and shared app-wide, so a status written to
 * rzstatus on one of these instances is seen wherever that item is read.
 */
package com.ralvavio.xiaowei.model;

import com.ralvavio.xiaowei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit items the credit pages show: MDATA the basic ones (type 1), MDATAT those that raise
 * the limit (type 2). rzstatus is the last status the server gave for the item (0 = none yet).
 */
public class AuthItemConfig {
    /**
     * Static and mutable: anything that adds, removes or reorders entries changes them for the
     * whole app until the process ends.
     */
    public static final List<AuthItemConfig> MDATA = new ArrayList<>();
    public static final List<AuthItemConfig> MDATAT = new ArrayList<>();

    static {
        // A null url marks an item without a web address; the others carry one.
        MDATA.add(new AuthItemConfig("1", "个人信息", R.mipmap.shimingrenzheng, null));
        MDATA.add(new AuthItemConfig("2", "信用分授权", R.mipmap.zhengxinziliao, "http://api.lender.example/auth/item/2"));
        MDATA.add(new AuthItemConfig("4", "个人照片", R.mipmap.id_1, null));
        MDATA.add(new AuthItemConfig("5", "语音验证", R.mipmap.xiangxiziliao, null));
        MDATA.add(new AuthItemConfig("6", "联系人", R.mipmap.xiangxiziliao, null));
        MDATA.add(new AuthItemConfig("8", "电商授权", R.mipmap.zhengxinziliao, "http://api.lender.example/auth/item/8"));
        MDATA.add(new AuthItemConfig("9", "银行卡", R.mipmap.credid_green, null));
        MDATA.add(new AuthItemConfig("21", "学历认证", R.mipmap.zhengxinziliao, "http://api.lender.example/auth/item/21"));
        MDATAT.add(new AuthItemConfig("22", "信用卡账单", R.mipmap.credid_green, "http://api.lender.example/auth/item/22"));
        MDATAT.add(new AuthItemConfig("23", "公积金", R.mipmap.zhengxinziliao, "http://api.lender.example/auth/item/23"));
        MDATAT.add(new AuthItemConfig("24", "社保", R.mipmap.xiangxiziliao, "http://api.lender.example/auth/item/24"));
    }

    public String itemid;
    public String name;
    public int thumb;
    public String url;
    /**
     * Not set by the constructor, so it starts at 0 until a server status is written.
     */
    public int rzstatus;

    public AuthItemConfig(String itemid, String name, int thumb, String url) {
        this.itemid = itemid;
        this.name = name;
        this.thumb = thumb;
        this.url = url;
    }
}
