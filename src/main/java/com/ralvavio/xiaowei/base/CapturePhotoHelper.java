package com.ralvavio.xiaowei.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.utils.ToastUtil;

import java.io.File;

/**
 * Has the system camera take a photo into a file of the app's own. The file is named after the
 * request code, so getPhoto finds it again after the activity was recreated.
 */
public class CapturePhotoHelper {

    private final Activity activity;
    private final int requestCode;

    public CapturePhotoHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Starts the camera for requestCode; false when it did not start. Without the camera
     * permission it asks for it instead (with the same request code); call again once granted.
     */
    public boolean capture() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
            return false;
        }
        File file = getPhoto();
        file.delete();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // no camera app
            Log.w("CapturePhotoHelper", "camera not started", e);
            ToastUtil.show("无法打开相机");
            return false;
        }
        return true;
    }

    /**
     * The file the camera writes to.
     */
    public File getPhoto() {
        return new File(FileUtil.getTmpPath(), "capture_" + requestCode + ".jpg");
    }
}
