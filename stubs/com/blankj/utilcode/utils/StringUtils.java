// Stand-in for StringUtils of the blankj utilcode library (not served by any registry here).
package com.blankj.utilcode.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for text with no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
