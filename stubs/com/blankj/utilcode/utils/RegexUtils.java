// Stand-in for RegexUtils of the blankj utilcode library (not served by any registry here): the
// number checks.
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public final class RegexUtils {

    /** Mainland mobile number: 11 digits, a 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** Landline: area code (0 and 2 or 3 digits), an optional hyphen, then 7 or 8 digits. */
    private static final Pattern LANDLINE = Pattern.compile("0\\d{2,3}-?\\d{7,8}");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isTel(CharSequence text) {
        return text != null && LANDLINE.matcher(text).matches();
    }
}
