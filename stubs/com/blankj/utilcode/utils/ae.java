// Stand-in for the blankj utilcode library's string helper under its short name ae (not served by
// any registry here).
package com.blankj.utilcode.utils;

public final class ae {

    private ae() {
    }

    /** StringUtils.isEmpty. */
    public static boolean a(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
