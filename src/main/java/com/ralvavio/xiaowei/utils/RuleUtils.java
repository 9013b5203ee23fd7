/*
 * Reads the width and height in pixels from the display metrics of the given context's resources.
 */
package com.ralvavio.xiaowei.utils;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public class RuleUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
