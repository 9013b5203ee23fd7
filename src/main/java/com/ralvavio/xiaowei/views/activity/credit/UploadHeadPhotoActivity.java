/*
 * Loads, shows and saves a photo URL for the logged-in user. onCreate fetches any stored photo URL
 * from the server into imgUrl and the image view, then wires both views to onClick. Tapping the
 * photo calls ChoosePhoto, while the overridden onReturnBmp shows a returned bitmap and
 * onUploadBmp records an uploaded URL in imgUrl. Saving sends the mobile number with imgUrl and
 * closes the screen when the server accepts it. Both taps are refused while the stored auth status
 * is 99 or -96.
 */
package com.ralvavio.xiaowei.views.activity.credit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.api.response.FaceIconData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.BaseActivity;
import com.ralvavio.xiaowei.utils.ToastUtil;

import rx.schedulers.Schedulers;

public class UploadHeadPhotoActivity extends BaseActivity implements View.OnClickListener {
    @a_2(a = R.id.iv_head_photo)
    ImageView hend_photo;
    @a_2(a = R.id.btn_save)
    Button but_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("个人照片");
        // The request is asynchronous, so its result arrives later on the main thread, after the
        // listeners below are already set.
        getHeadpicData();
        hend_photo.setOnClickListener(this);
        but_save.setOnClickListener(this);
    }

    private void getHeadpicData() {
        // The dialog is kept in the shared dialogInterface field so the callback can dismiss it.
        dialogInterface = DialogUIUtils.showLoading(mActivity, "加载中", true, true, false, false).show();
        NewAuthApi newAuthApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (newAuthApi != null) {
            // The request is built from the logged-in user's mobile. The network call runs on the
            // io scheduler and the callback on the main thread, so the callback can touch views.
            newAuthApi.getFaceIcon(new AuthData(GlobalConfig.getUser().mobile).decode()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResponseData<FaceIconData>>() {


                        @Override
                        public void onNext(ResponseData<FaceIconData> faceIconDataResponseData) {
                            DialogUIUtils.dismiss(dialogInterface);
                            if (faceIconDataResponseData.success) {
                                // A successful response seeds imgUrl with the stored photo, so
                                // Save works without picking a new one. An empty URL leaves the
                                // layout's image as it is.
                                imgUrl = faceIconDataResponseData.data.url;
                                if (!StringUtils.isEmpty((CharSequence) imgUrl)){
                                    // The placeholder drawable stays visible until the download
                                    // finishes.
                                    Glide.with(UploadHeadPhotoActivity.this).load(imgUrl).placeholder(R.drawable.updata_gerenzhaopian).into(hend_photo);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_head_photo;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_photo:

                // This is the same gate as the save branch: status 99 or -96 shows its toast and
                // returns, and a null status lets the change go ahead.
                if (GlobalConfig.getAuthStatus() != null) {
                    AuthRate auth = GlobalConfig.getAuthStatus();
                    if (auth.status == 99) {
                        ToastUtils.show(mActivity, "您的钱包已通过,不能修改个人照片");
                        return;
                    }
                    if (auth.status == -96) {
                        ToastUtils.show(mActivity, "您的钱包正在审核,暂时不能修改个人照片");
                        return;
                    }
                }

                ChoosePhoto();
                break;
            case R.id.btn_save:

                if (GlobalConfig.getAuthStatus() != null) {
                    AuthRate auth = GlobalConfig.getAuthStatus();
                    if (auth.status == 99) {
                        ToastUtils.show(mActivity, "您的钱包已通过,不能修改个人照片");
                        return;
                    }
                    if (auth.status == -96) {
                        ToastUtils.show(mActivity, "您的钱包正在审核,暂时不能修改个人照片");
                        return;
                    }
                }

                submit();
                break;
        }
    }

    /**
     * Holds the URL to save: either the server's current photo from getHeadpicData or the latest
     * one passed to onUploadBmp. It is null or empty until one arrives.
     */
    private String imgUrl;

    private void submit() {
        // Nothing is sent until some URL exists.
        if (StringUtils.isEmpty((CharSequence) imgUrl)){
            ToastUtil.show("请先上传照片");
            return;
        }
        NewAuthApi newAuthApi = ServiceFactory.createNewRetrofitService(NewAuthApi.class, mActivity);
        if (newAuthApi != null) {
            dialogInterface = DialogUIUtils.showLoading(mActivity, "请稍候", true, true, false, false).show();
            newAuthApi.saveFaceIcon_v2(new com.ralvavio.xiaowei.api.request.FaceIconData(GlobalConfig.getUser().mobile, imgUrl).decode()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<BaseRespData>() {
                @Override
                public void onNext(BaseRespData baseRespData) {
                    DialogUIUtils.dismiss(dialogInterface);
                    // Both outcomes show the server's message, but only success closes the screen.
                    if (!baseRespData.success) {
                        ToastUtil.show(baseRespData.msg);
                    } else {
                        ToastUtil.show(baseRespData.msg);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onReturnBmp(Bitmap bmp) {
        super.onReturnBmp(bmp);
        // Shows the bitmap locally without changing imgUrl, so Save still sends the previous URL
        // until onUploadBmp runs.
        hend_photo.setImageBitmap(bmp);
    }

    @Override
    protected void onUploadBmp(String url) {
        super.onUploadBmp(url);
        imgUrl = url;
    }
}
