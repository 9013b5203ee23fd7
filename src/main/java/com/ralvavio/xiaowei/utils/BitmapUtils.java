package com.ralvavio.xiaowei.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import com.ralvavio.xiaowei.utils.cam.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading, scaling, turning and writing pictures, and files as Base64 for the upload API.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * The bitmap shrunk to fit within width x height, keeping its proportions; a smaller one is
     * returned as it is.
     */
    public static Bitmap createScaleBitmap(Bitmap src, int width, int height) {
        if (src == null) {
            return null;
        }
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        if (scale >= 1) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    /**
     * Writes the bitmap as a JPEG; false when there is nothing to write or the file can't be
     * written.
     */
    public static boolean bitmap2File(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "can't write " + path, e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The file's bytes as Base64, or null when it can't be read.
     */
    public static String base64File(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            Log.w(TAG, "can't read " + path, e);
            return null;
        } finally {
            close(in);
        }
    }

    public static Bitmap decodeBitmapFromFile(File file, int maxWidth, int maxHeight) {
        return file == null ? null : decodeBitmapFromFile(file.getAbsolutePath(), maxWidth, maxHeight);
    }

    /**
     * Decodes the picture at a power-of-two reduction that brings it within maxWidth x maxHeight
     * (in either orientation); null when it is no picture.
     */
    public static Bitmap decodeBitmapFromFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int maxLong = Math.max(1, Math.max(maxWidth, maxHeight));
        int maxShort = Math.max(1, Math.min(maxWidth, maxHeight));
        int sample = 1;
        while (longSide / sample > maxLong || shortSide / sample > maxShort) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * How far the camera says the picture must be turned to stand upright: 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        return ImageUtil.getRotateBitmap(bitmap, degree);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
