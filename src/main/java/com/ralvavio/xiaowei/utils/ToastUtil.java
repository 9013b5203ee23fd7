package com.ralvavio.xiaowei.utils;

import android.widget.Toast;

import com.ralvavio.xiaowei.GlApp;

/**
 * Toasts shown through the application context, so callers need no context of their own.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(GlApp.getApplication(), text, Toast.LENGTH_LONG).show();
    }

    public static void shortShow(String text) {
        Toast.makeText(GlApp.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
