/*
 * Screen for identity verification with three image slots: ID front (type 1), ID back (type 2) and
 * handheld ID (type 3). On start it loads the stored basic info and shows any saved images,
 * recording their URLs in url_zm, url_fm and url_sc. After camera permission is granted, tapping a
 * slot either starts a capture or opens an enlarged preview. New captures come back through
 * onActivityResult, the preview's upload button sends the captured bitmap, and onUploadBmp files a
 * returned URL under the slot named by ImageType. ImageType, isstatus, testbmp and mRectF are
 * shared by the click handlers, the result callback and the preview, so ImageType must name the
 * right slot from capture until the URL arrives.
 */
package com.ralvavio.xiaowei.views.activity.newcredit;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.a_2;
import butterknife.j;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.NewCredit_SFRZ;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.model.BasicData;
import com.ralvavio.xiaowei.utils.BitmapUtils;
import com.ralvavio.xiaowei.utils.RuleUtils;
import com.ralvavio.xiaowei.utils.cam.ImageUtil;
import com.ralvavio.xiaowei.utils.cam.Main2Activity;
import com.ralvavio.xiaowei.utils.suoluetu.Info;
import com.ralvavio.xiaowei.utils.suoluetu.PhotoView;
import com.ralvavio.xiaowei.widgit.GlobalDialogOne;

import java.io.File;
import java.util.List;

public class Credit_SFZ_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The three slot views in ImageType order 1, 2, 3 (front, back, handheld); each is both the
     * thumbnail and the tap target that opens capture or preview.
     */
    private PhotoView imageView_Sfz_zm, imageView_Sfz_fm, imageView_Sfz_sc;
    private Button buttonSubmit;

    /**
     * Last payload from initData, kept even when the response reports failure.
     */
    private BasicData basic;
    /**
     * True once a new capture is shown in the preview. The upload button clears it, so one capture
     * is uploaded at most once; so does opening another slot's preview, so the capture never goes
     * to a slot it was not taken for.
     */
    private boolean isstatus = false;
    /**
     * Saved or uploaded image URLs for front, back and handheld; SubmitSFZ sends nothing unless
     * all three are non-empty.
     */
    private String url_zm, url_fm, url_sc;

    /**
     * Slot being captured or previewed: 1 front, 2 back, 3 handheld, and 0 until the first tap. It
     * is set before a capture starts so onActivityResult and onUploadBmp pick the matching slot.
     */
    private int ImageType;// 拍照标识

    //图片放大
    @a_2(a = R.id.photo)
    PhotoView photo;
    /**
     * Retake and upload buttons of the preview; their clicks, like those on photo, reach
     * onViewClicked.
     */
    @a_2(a = R.id.chongpai)
    Button chongpai;
    @a_2(a = R.id.shangchuang)
    Button shangchuang;
    /**
     * Frame holding the preview; it is shown while a preview is open and hidden when each close
     * animation ends.
     */
    @a_2(a = R.id.prenfram)
    FrameLayout prenfram;

    /**
     * Position info of the slot the preview was opened from; animaFrom starts there and every
     * animaTo closes back to it.
     */
    Info mRectF;
    /**
     * Most recent capture, the bitmap the upload button sends.
     */
    private Bitmap testbmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initData, because SetData loads images into the slot views that
        // initView looks up.
        initView();
        // FIT_CENTER scales the whole image to fit the preview while keeping its aspect ratio.
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        initData();
    }

    private void initData() {
        // The loading dialog is kept in the shared dialogInterface field, which SubmitSFZ reuses
        // for its own dialog.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "正在加载", true, true, false, false).show();
        AuthData data = new AuthData(GlobalConfig.getUser().mobile);
        UserApi baseApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
        if (baseApi != null) {
            baseApi.Get_newCredit_Jbxx(data.decode())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<BasicData>>() {
                        @Override
                        public void onNext(ResponseData<BasicData> data) {
                            // The dialog is closed before the success check, so it also closes on
                            // responses that report failure.
                            DialogUIUtils.dismiss(dialogInterface);
                            basic = data.data;
                            if (data.success) {
                                //基本信息
                                SetData(basic);
                            }
                        }
                    });
        }
    }

    /**
     * Each non-empty image URL from the server both fills its slot and is stored as that slot's
     * URL, so a user with saved images can submit without taking them again; empty fields leave
     * the stored URL unchanged.
     */
    private void SetData(BasicData datas) {
        //手持身份证
        if (!StringUtils.isEmpty((CharSequence) datas.face)) {
            url_sc = datas.face;
            // Only the handheld image gets the extra dontAnimate() step in its load chain.
            Glide.with(mActivity).load(datas.face).dontAnimate().into(imageView_Sfz_sc);
        }
        //身份证背面照
        if (!StringUtils.isEmpty((CharSequence) datas.sfz_back)) {
            url_fm = datas.sfz_back;
            Glide.with(mActivity).load(datas.sfz_back).into(imageView_Sfz_fm);
        }
        //身份证正面照
        if (!StringUtils.isEmpty((CharSequence) datas.sfz_front)) {
            url_zm = datas.sfz_front;
            Glide.with(mActivity).load(datas.sfz_front).into(imageView_Sfz_zm);
        }
    }

    private void initView() {
        titleBar.setTitle("身份认证");

        // Only the slots and the submit button are looked up here; photo, the two preview buttons
        // and prenfram are filled by Credit_SFZ_Activity$$ViewBinder.
        imageView_Sfz_zm = (PhotoView) findViewById(R.id.credit_sfz_zm);
        imageView_Sfz_fm = (PhotoView) findViewById(R.id.credit_sfz_fm);
        imageView_Sfz_sc = (PhotoView) findViewById(R.id.credit_sfz_sc);
        buttonSubmit = (Button) findViewById(R.id.credit_sfz_submit);

        // All four clicks come to onClick below, which tells them apart by view id.
        imageView_Sfz_zm.setOnClickListener(this);
        imageView_Sfz_fm.setOnClickListener(this);
        imageView_Sfz_sc.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_sfrz;
    }

    @Override
    public void onClick(View v) {
        // The three slot cases differ only in slot view and type, except that the handheld case
        // captures through ChoosePhoto instead of Main2Activity.
        switch (v.getId()) {
            //正面照
            case R.id.credit_sfz_zm:
                // Camera permission is requested on every tap, and the slot logic runs only inside
                // onGranted.
                Acp.getInstance(mActivity)
                        .request(new AcpOptions.Builder()
                                .setPermissions(new String[]{Manifest.permission.CAMERA})
                                .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                .setSettingsText("立即开启")
                                .setCancelText("关闭")
                                .setConfirmText("确定")
                                .setRationaleMessage("使用此功能需要相机权限!")
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                // An empty slot goes to capture after a tip dialog; a slot that
                                // already shows an image opens the preview instead.
                                if (imageView_Sfz_zm.getDrawable() == null) {
                                    GlobalDialogOne normalDialog = new GlobalDialogOne(mActivity,
                                            "温馨提示",
                                            "请确保拍摄的照片清晰，以便快速通过审核。",
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // ImageType is set before the camera starts so the
                                                    // result and the later upload URL go to the front
                                                    // slot.
                                                    ImageType = 1;
                                                    Intent a = new Intent(mActivity, Main2Activity.class);
                                                    // Request code 1 is the code onActivityResult
                                                    // handles for Main2Activity results.
                                                    startActivityForResult(a, 1);
                                                }
                                            }
                                    );
                                    normalDialog.show();
                                } else {
                                    // The drawing cache is switched on only while the slot's
                                    // rendered image is read into bitmapaaa.
                                    imageView_Sfz_zm.setDrawingCacheEnabled(true);
                                    Bitmap bitmapaaa = Bitmap.createBitmap(imageView_Sfz_zm.getDrawingCache());
                                    imageView_Sfz_zm.setDrawingCacheEnabled(false);

                                    imageView_Sfz_zm.disenable();  //放大点击事件

                                    photo.enable();

                                    if (bitmapaaa != null) {
                                        // Opening a different slot's preview drops the
                                        // pending-capture flag, while reopening the same slot
                                        // keeps it. For example, capture the front (isstatus
                                        // true), close the preview, then tap the back: ImageType 1
                                        // is not 2, so the flag is cleared.
                                        if (ImageType != 1) {
                                            isstatus = false;
                                        }
                                        ImageType = 1;
                                        photo.setImageBitmap(bitmapaaa);
                                        // The frame and preview are shown and the slot hidden,
                                        // then the preview is animated out from the slot's Info.
                                        prenfram.setVisibility(View.VISIBLE);
                                        imageView_Sfz_zm.setVisibility(View.GONE);
                                        photo.setVisibility(View.VISIBLE);
                                        mRectF = imageView_Sfz_zm.getInfo();
                                        photo.animaFrom(mRectF);
                                    } else {//不能放大，
                                        // Without a bitmap to preview, the tap falls back to a new
                                        // capture for this slot.
                                        ImageType = 1;
                                        Intent a = new Intent(mActivity, Main2Activity.class);
                                        startActivityForResult(a, 1);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
                break;
            //反面照
            case R.id.credit_sfz_fm:
                // Same flow as the front case, using the back slot and type 2.
                Acp.getInstance(mActivity)
                        .request(new AcpOptions.Builder()
                                .setPermissions(new String[]{Manifest.permission.CAMERA})
                                .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                .setSettingsText("立即开启")
                                .setCancelText("关闭")
                                .setConfirmText("确定")
                                .setRationaleMessage("使用此功能需要相机权限!")
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (imageView_Sfz_fm.getDrawable() == null) {
                                    GlobalDialogOne normalDialog = new GlobalDialogOne(mActivity,
                                            "温馨提示",
                                            "请确保拍摄的照片清晰，以便快速通过审核。",
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ImageType = 2;
                                                    Intent a = new Intent(mActivity, Main2Activity.class);
                                                    startActivityForResult(a, 1);
                                                }
                                            }
                                    );
                                    normalDialog.show();
                                } else {
                                    imageView_Sfz_fm.setDrawingCacheEnabled(true);
                                    Bitmap bitmapaaa = Bitmap.createBitmap(imageView_Sfz_fm.getDrawingCache());
                                    imageView_Sfz_fm.setDrawingCacheEnabled(false);

                                    imageView_Sfz_fm.disenable();   //放大点击事件

                                    photo.enable();
                                    if (bitmapaaa != null) {
                                        if (ImageType != 2) {
                                            isstatus = false;
                                        }
                                        ImageType = 2;
                                        photo.setImageBitmap(bitmapaaa);
                                        prenfram.setVisibility(View.VISIBLE);
                                        imageView_Sfz_fm.setVisibility(View.GONE);
                                        photo.setVisibility(View.VISIBLE);
                                        mRectF = imageView_Sfz_fm.getInfo();
                                        photo.animaFrom(mRectF);
                                    } else {//不能放大，
                                        ImageType = 2;
                                        Intent a = new Intent(mActivity, Main2Activity.class);
                                        startActivityForResult(a, 1);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
                break;
            //手持照
            case R.id.credit_sfz_sc:
                // Same flow as the front case with type 3, but capture goes through ChoosePhoto
                // rather than Main2Activity.
                Acp.getInstance(mActivity)
                        .request(new AcpOptions.Builder()
                                .setPermissions(new String[]{Manifest.permission.CAMERA})
                                .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                .setSettingsText("立即开启")
                                .setCancelText("关闭")
                                .setConfirmText("确定")
                                .setRationaleMessage("使用此功能需要相机权限!")
                                .build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (imageView_Sfz_sc.getDrawable() == null) {
                                    GlobalDialogOne normalDialog = new GlobalDialogOne(mActivity,
                                            "温馨提示",
                                            "请确保拍摄的照片清晰，以便快速通过审核。",
                                            "确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ImageType = 3;
                                                    // ChoosePhoto is inherited from the base class; the
                                                    // 4369 branch of onActivityResult always fills the
                                                    // handheld slot.
                                                    ChoosePhoto();
                                                }
                                            }
                                    );
                                    normalDialog.show();
                                } else {
                                    imageView_Sfz_sc.setDrawingCacheEnabled(true);
                                    Bitmap bitmapaaa = Bitmap.createBitmap(imageView_Sfz_sc.getDrawingCache());
                                    imageView_Sfz_sc.setDrawingCacheEnabled(false);
                                    imageView_Sfz_sc.disenable();  //放大点击事件

                                    photo.enable();


                                    if (bitmapaaa != null) {
                                        if (ImageType != 3) {
                                            isstatus = false;
                                        }
                                        ImageType = 3;
                                        photo.setImageBitmap(bitmapaaa);
                                        prenfram.setVisibility(View.VISIBLE);
                                        imageView_Sfz_sc.setVisibility(View.GONE);
                                        photo.setVisibility(View.VISIBLE);
                                        mRectF = imageView_Sfz_sc.getInfo();
                                        photo.animaFrom(mRectF);
                                    } else {//不能放大，
                                        ImageType = 3;
                                        ChoosePhoto();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
                break;
            //提交
            case R.id.credit_sfz_submit:
                SubmitSFZ();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 carries the Main2Activity capture; its file path comes back in the "url" extra,
        // and a missing intent or an empty path leaves everything unchanged.
        if (requestCode == 1) {//拍照完成回调

            if (data != null) {
                String url = data.getStringExtra("url");
                if (!StringUtils.isEmpty((CharSequence) url)) {
                    // The image is decoded within 95% of the screen size; for example, a 1080×1920
                    // screen gives bounds of 1026×1824 after the int casts.
                    Bitmap bmp = BitmapUtils.decodeBitmapFromFile(
                            url,
                            (int) (RuleUtils.getScreenWidth(this) * 0.95f),
                            (int) (RuleUtils.getScreenHeight(this) * 0.95f));
                    // Every Main2Activity image is rotated by -90 degrees before display, whereas
                    // the 4369 branch rotates by the degree read from the file.
                    bmp = ImageUtil.getRotateBitmap(bmp, -90.0f);
                    // ImageType picks the slot; if it is still 0, the decoded image is shown
                    // nowhere.
                    if (ImageType == 1) {
                        imageView_Sfz_zm.setImageBitmap(bmp);
                        // The slot shows bmp, while the preview and any later upload use testbmp.
                        testbmp = Bitmap.createBitmap(bmp);
                        // Marks the capture as not yet uploaded, so the upload button will send
                        // it.
                        isstatus = true;
                        //放大
                        photo.setImageBitmap(testbmp);
                        prenfram.setVisibility(View.VISIBLE);
                        imageView_Sfz_zm.setVisibility(View.GONE);
                        photo.setVisibility(View.VISIBLE);
                        mRectF = imageView_Sfz_zm.getInfo();
                        photo.animaFrom(mRectF);
                    } else if (ImageType == 2) {
                        imageView_Sfz_fm.setImageBitmap(bmp);
                        testbmp = Bitmap.createBitmap(bmp);
                        isstatus = true;
                        //放大
                        photo.setImageBitmap(testbmp);
                        prenfram.setVisibility(View.VISIBLE);
                        imageView_Sfz_fm.setVisibility(View.GONE);
                        photo.setVisibility(View.VISIBLE);
                        mRectF = imageView_Sfz_fm.getInfo();
                        photo.animaFrom(mRectF);
                    } else if (ImageType == 3) {
                        imageView_Sfz_sc.setImageBitmap(bmp);
                        testbmp = Bitmap.createBitmap(bmp);
                        isstatus = true;
                        //放大
                        photo.setImageBitmap(testbmp);
                        prenfram.setVisibility(View.VISIBLE);
                        imageView_Sfz_sc.setVisibility(View.GONE);
                        photo.setVisibility(View.VISIBLE);
                        mRectF = imageView_Sfz_sc.getInfo();
                        photo.animaFrom(mRectF);
                    }
                }
            }
        } else if (requestCode == 4369) {//系统相机拍照回调
            // This branch ignores ImageType and always fills the handheld slot.
            File file = null;
            try {
                // If getPhoto throws, the error is only printed and file stays null, so nothing is
                // shown.
                file = mCapturePhotoHelper.getPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null) {
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(
                            file,
                            (int) (RuleUtils.getScreenWidth(this) * 0.95f),
                            (int) (RuleUtils.getScreenHeight(this) * 0.95f));
                    if (bitmap != null) {
                        // Orientation degree read from the file; 0 skips the rotation.
                        int degree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
                        if (degree != 0) {
                            bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, degree);
                        }
                        imageView_Sfz_sc.setImageBitmap(bitmap);
                        // As in the code 1 branch, the slot shows bitmap and testbmp feeds both
                        // the preview and the upload.
                        testbmp = Bitmap.createBitmap(bitmap);
                        isstatus = true;
                        //放大
                        photo.setImageBitmap(testbmp);
                        prenfram.setVisibility(View.VISIBLE);
                        imageView_Sfz_sc.setVisibility(View.GONE);
                        photo.setVisibility(View.VISIBLE);
                        mRectF = imageView_Sfz_sc.getInfo();
                        photo.animaFrom(mRectF);
                    }
                } else {
                    // When the result is not RESULT_OK, the captured file is deleted if it exists.
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } else {
            // Only codes other than 1 and 4369 reach the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***
     * 提交身份认证
     */
    private void SubmitSFZ() {
        // The slots are checked in the order front, back, handheld; only the first empty one is
        // reported, and nothing is sent.
        if (StringUtils.isEmpty((CharSequence) url_zm)) {
            ToastUtils.show(mActivity, "身份证正面不能为空!");
        } else if (StringUtils.isEmpty((CharSequence) url_fm)) {
            ToastUtils.show(mActivity, "身份证反面不能为空!");
        } else if (StringUtils.isEmpty((CharSequence) url_sc)) {
            ToastUtils.show(mActivity, "手持身份证不能为空!");
        } else {
            dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
            // The request is built from the current user's mobile number and the three URLs, held
            // in a final local before the thread starts.
            final NewCredit_SFRZ data = new NewCredit_SFRZ(GlobalConfig.getUser().mobile,
                    url_zm, url_fm, url_sc);
            // A plain thread waits 1500 ms before building the service; the Rx chain then runs the
            // call on the io scheduler and delivers the result on the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1500);
                        UserApi baseApi = ServiceFactory.createNewRetrofitService(UserApi.class, mActivity);
                        if (baseApi != null) {
                            baseApi.Updata_newCredit_Sfz(data.decode())
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new BaseSubscriber<BaseRespData>() {
                                        @Override
                                        public void onNext(BaseRespData data) {
                                            // The server's message is shown for both outcomes, and
                                            // the screen closes only on success.
                                            DialogUIUtils.dismiss(dialogInterface);
                                            ToastUtils.show(mActivity, data.msg);
                                            if (data.success) {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait skips the request entirely.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onUploadBmp(String url) {
        super.onUploadBmp(url);
        // The URL goes to the slot ImageType names when this callback runs, so ImageType must not
        // change between the upload and its arrival; a value of 0 stores nothing.
        if (ImageType == 1) {
            url_zm = url;
        } else if (ImageType == 2) {
            url_fm = url;
        } else if (ImageType == 3) {
            url_sc = url;
        }
    }

    /**
     * Shared click handler for the preview image and its two buttons. Every case closes the
     * preview with the same animation back to mRectF and then shows all three slots again, because
     * opening the preview hid one of them.
     */
    @j(a = {R.id.photo, R.id.chongpai, R.id.shangchuang})
    public void onViewClicked(View proteected) {
        switch (proteected.getId()) {
            case R.id.photo:
                // Tapping the enlarged image only closes the preview.
                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        imageView_Sfz_fm.setVisibility(View.VISIBLE);
                        imageView_Sfz_zm.setVisibility(View.VISIBLE);
                        imageView_Sfz_sc.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.chongpai://重拍
                // Retake shows the tip dialog for the slot being previewed; with ImageType 0 no
                // dialog appears.
                if (ImageType == 1) { //正面照
                    GlobalDialogOne normalDialog = new GlobalDialogOne(mActivity,
                            "温馨提示",
                            "请确保拍摄的照片清晰，以便快速通过审核。",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ImageType = 1;
                                    Intent a = new Intent(mActivity, Main2Activity.class);
                                    startActivityForResult(a, 1);
                                }
                            }
                    );
                    normalDialog.show();
                } else if (ImageType == 2) {//反面照
                    GlobalDialogOne normalDialog = new GlobalDialogOne(mActivity,
                            "温馨提示",
                            "请确保拍摄的照片清晰，以便快速通过审核。",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ImageType = 2;
                                    Intent a = new Intent(mActivity, Main2Activity.class);
                                    startActivityForResult(a, 1);
                                }
                            }
                    );
                    normalDialog.show();
                } else if (ImageType == 3) {//手持照
                    GlobalDialogOne normalDialog = new GlobalDialogOne(mActivity,
                            "温馨提示",
                            "请确保拍摄的照片清晰，以便快速通过审核。",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ImageType = 3;
                                    ChoosePhoto();
                                }
                            }
                    );
                    normalDialog.show();
                }
                // The preview closes straight away, not after the dialog is confirmed.
                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        imageView_Sfz_fm.setVisibility(View.VISIBLE);
                        imageView_Sfz_zm.setVisibility(View.VISIBLE);
                        imageView_Sfz_sc.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.shangchuang:
                // Only a capture that has not been uploaded is sent; previewing a saved image and
                // tapping upload just closes the preview.
                if (isstatus == true) {
                    UpdataImage(testbmp);
                    isstatus = false;
                }

                photo.animaTo(mRectF, new Runnable() {
                    @Override
                    public void run() {
                        prenfram.setVisibility(View.GONE);
                        photo.setVisibility(View.GONE);
                        imageView_Sfz_fm.setVisibility(View.VISIBLE);
                        imageView_Sfz_zm.setVisibility(View.VISIBLE);
                        imageView_Sfz_sc.setVisibility(View.VISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open preview first, and leaves the screen only when no preview is
        // visible.
        if (photo.getVisibility() == View.VISIBLE) {
            photo.animaTo(mRectF, new Runnable() {
                @Override
                public void run() {
                    prenfram.setVisibility(View.GONE);
                    photo.setVisibility(View.GONE);
                    imageView_Sfz_fm.setVisibility(View.VISIBLE);
                    imageView_Sfz_zm.setVisibility(View.VISIBLE);
                    imageView_Sfz_sc.setVisibility(View.VISIBLE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
