/*
 * Starts the camera through CapturePhotoHelper on first creation and tries again once the camera
 * permission is granted. After a good shot it decodes the photo, turns it and writes it back over
 * the same file, then returns the path. Every branch that is not waiting for a permission or a
 * camera result ends in finish.
 */
package com.ralvavio.xiaowei.utils.cam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.ralvavio.xiaowei.base.CapturePhotoHelper;
import com.ralvavio.xiaowei.utils.BitmapUtils;

import java.io.File;

/**
 * Takes a photo with the system camera and returns its file's path in the "url" extra (cancelled:
 * no data). The callers turn what they get by -90 degrees, so the photo is stored upright turned
 * by +90 degrees.
 */
public class Main2Activity extends Activity {

    private static final int REQUEST_PHOTO = 4371;
    private static final int MAX_SIDE = 2048;

    private CapturePhotoHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new CapturePhotoHelper(this, REQUEST_PHOTO);
        // Capture runs only on first creation, not when the activity is recreated. If capture
        // fails while the camera permission is missing, the activity stays open for
        // onRequestPermissionsResult under REQUEST_PHOTO.
        if (savedInstanceState == null && !helper.capture()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PHOTO) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || !helper.capture()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        File photo = helper.getPhoto();
        // An empty file means the camera wrote nothing, even when it answered RESULT_OK.
        if (resultCode == RESULT_OK && photo.length() > 0) {
            String path = photo.getAbsolutePath();
            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(path, MAX_SIDE, MAX_SIDE);
            // The turn is the degree BitmapUtils reads from the file plus 90, so a file read as 90
            // is turned 180. The path is returned only when the turned bitmap is written back.
            if (bitmap != null && BitmapUtils.bitmap2File(path,
                    BitmapUtils.rotateBitmapByDegree(bitmap, BitmapUtils.getBitmapDegree(path) + 90))) {
                setResult(RESULT_OK, new Intent().putExtra("url", path));
            }
        }
        finish();
    }
}
