/*
 * The lists start empty, so the name and code lookups in MapUtils return "" rather than fail when
 * a list is not filled in.
 */
package com.ralvavio.xiaowei.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own settings, read from assets/app_config.json.
 */
public class AppConfig {
    public String kf_phone;
    public String home_img;
    public String record_hint;
    public List<Bank> bankcode = new ArrayList<>();
    /**
     * Family relations.
     */
    public List<Contact> cmr_jhr = new ArrayList<>();
    /**
     * Other relations.
     */
    public List<Contact> cmr_lxr = new ArrayList<>();

    /**
     * Pairs a shown name with the code the server keeps; MapUtils looks up either side.
     */
    public static class Bank {
        public String name;
        public String code;
    }

    public static class Contact {
        public String name;
        public String code;
    }
}
