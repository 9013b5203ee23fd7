package com.ralvavio.xiaowei.utils;

import android.content.Context;

import com.ralvavio.xiaowei.GlApp;

import java.io.File;

/**
 * Folders for the app's temporary pictures and its recordings. Both live in the app's own cache
 * (external when mounted), are created when asked for and need no storage permission.
 */
public class FileUtil {

    public static String getTmpPath() {
        return folder("tmp");
    }

    public static String getAudioPath() {
        return folder("audio");
    }

    private static String folder(String name) {
        Context context = GlApp.getApplication();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
