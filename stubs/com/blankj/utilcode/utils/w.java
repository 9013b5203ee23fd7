// Stand-in for the blankj utilcode library's number checks under the short name w (not served by
// any registry here).
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public final class w {

    /** Mainland mobile number: 11 digits, a 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** Landline: area code (0 and 2 or 3 digits), an optional hyphen, then 7 or 8 digits. */
    private static final Pattern LANDLINE = Pattern.compile("0\\d{2,3}-?\\d{7,8}");

    private w() {
    }

    public static boolean b(CharSequence text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean c(CharSequence text) {
        return text != null && LANDLINE.matcher(text).matches();
    }
}
