/*
 * Builds the personal account screen: a header with the masked phone number, avatar and three
 * balances, plus a list of rows that open other screens. onCreateView inflates and binds the
 * layout and sets up an immersive title bar whose left button runs a daily check-in. onResume
 * refreshes the header from GlobalConfig each time the screen returns. Most row clicks open their
 * screen only when logged in and otherwise go to the login activity. Tapping the avatar requests
 * camera and storage permissions, offers camera or gallery, scales the image to 300×300, uploads
 * it as base64, then stores the returned URL locally and on the server.
 */
package com.ralvavio.xiaowei.views.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.y;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.a_2;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIItemListener;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.squareup.picasso.Picasso;
import com.ralvavio.xiaowei.R;
import com.ralvavio.xiaowei.api.common.GlobalConfig;
import com.ralvavio.xiaowei.api.http.FileApi;
import com.ralvavio.xiaowei.api.http.NewAuthApi;
import com.ralvavio.xiaowei.api.http.UserApi;
import com.ralvavio.xiaowei.api.request.AttentData;
import com.ralvavio.xiaowei.api.request.AuthData;
import com.ralvavio.xiaowei.api.request.UpHeadIcon;
import com.ralvavio.xiaowei.api.response.AttendRespData;
import com.ralvavio.xiaowei.api.response.AuthRate;
import com.ralvavio.xiaowei.api.response.RefreshAmtRespData;
import com.ralvavio.xiaowei.api.response.UploadImgRespData;
import com.ralvavio.xiaowei.api.services.BaseRespData;
import com.ralvavio.xiaowei.api.services.BaseSubscriber;
import com.ralvavio.xiaowei.api.services.ResponseData;
import com.ralvavio.xiaowei.api.services.ServiceFactory;
import com.ralvavio.xiaowei.base.WebViewActivity;
import com.ralvavio.xiaowei.model.User;
import com.ralvavio.xiaowei.utils.BitmapUtils;
import com.ralvavio.xiaowei.utils.DialogUtils;
import com.ralvavio.xiaowei.utils.FileUtil;
import com.ralvavio.xiaowei.views.activity.bill.MeOrderActivity;
import com.ralvavio.xiaowei.views.activity.commisson.RecommandListActivity;
import com.ralvavio.xiaowei.views.activity.login.LoginActivity_4_0;
import com.ralvavio.xiaowei.views.activity.newcredit.Credit_YHK_Activity;
import com.ralvavio.xiaowei.views.activity.progress.ProgressQueryActivity;
import com.ralvavio.xiaowei.views.activity.setting.ContactMeActivity;
import com.ralvavio.xiaowei.views.activity.setting.MoreActivity;
import com.ralvavio.xiaowei.widgit.TitleBar;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 我的 fragment
 */
public class MeFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Each annotated field receives its view from MeFragment1$$ViewBinder during ButterKnife.bind.
     * The annotation's ID matches the one the binder looks up for that field.
     */
    @a_2(a = R.id.rl_profile_auth)
    RelativeLayout relativeLayoutProgress;   //进度查询
    @a_2(a = R.id.rl_profile_account)
    RelativeLayout rlAccount;         //我的账单

    @a_2(a = R.id.rl_profile_credit)
    RelativeLayout rlCredit;     //本次额度

    @a_2(a = R.id.rl_profile_recommand)
    RelativeLayout rlRecommand;  //我的推荐
    @a_2(a = R.id.rl_profile_setting)
    RelativeLayout rlSetting;   //设置

    @a_2(a = R.id.login)
    TextView rlLogin;

    @a_2(a = R.id.xinyongedu)
    TextView textViewXinyongedu;

    @a_2(a = R.id.zhanghuyue)
    TextView textViewZHYE;

    @a_2(a = R.id.daihuangkuang)
    TextView textViewDHK;

    @a_2(a = R.id.iv_roundimage)
    ImageView imageViewRoundimage;

    @a_2(a = R.id.rl_profile_voucher)
    RelativeLayout relativeLayoutvoucher;

    @a_2(a = R.id.rl_profile_bank)
    RelativeLayout relativeLayoutBank;

    @a_2(a = R.id.rl_profile_kefu)
    RelativeLayout rlProfileKefu;

    /**
     * Found with findViewById rather than through the binder, so unbind does not clear it.
     */
    TitleBar titleBar;
    /**
     * Snapshot of the logged-in user, taken in onResume and null until then. The credit row and
     * the avatar upload callback both read and change it.
     */
    private User user=null;
    /**
     * Reloaded from GlobalConfig at the start of every click.
     */
    private AuthRate authRate=null;

    @Override
    public View onCreateView(LayoutInflater inflater, @y ViewGroup container, @y Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View contextView = inflater.inflate(R.layout.fragment_mefragment1, container, false);
        // Must come after inflation and before initView, which dereferences the bound fields.
        ButterKnife.bind(this, contextView);
        boolean immersive = false;
        // On API 19 and 20 the status bar can only be made translucent. From API 21 the window
        // draws the bar with a transparent colour and lays content out beneath it. Below API 19
        // immersive stays false, and the title bar is told so.
        if (hasKitKat() && !hasLollipop()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            immersive = true;
        } else if (hasLollipop()) {
            Window window = getActivity().getWindow();
            // The translucent flags are cleared first, because while FLAG_TRANSLUCENT_STATUS is
            // set the status bar colour set below has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            immersive = true;
        }
        titleBar = (TitleBar) contextView.findViewById(R.id.title_bar);
        titleBar.setImmersive(immersive);
        titleBar.setLeftImageResource(R.mipmap.qiandao);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SigninData();
            }
        });
        ImageView iv = (ImageView) contextView.findViewById(R.id.iv);
        // Any exception while reading the config or starting the load is swallowed, leaving the
        // image view as the layout set it. When home_img is null, no load is started at all.
        try {
            if (GlobalConfig.getAppConfig().home_img != null) {
                Glide.with((android.support.v4.app.Fragment) this).load
                        (GlobalConfig.getAppConfig().home_img)
                        .placeholder(R.mipmap.bg)
                        .error(R.mipmap.bg)
                        .into(iv);
            }
        } catch (Exception ex) {

        }
        initView();
        return contextView;
    }

    private void initView() {

        relativeLayoutProgress.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlCredit.setOnClickListener(this);
        rlRecommand.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlLogin.setOnClickListener(this);
        imageViewRoundimage.setOnClickListener(this);
        relativeLayoutvoucher.setOnClickListener(this);
        relativeLayoutBank.setOnClickListener(this);
        rlProfileKefu.setOnClickListener(this);
    }

    /**
     * Masks an 11-character number, keeping its first three and last four characters. For example,
     * 12345678901 gives 123 + **** + 8901 = 123****8901. Empty, null or other-length input is
     * returned unchanged.
     */
    private String getXXMobile(String mobile) {
        if (StringUtils.isEmpty((CharSequence) mobile) || mobile.length() != 11) {
            return mobile;
        } else {
            return mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
      // Runs on every resume, so a login or logout done in another activity is reflected when the
      // user comes back to this screen.
      if(GlobalConfig.isLogin()){
          user=GlobalConfig.getUser();
          // Only a non-null face URL is loaded; otherwise the avatar keeps whatever image it
          // currently shows.
          if (user.face!=null){
          Picasso.with(getActivity())
                  .load(user.face)
                  .placeholder(R.drawable.edit_icon)
                  .error(R.drawable.edit_icon)
                  .into(imageViewRoundimage);
          }
      rlLogin.setText(getXXMobile(user.mobile));
      // c_amount, amount and unpay fill the three balance text fields in that order.
      textViewXinyongedu.setText(String.valueOf(user.c_amount));
      textViewZHYE.setText(String.valueOf(user.amount));
      textViewDHK.setText(String.valueOf(user.unpay));
    }else{
          rlLogin.setText("登录/注册");
          // The avatar is reset as well, so a picture loaded for a previous login does not stay on
          // screen after logout.
          imageViewRoundimage.setImageResource(R.drawable.edit_icon);
          textViewXinyongedu.setText("——");
          textViewZHYE.setText("——");
          textViewDHK.setText("——");
      }
    }
    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onClick(View v) {

        authRate = GlobalConfig.getAuthStatus();
        switch (v.getId()) {
            case R.id.rl_profile_auth: //点击进度查询
                // The rows follow one pattern: when logged in the target opens, otherwise the
                // login screen opens. Settings and customer service are the exceptions and open
                // for anyone.
                if (GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), ProgressQueryActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                }
                break;
            case R.id.rl_profile_account:
                if (GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), MeOrderActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                }
                break;
            case R.id.rl_profile_credit:
                if (GlobalConfig.isLogin()) {
                    //分期信用额
                    Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                    // The page address ends with the phone number taken from the user field that
                    // onResume filled.
                    mIntent.putExtra("WEBVIEW_URL", "https://api.lender.example/credit/" + user.mobile);
                    startActivity(mIntent);

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                }
                break;
            case R.id.rl_profile_recommand:
                if (GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), RecommandListActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                }
                break;
            case R.id.rl_profile_voucher:
                if(GlobalConfig.isLogin()){
                    Intent mIntent = new Intent(getActivity(), WebViewActivity.class);
                    mIntent.putExtra("WEBVIEW_URL", "http://api.lender.example/auth/prize?apiversion=30800");
                    startActivity(mIntent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                }
                break;
            case R.id.rl_profile_setting:
                    startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            // Tapping the phone-number text only acts when logged out; a logged-in tap does
            // nothing.
            case R.id.login:
              if(!GlobalConfig.isLogin()) {
                  startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
              }
                break;
            case R.id.iv_roundimage:
                if (!GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                } else {
                    // Both the camera and write-storage permissions must be granted before the
                    // source sheet opens. onDenied is empty, so a refusal leaves the screen
                    // unchanged.
                    Acp.getInstance(getActivity())
                            .request(new AcpOptions.Builder()
                                            .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                                            .setSettingsText("立即开启")
                                            .setCancelText("关闭")
                                            .setConfirmText("确定")
                                            .setRationaleMessage("使用此功能需要相机权限!")
                                            .build()
                                    , new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            selectImg();
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {

                                        }
                                    });
                }
                break;
            case R.id.rl_profile_bank:
                if (GlobalConfig.isLogin()) {
                    startActivity(new Intent(getActivity(), Credit_YHK_Activity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
                }
                break;
            // Last case in the switch, so it needs no break. It opens for logged-out users too.
            case R.id.rl_profile_kefu:
                startActivity(new Intent(getActivity(), ContactMeActivity.class));
        }
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQ_CODE_CAMERA = 1;
    private static final int REQ_CODE_PICTURE = 2;
    /**
     * Shows a bottom sheet whose item positions map to sources: 0 is the camera and 1 is the
     * gallery. The cancel button and onBottomBtnClick do nothing.
     */
    private void selectImg() {
        List<TieBean> items = new ArrayList<>();
        items.add(new TieBean("相机"));
        items.add(new TieBean("相册"));
        DialogUIUtils.showSheet(getActivity(), items, "取消", Gravity.BOTTOM, true, false, new DialogUIItemListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                switch (position) {
                    case 0:
                        // 构造启动系统相机的Intent
                        Intent intentCamera = new Intent();
                        // The intent is pinned to that package only when it has a launch intent.
                        // Otherwise any app that handles ACTION_IMAGE_CAPTURE may answer.
                        if (getActivity().getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
                            intentCamera.setPackage("com.android.camera");
                        }
                        // 设置启动动作
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 保存路径
                        Uri imageUri = android.support.v4.content.FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(FileUtil.getTmpPath(), "image.jpg"));
                        // The camera writes to image.jpg in the temp directory through a
                        // FileProvider URI with authority packageName + ".fileprovider", which
                        // must match a provider declared in the manifest. The camera branch of
                        // onActivityResult reads that same path back.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // 启动Activity，并将文件名发给相机模块
                        startActivityForResult(intentCamera, REQ_CODE_CAMERA);
                        break;
                    case 1:
                        Intent intentPicture = new Intent();
                        // ACTION_PICK on the media image collection, wrapped in a chooser. The
                        // picked image's URI comes back as the result intent's data.
                        intentPicture.setData(Uri.parse("content://media/internal/images/media"));
                        intentPicture.setAction(Intent.ACTION_PICK);
                        startActivityForResult(Intent.createChooser(intentPicture, "选取图片"), REQ_CODE_PICTURE);
                        break;
                }
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no upload starts.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_CAMERA: {
                    // Decodes the file the camera wrote, scales it to 300×300 and writes it to
                    // icon.jpg, which is the single file both branches upload.
                    Bitmap bitmap = BitmapUtils.createScaleBitmap(BitmapFactory.decodeFile(FileUtil.getTmpPath() + "/image.jpg"), 300, 300);
                    BitmapUtils.bitmap2File(FileUtil.getTmpPath() + "/icon.jpg", bitmap);
                    uploadFile(FileUtil.getTmpPath() + "/icon.jpg");
                    break;
                }
                case REQ_CODE_PICTURE: {
                    try {
                        // The image is decoded from a content stream rather than a file path. Once
                        // the thumbnail exists, the full-size bitmap is recycled.
                        Uri originalUri = data.getData();
                        InputStream in = getActivity().getContentResolver().openInputStream(originalUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        Bitmap thumbnailImage = BitmapUtils.createScaleBitmap(bitmap, 300, 300);
                        BitmapUtils.bitmap2File(FileUtil.getTmpPath() + "/icon.jpg", thumbnailImage);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        System.gc();
                        //查询图片的路径
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(originalUri, proj, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0) {
                                cursor.getString(cursor.getColumnIndex(proj[0]));
                            }
                            cursor.close();
                        }
                        // The upload sends the 300×300 thumbnail written above, not the picked
                        // original.
                        uploadFile(FileUtil.getTmpPath() + "/icon.jpg");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(getActivity(), "上传失败,请重新上传");
                    }
                }
                // The gallery case reaches here by falling through, and this case only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Base64-encodes the file on a new thread so the encoding stays off the main thread, then
     * sends it with RxJava. If encoding returns null or the service cannot be created, no dialog
     * appears and nothing is sent.
     */
    private void uploadFile(final String filePath) {
        // Taken once on the calling thread, so the background thread and the progress dialog use
        // the activity that was current when the upload began.
        final Activity activity = getActivity();
        new Thread() {
            @Override
            public void run() {
                super.run();
                final String base64 = BitmapUtils.base64File(filePath);
                if (base64 != null) {
                    FileApi fileapi = ServiceFactory.createNewRetrofitService(FileApi.class, activity);
                    if (fileapi != null) {
                        // The progress dialog has to be shown on the UI thread. Both onError and
                        // onNext dismiss it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showProgressDialog(activity, "正在上传，请稍后...");
                            }
                        });
                        // The request subscribes on yet another new thread and delivers its
                        // results on the main thread, so the callbacks below may touch views.
                        fileapi.uploadimage_2("jpg", "test", base64)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<UploadImgRespData>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DialogUtils.dismissProgressDialog();
                                        ToastUtils.show(getActivity(), "上传失败,请重新上传");
                                    }

                                    @Override
                                    public void onNext(UploadImgRespData data) {
                                        DialogUtils.dismissProgressDialog();
                                        // On success the new URL goes to three places: the cached
                                        // user via GlobalConfig.setUser, the server via
                                        // saveIconUrl, and the avatar view.
                                        if (data.success) {
                                            ToastUtils.show(getActivity(), "上传成功");
                                            String imgurl = data.data.imgurl;    //头像链接
                                            user.face = imgurl;
                                            GlobalConfig.setUser(user);
                                            saveIconUrl(imgurl);
                                            Picasso.with(getActivity())
                                                    .load(imgurl)
                                                    .placeholder(R.drawable.edit_icon)
                                                    .error(R.drawable.edit_icon)
                                                    .into(imageViewRoundimage);
                                            //显示头像图片
                                        } else {
                                            // A response with success false shows the server's
                                            // message; the dialog has already been dismissed by
                                            // then.
                                            ToastUtils.show(getActivity(), data.msg);
                                        }
                                    }
                                });
                    }
                }
            }

        }.start();
    }
    /*     保存头像Url    */

    private void saveIconUrl(final String faceUrl) {
        // Sends the face URL together with the mobile of the user currently held in GlobalConfig.
        // The response body is not used.
        final UserApi use = ServiceFactory.createNewRetrofitService(UserApi.class, getActivity());
        if (use != null) {
            use.saveface(new UpHeadIcon(faceUrl, GlobalConfig.getUser().mobile).decode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BaseRespData>() {
                        @Override
                        public void onNext(BaseRespData baseRespData) {
                        }
                    });

        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs MeFragment1$$ViewBinder.unbind, which nulls the bound fields so they no longer
        // point at views of the destroyed layout.
        ButterKnife.unbind(this);
    }

    /*  ***签到***/
    private void SigninData() {
        // For check-in, logged-out users are sent to login. Otherwise an attend request carrying
        // the user's cid is sent, and a success triggers a second request that refreshes the
        // amounts.
        if (!GlobalConfig.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity_4_0.class));
        } else {
            final UserApi userApi = ServiceFactory.createNewRetrofitService(UserApi.class, getActivity());
            if (userApi != null) {
                userApi.attend(new AttentData(GlobalConfig.getUser().cid).decode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AttendRespData>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure of the attend request is reported with the
                                // already-checked-in message.
                                ToastUtils.show(getActivity(), "亲，今天您已经签到了");
                            }

                            @Override
                            public void onNext(AttendRespData data) {
                                // The refresh starts only after a successful check-in. The success
                                // toast further down is shown straight away, without waiting for
                                // the refresh to return.
                                if (data.success) {
                                    NewAuthApi api = ServiceFactory.createNewRetrofitService(NewAuthApi.class, getActivity());
                                    if (api != null) {
                                        api.refreshAmount(new AuthData(GlobalConfig.getUser().mobile).decode())
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new BaseSubscriber<ResponseData<RefreshAmtRespData>>() {
                                                    @Override
                                                    public void onNext(ResponseData<RefreshAmtRespData> data) {
                                                        DialogUtils.dismissProgressDialog();
                                                        // Copies fqlimit, qblimit, amount and canfenqi into
                                                        // the cached user and saves it. The header text
                                                        // changes only on the next onResume, because this
                                                        // callback does not touch the views.
                                                        if (data.success) {
                                                            User user = GlobalConfig.getUser();
                                                            user.fqlimit = data.data.getFqlimit();
                                                            user.qblimit = data.data.getQblimit();
                                                            user.amount = data.data.getAmount();
                                                            user.canfenqi = data.data.getCanfenqi();
                                                            GlobalConfig.setUser(user);
                                                        }
                                                    }
                                                });
                                    }
                                    ToastUtils.show(getActivity(), "签到成功");
                                } else {
                                    // When success is false, the server's message is shown and no
                                    // refresh is requested.
                                    ToastUtils.show(getActivity(), data.msg);
                                }
                            }
                        });
            }
        }
    }
}
