// Stand-in for the blankj utilcode library's toast helper under its short name ag (not served by
// any registry here). a, c and d all show the text as a toast through ToastUtils.show.
package com.blankj.utilcode.utils;

import android.content.Context;

public final class ag {

    private ag() {
    }

    public static void a(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void c(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void d(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }
}
