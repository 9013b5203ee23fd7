/*
 * Subclasses must supply a layout id and may override the two picture hooks. A chosen picture
 * reaches pictureChosen either as the camera file or as an album copy, is decoded and turned
 * there, passed to onReturnBmp and uploaded at once; the reply reaches onUploadBmp on the main
 * thread. REQUEST_CAMERA doubles as the permission request code, which links capture, the
 * permission callback and the camera result.
 */
package com.ralvavio.xiaowei.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;

import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.http.FileApi;
import com.ralvavio.xiaowei.api.response.UploadImgRespData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.utils.BitmapUtils;
import com.ralvavio.xiaowei.utils.DialogUtils;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.utils.RuleUtils;
import com.ralvavio.xiaowei.utils.ToastUtil;
import com.ralvavio.xiaowei.widgit.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import butterknife.ButterKnife;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The screens' base: the layout of getLayoutId() with its views bound, the title bar
 * (R.id.title_bar, back on its left), and picking a picture: ChoosePhoto offers the camera or the
 * album, the picture goes to onReturnBmp, then UpdataImage uploads it and hands the server's
 * address to onUploadBmp.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code of the system camera; subclasses that handle it themselves read the photo
     * from mCapturePhotoHelper.getPhoto() and call UpdataImage when they want it uploaded.
     */
    private static final int REQUEST_CAMERA = 4369;
    /**
     * Kept apart from REQUEST_CAMERA so onActivityResult can tell an album pick from a photo.
     */
    private static final int REQUEST_ALBUM = 4370;

    protected Activity mActivity;
    protected DialogInterface dialogInterface;
    protected TitleBar titleBar;
    protected CapturePhotoHelper mCapturePhotoHelper;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mCapturePhotoHelper = new CapturePhotoHelper(this, REQUEST_CAMERA);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Layouts without R.id.title_bar get null here and no back button; subclasses that use
        // titleBar must allow for that.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setLeftImageResource(R.mipmap.back_green);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void ChoosePhoto() {
        DialogUtils.createListDialog(this, new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first list item, the camera; any other index opens the album.
                if (which == 0) {
                    // Without camera permission this only asks for it; the grant arrives in
                    // onRequestPermissionsResult, which calls capture again.
                    mCapturePhotoHelper.capture();
                } else {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.show("无法打开相册");
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper asks for permission with REQUEST_CAMERA, so this code identifies its grant.
        if (requestCode == REQUEST_CAMERA) {
            // An empty result, as when the request is interrupted, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCapturePhotoHelper.capture();
            } else {
                ToastUtil.show("相机权限已关闭,无法拍照");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            File photo = mCapturePhotoHelper.getPhoto();
            // A camera may report success without writing anything; a cancelled or empty capture
            // is deleted so it is not picked up later.
            if (resultCode == RESULT_OK && photo.length() > 0) {
                pictureChosen(photo);
            } else {
                photo.delete();
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Copied to a real file because pictureChosen decodes and reads the rotation from a
            // path; the fixed name means each pick overwrites the last.
            File copy = new File(FileUtil.getTmpPath(), "album.jpg");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(copy);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                ToastUtil.show("图片读取失败");
                return;
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
            pictureChosen(copy);
        }
    }

    /**
     * Decodes the picture within the screen's size, stands it upright and passes it on.
     */
    private void pictureChosen(File file) {
        // The sample size is a power of two: a 4000x3000 photo on a 1080x1920 screen gives 2000 >
        // 1920 at 2, then 1000x750 at 4, which fits.
        Bitmap bmp = BitmapUtils.decodeBitmapFromFile(file, RuleUtils.getScreenWidth(this), RuleUtils.getScreenHeight(this));
        if (bmp == null) {
            ToastUtil.show("图片读取失败");
            return;
        }
        // The turn comes from the file's EXIF data, which the decoded bitmap no longer carries.
        bmp = BitmapUtils.rotateBitmapByDegree(bmp, BitmapUtils.getBitmapDegree(file.getAbsolutePath()));
        // The hook runs before the upload starts, so a screen can show the picture while it
        // uploads.
        onReturnBmp(bmp);
        UpdataImage(bmp);
    }

    /**
     * The picture the user chose, before it is uploaded.
     */
    protected void onReturnBmp(Bitmap bmp) {
    }

    /**
     * The server's address of the uploaded picture.
     */
    protected void onUploadBmp(String url) {
    }

    /**
     * Uploads the bitmap as a Base64 JPEG; on success its address goes to onUploadBmp.
     */
    protected void UpdataImage(Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        FileApi api = ServiceFactory.createNewRetrofitService(FileApi.class, this);
        if (api == null) {
            return;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        String base64 = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        // DialogUtils holds one progress dialog; it is closed in onError or onNext, and
        // onCompleted leaves it alone.
        DialogUtils.showProgressDialog(this, "正在上传，请稍后...");
        api.uploadimage_2("jpg", "test", base64)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadImgRespData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissProgressDialog();
                        ToastUtil.show("上传失败,请重新上传");
                    }

                    @Override
                    public void onNext(UploadImgRespData data) {
                        DialogUtils.dismissProgressDialog();
                        // A success without data is treated like a refusal and shows the server's
                        // message.
                        if (data.success && data.data != null) {
                            onUploadBmp(data.data.imgurl);
                        } else {
                            ToastUtil.show(data.msg);
                        }
                    }
                });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        // A null stream, left when opening failed, is skipped; errors on close are dropped since
        // the copy has already succeeded or failed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
