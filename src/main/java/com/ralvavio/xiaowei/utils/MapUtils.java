package com.ralvavio.xiaowei.utils;

import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.model.AppConfig;

/**
 * Bank and relation names to the codes the server keeps and back, through the app config.
 * Unknown names and codes give "".
 */
public class MapUtils {

    public static String getBankName(String code) {
        if (code != null) {
            for (AppConfig.Bank bank : GlobalConfig.getAppConfig().bankcode) {
                if (code.equals(bank.code)) {
                    return bank.name;
                }
            }
        }
        return "";
    }

    public static String getBankCode(String name) {
        if (name != null) {
            for (AppConfig.Bank bank : GlobalConfig.getAppConfig().bankcode) {
                if (name.equals(bank.name)) {
                    return bank.code;
                }
            }
        }
        return "";
    }

    /**
     * Family relations (cmr_jhr) first, then the others (cmr_lxr).
     */
    public static String getRelationCode(String name) {
        AppConfig config = GlobalConfig.getAppConfig();
        if (name != null) {
            for (AppConfig.Contact contact : config.cmr_jhr) {
                if (name.equals(contact.name)) {
                    return contact.code;
                }
            }
            for (AppConfig.Contact contact : config.cmr_lxr) {
                if (name.equals(contact.name)) {
                    return contact.code;
                }
            }
        }
        return "";
    }
}
