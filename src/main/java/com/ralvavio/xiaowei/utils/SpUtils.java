/*
 * Writes and reads string values in one private preferences file named by NAME. Writes go through
 * apply, so the value is saved in the background, and a read made right after already sees it.
 */
package com.ralvavio.xiaowei.utils;

import android.content.Context;

/**
 * Small values kept across starts in the app's shared preferences.
 */
public class SpUtils {

    private static final String NAME = "sp_utils";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
